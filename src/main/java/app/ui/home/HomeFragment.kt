/*
 * Builds the app's home screen: a user header, a VIP banner, a record menu, a settings grid, a
 * tool grid and a system list, each backed by a RecyclerView adapter. initView wires every section
 * once. doEvent rebuilds the sections that depend on FuncSwitchUtils.isShowFunc, and reuses the
 * tool list cached in toolList so no new request is needed. Two requests fill the tool grid and
 * the VIP price text on the main thread, bound to this fragment's lifecycle. A settings tap stores
 * pendingFunc and hands off to onFuncClick, and onAdHidden later opens the screen that was stored.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.AboutUsActivity
import com.telmerel.sixjfkd.activity.CalendarTabActivity
import com.telmerel.sixjfkd.activity.FeedbackCenterActivity
import com.telmerel.sixjfkd.activity.PrivacyActivity
import com.telmerel.sixjfkd.activity.QiMenDunJiaListActivity
import com.telmerel.sixjfkd.activity.SetCSBasicActivity
import com.telmerel.sixjfkd.activity.SetDiZhiCangGanListActivity
import com.telmerel.sixjfkd.activity.SetGanZhiRelationListActivity
import com.telmerel.sixjfkd.activity.SetSheShaListActivity
import com.telmerel.sixjfkd.activity.WebCommonActivity
import com.telmerel.sixjfkd.activity.ZiWeiCreateActivity
import com.telmerel.sixjfkd.activity.ZiWeiRecordActivity
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.entity.SettingModel
import com.telmerel.sixjfkd.entity.ToolModel
import com.telmerel.sixjfkd.entity.ToolResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.loginAndVip.model.VipConfigResp
import com.telmerel.sixjfkd.loginAndVip.model.VipGoodsModel
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.loginAndVip.ui.UserActivity
import com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

import app.ui.adapter.CheckableAdapter
import app.ui.adapter.MineAdapter
import app.core.ui.nav.BaseAdFragment
import app.module.ui.chat.ChatHelper
import app.bazi.helper.ArithmeticUtils.formatDecimal
import app.bazi.helper.FuncUsageRecorder
import app.bazi.helper.VipConfigHolder
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.singleClick
import app.core.util.OneClickLoginManager
import app.core.util.UserManager
import com.bumptech.glide.Glide
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * Covers the literal and concatenated strings that are set directly on TextViews throughout the
 * class.
 */
@SuppressLint("SetTextI18n")
class HomeFragment : BaseAdFragment() {

    /**
     * Assigned only in setupOtherTools; refreshOtherTools reads it, so setupOtherTools must run
     * before any tool response arrives.
     */
    private lateinit var mAdapterOtherTools : ToolAdapter
    /**
     * The value is copied into SettingAdapter when that adapter is built, so later changes here do
     * not reach the badge.
     */
    var unreadCount = 0
    /**
     * Holds the last non-empty tool list from the server, so a switch event can rebuild the grid
     * without a new request; it stays null until a load succeeds.
     */
    private var toolList: List<ToolModel>? = null
    /**
     * Assigned in setupSystemList; loadSettingItems writes into it, so that setup must come first.
     */
    private lateinit var myAdapter: SettingAdapter


    private var mineAdapter : MineAdapter? = null
    /**
     * Holds the setting function last chosen in the settings grid until onAdHidden reads it; it is
     * null until the first such tap.
     */
    private var pendingFunc: FuncEnum? = null



    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * The order matters: setupOtherTools creates the tool adapter before loadTools starts the
     * request whose callback fills it. refreshUserInfo runs first and sets the header and VIP text
     * from the stored login state.
     */
    override fun initView() {
        // 使用 UserManager 判断用户是否登录
        refreshUserInfo()
        setupClickListeners()
        setupSystemList()
        setupSettingList()
        setupRecordMenu()
        setupOtherTools()
        loadTools()
        handler.scheduleNextRefresh()
        updateVipVisibility()
    }
    /**
     * The launch is posted onto rv_setting's message queue so it runs after the current frame. A
     * null pendingFunc ends the block, and FuncEnum values without a branch open nothing.
     */
    override fun onAdHidden() {
        rv_setting.post {
            when (pendingFunc ?: return@post) {
                FuncEnum.FUNC_GAN_ZHI_RELATIONS -> SetGanZhiRelationListActivity.start(mContext)
                FuncEnum.FUNC_CANG_GAN_SETING -> SetDiZhiCangGanListActivity.start(mContext)
                FuncEnum.FUNC_SHEN_SHA_SETING -> SetSheShaListActivity.start(mContext)
                FuncEnum.FUNC_PAI_PAN_SETTING -> SetCSBasicActivity.start(mContext)
                else -> {}
            }
        }
    }

    private fun setupSystemList() {
        // Four fixed columns, so the four entries from loadSettingItems fill exactly one row.
        rv_system.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        rv_system.addItemDecoration(GridSpaceItemDecoration(4, 5, 12))
        myAdapter = SettingAdapter(unreadCount)
        rv_system.adapter = myAdapter
        // Dispatch goes by each item's iconRes rather than its position, so reordering
        // loadSettingItems does not change what a tap opens.
        myAdapter.setOnItemClickListener { _, _, i ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener

            when (myAdapter.getItem(i).iconRes) {
                R.mipmap.ic_homeset -> AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity::class.java, emptyArray())
                R.mipmap.ic_home_user -> {
                    openUserCenter()
                }
                R.mipmap.ic_home_feedback -> {
                    FeedbackCenterActivity.start(mContext)
                }
                // A logged-in tap starts the chat and also sets the shared companion isVip flag
                // that the manager icon in setupRecordMenu reads. A logged-out tap opens the login
                // screen with false.
                R.mipmap.ic_home_custom -> {
                    if (UserManager.getInstance().isLogin()) {
                        ChatHelper.getInstance().initChat()
                        isVip = true
                    } else {
                        LoginIndexActivity.start(mContext, false)
                    }
                }
            }

        }
        // Fills the list after the listener is attached; the list always has the same four
        // entries.
        loadSettingItems()

    }

    private fun setupOtherTools() {
        mAdapterOtherTools = ToolAdapter()
        rv_tools.adapter = mAdapterOtherTools
        rv_tools.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        rv_tools.addItemDecoration(GridSpaceItemDecoration(4, 12, 10))
        // Only taps on the item's imageview child are delivered, which is why a child-click
        // listener is used instead of an item-click listener.
        mAdapterOtherTools.addChildClickViewIds(R.id.imageview)
        mAdapterOtherTools.setOnItemChildClickListener { _, _, position -> // 防重复点击
            if (ClickUtils.isRapidClick()) return@setOnItemChildClickListener
            val model = mAdapterOtherTools.getItem(position)
            handleToolClick(model)
        }
    }

    /**
     * Reads today's count for FUNC_PAI_PAN_COUNT. A count of 0 or below shows the not-yet message,
     * while 3 shows "你今日已经完成3次起盘！".
     */
    private fun updateTodayProgress() {
        //获取当前用户起盘数
        val todayCSCount = FuncUsageRecorder.getTodayCountFor(FuncEnum.FUNC_PAI_PAN_COUNT);
        if (todayCSCount <= 0){
            tvDesc.text = "你今日还未起盘！"
        }else{
            tvDesc.text = "你今日已经完成${todayCSCount}次起盘！"
        }
    }

    /**
     * TAG_SWITCH_SUCCESS rebuilds every section whose contents depend on isShowFunc, using the
     * cached toolList. The count-update tag only refreshes the progress line, and other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_SWITCH_SUCCESS -> {
                updateVipVisibility()
                setupSettingList()
                setupRecordMenu()
                refreshOtherTools(toolList)
                loadSettingItems()
            }
            EventTagConfig.TAG_COMPOSING_STICK_COUNT_UPDATE->{
                updateTodayProgress()
            }
        }
    }

    /**
     * Any UserEvent re-reads the login state and redraws the header, the VIP text and, when logged
     * in, the progress line and VIP price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()
    }

    /**
     * Only runs for a logged-in user. A non-200 code or a failed request changes nothing, because
     * the error callback is empty.
     */
    fun loadVipConfig(){
        if(UserManager.getInstance().isLogin()){
            RxHttp.get("api/getVipConfig")
                .add("userId", UserManager.getInstance().getUserId())
                .asClass(VipConfigResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ resp ->
                    if (resp.code == 200) {
                        // Stored globally before the price is picked, so other screens can read
                        // the whole config.
                        VipConfigHolder.vipConfig = resp.data
                        //更新申请开通会员文案
                        var foreverVip : VipGoodsModel  = VipGoodsModel()
                        resp.data.vipPriceList.forEach {
                            // When several entries have productKey "0", the last one wins; when
                            // none has it, the default VipGoodsModel's subPrice is used.
                            if (TextUtils.equals(it.productKey, "0")){
                                foreverVip = it
                            }
                        }
                        val vipPriceSub = foreverVip.subPrice
                        val subPrice = formatDecimal(vipPriceSub)
                        // The price only shows for non-VIP users, because updateVipDesc ignores it
                        // for VIP accounts.
                        updateVipDesc(subPrice)
                    }
                }, { })
        }
    }

    // ========== 工具箱点击 ==========
    private fun handleToolClick(model: ToolModel) {
        // jumpType chooses the action: "1" opens an app store page, "2" opens an in-app class, "3"
        // opens a web page, and "100" opens a local tool. Any other value does nothing.
        when (model.jumpType) {
            "1" -> { // 跳転应用市场
                // The store URI is built from packageName, and the intent is pinned to
                // channelPackageName. If launching throws, for example because that store app is
                // missing, downloadUrl is opened with any viewer. If that also throws, a toast
                // with code (01) is shown.
                val uri = "market://details?id=${model.packageName}".toUri()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    intent.setPackage(model.channelPackageName)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        val uri2 = model.downloadUrl.toUri()
                        startActivity(Intent(Intent.ACTION_VIEW, uri2))
                    } catch (e1: Exception) {
                        Toast.makeText(requireActivity(), "打开失败，请联系客服(01)", Toast.LENGTH_SHORT).show()
                        e1.printStackTrace()
                    }
                }
            }

            "2" -> {
                if (!UserManager.getInstance().isLogin()) {
                    LoginIndexActivity.start(mContext, false)
                    return
                }
                if (model.downloadUrl.isEmpty()) {
                    Toast.makeText(requireActivity(), "打开失败，请联系客服(02)", Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent()
                // For this jump type downloadUrl holds an activity class name, resolved against
                // this app's context.
                intent.setClassName(mContext, model.downloadUrl)
                startActivity(intent)
            }

            "3" -> { // 跳転到H5
                if (model.downloadUrl.isEmpty()) {
                    Toast.makeText(requireActivity(), "打开失败，请联系客服(03)", Toast.LENGTH_SHORT).show()
                    return
                }
                // The page opens with an empty title and downloadUrl as its address.
                WebCommonActivity.startWebActivity(mContext, "", model.downloadUrl)
            }
            "100" -> {
                if (!UserManager.getInstance().isLogin()) {
                    LoginIndexActivity.start(mContext, false)
                    return
                }
                // pageType 1, 2 and 3 match the three local tools built in refreshOtherTools; any
                // other pageType does nothing.
                when (model.pageType) {
                    1 -> {
                        ZiWeiCreateActivity.start(mContext)
                    }
                    2 -> {
                        QiMenDunJiaListActivity.start(mContext)
                    }
                    3 -> {
                        CalendarTabActivity.startCalendar(mContext)
                    }
                }
            }
        }
    }

    private fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            val user = UserManager.getInstance().getUser()
            ivHead.setImageResource(R.mipmap.ic_dynchar)
            // loginType "1" shows the username; every other login type shows the nickname.
            if("1" == user.loginType){
                tvPersonal.text = user.username // 用户名
            }else{
                tvPersonal.text = user.nickName
            }
            updateVipDesc()
            updateTodayProgress()
            // The request updates the VIP text again with a price once it returns, replacing the
            // price-less text set just above.
            loadVipConfig()
        } else {
            ivHead.setImageResource(R.mipmap.ic_user_circle)
            tvPersonal.text = "点我登录"
            tvDesc.text = "点击登录，享受更多服务"
            updateVipDesc()
            // The one-click login prefetch is delayed by 500 ms and only runs for logged-out
            // users.
            tvPersonal.postDelayed({
                OneClickLoginManager.getInstance().prefetchMobile()
            }, 500)
        }
    }

    private fun updateVipVisibility() {
        // Returns when the synthetic view lookup finds no layout yet, so calls made before the
        // view exists do nothing.
        if (viewVip == null) return

        if (FuncSwitchUtils.isShowFunc) {
            viewVip.visibility = View.VISIBLE
            ivRuleVipTag.visibility = View.VISIBLE
        } else {
            viewVip.visibility = View.GONE
            ivRuleVipTag.visibility = View.GONE
        }
    }

    /**
     * The local tools come first, followed by the server list. With the switch on and 5 server
     * tools, the grid has 8 items; with the switch off and no list, the section is hidden and the
     * adapter keeps its previous items.
     */
    private fun refreshOtherTools(list: List<ToolModel>? = null) {
        val tempList = ArrayList<ToolModel>()
        if (FuncSwitchUtils.isShowFunc) { //如果模块开关开启
            val ziWeiTool = ToolModel().apply {
                jumpType = "100"
                iconRes = R.mipmap.bg_icon_zi_wei
                pageType = 1
            }
            tempList.add(ziWeiTool)
            val qiMenTool =  ToolModel().apply {
                jumpType = "100"
                iconRes = R.mipmap.qi_men_dun_jia
                pageType = 2
            }
            tempList.add(qiMenTool)
            val calendarTool =  ToolModel().apply {
                jumpType = "100"
                iconRes = R.mipmap.bg_calendar_day
                pageType = 3
            }
            tempList.add(calendarTool)
        }

        if (!list.isNullOrEmpty()) {
            tempList.addAll(list)
        }

        if (tempList.size <= 0) {
            viewOtherTools.visibility = View.GONE
        } else {
            viewOtherTools.visibility = View.VISIBLE
            mAdapterOtherTools.setList(tempList)
        }
    }

    private fun setupClickListeners() {
        // Both taps go through singleClick, and both open the login screen when the user is logged
        // out.
        viewUserInfo.singleClick {
            openUserCenter()
        }

        viewVip.singleClick {
            openVipCenter()

        }

    }

    /**
     * The display order is fixed here; the click handler in setupSystemList matches on iconRes, so
     * the order can change without affecting dispatch.
     */
    private fun loadSettingItems() {
        val settingItems = mutableListOf<SettingModel>()

        settingItems.add(SettingModel("个人中心", R.mipmap.ic_home_user))
        settingItems.add(SettingModel("联系客服", R.mipmap.ic_home_custom,"(9:00-18:00)"))
        settingItems.add(SettingModel("反馈中心", R.mipmap.ic_home_feedback))
        settingItems.add(SettingModel("关于我们", R.mipmap.ic_homeset))

        myAdapter.setList(settingItems)
    }

    /**
     * Runs on every switch event and builds a fresh MenuAdapter each time, so listeners from
     * earlier calls are dropped along with the old adapter.
     */
    private fun setupRecordMenu() {
        val adapter = MenuAdapter()

        // The manager icon is always present. With the switch on, five more are added, giving 6
        // items across two rows of 4 columns.
        val menuList: MutableList<Int> = arrayListOf(
            R.mipmap.xml_home_manager,
        )

        if (FuncSwitchUtils.isShowFunc) {
            menuList.addAll(listOf( R.mipmap.xml_bz_record,
                R.mipmap.xml_zw_record,
                R.mipmap.xml_qm_record,
                R.mipmap.xml_unqm_empty,
                R.mipmap.xml_unbaz_empty,
            ))
        }

        rvRecordCenter.layoutManager = GridLayoutManager(mContext, 4)

        // 移除旧的 decoration
        val decorationCount = rvRecordCenter.itemDecorationCount
        // Decorations are removed from the last index down to 0 so each index stays valid, and
        // repeated calls do not stack spacing.
        for (i in decorationCount - 1 downTo 0) {
            rvRecordCenter.removeItemDecorationAt(i)
        }

        rvRecordCenter.addItemDecoration(GridSpaceItemDecoration(4, 12, 10))

        rvRecordCenter.adapter = adapter

        adapter.addChildClickViewIds(R.id.imageview)
        adapter.setOnItemChildClickListener { _, _, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemChildClickListener

            // The manager icon: the shared isVip flag decides between the VIP center and the login
            // screen opened with true. The record icons below open their records.
            if (adapter.data[position] == R.mipmap.xml_home_manager) {
                if (isVip) {
                    VipCenterActivity.start(mContext)
                } else {
                    LoginIndexActivity.start(mContext, true)
                }
            }
            // xml_bz_record asks another screen to switch to its record tab through EventBus. The
            // two empty icons open nothing.
            when (adapter.data[position]) {
                R.mipmap.xml_bz_record -> EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SWITCH_TAB_RECORD, 1, 0))
                R.mipmap.xml_zw_record -> ZiWeiRecordActivity.start(mContext)
                R.mipmap.xml_qm_record -> QiMenDunJiaListActivity.start(mContext)
            }
        }

        adapter.setList(menuList)
    }

    private fun setupSettingList() {
        val adapter = MenuAdapter()
        // These three icons always show. With the switch on, five more make 8 items over 4
        // columns; with it off, the 3 base items sit in 3 columns.
        val menuList: MutableList<Int> = arrayListOf(
            R.mipmap.xml_home_diy_event,
            R.mipmap.xml_cs_guide,
            R.mipmap.xml_set_gods_standar,
        )

        val spanCount: Int
        if (FuncSwitchUtils.isShowFunc) {
            // 功能开启，显示完整菜单
            spanCount = 4
            menuList.addAll(
                listOf(
                    R.mipmap.xml_set_sui_yu,
                    R.mipmap.xml_set_bazi,
                    R.mipmap.xml_set_65bz,
                    R.mipmap.xml_set_zi_wei,
                    R.mipmap.xml_xz_protocol_setting
                )
            )
        } else {
            // 功能关闭，只显示基础菜单
            spanCount = 3
        }

        rv_setting.layoutManager = GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false)
        // 移除旧的分隔线
        val decorationCount = rv_setting.itemDecorationCount
        // Clears earlier decorations so the new one uses the current spanCount instead of adding
        // to the old spacing.
        for (i in decorationCount - 1 downTo 0) {
            rv_setting.removeItemDecorationAt(i)
        }

        rv_setting.addItemDecoration(GridSpaceItemDecoration(spanCount, 12, 10))

        rv_setting.adapter = adapter

        adapter.addChildClickViewIds(R.id.imageview)
        adapter.setOnItemChildClickListener { _, _, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemChildClickListener

            // 购买须知 (协议) opens straight away, as BuyProtocolTipDialog opens it.
            if (adapter.data[position] == R.mipmap.xml_xz_protocol_setting) PrivacyActivity.start(mContext, 2)
            // 选中的设置项在 onAdHidden 中打开
            val func = when (adapter.data[position]) {
                // Only these four icons map to a function. The protocol icon, and icons with no
                // branch such as xml_home_diy_event, xml_cs_guide and xml_set_zi_wei, return here
                // without touching pendingFunc.
                R.mipmap.xml_set_sui_yu -> FuncEnum.FUNC_GAN_ZHI_RELATIONS
                R.mipmap.xml_set_65bz -> FuncEnum.FUNC_CANG_GAN_SETING
                R.mipmap.xml_set_gods_standar -> FuncEnum.FUNC_SHEN_SHA_SETING
                R.mipmap.xml_set_bazi -> FuncEnum.FUNC_PAI_PAN_SETTING
                else -> return@setOnItemChildClickListener
            }
            // Stored before onFuncClick so the value is already set whenever onAdHidden runs.
            pendingFunc = func
            onFuncClick(func)
        }

        adapter.setList(menuList)

    }



    /**
     * Logged-out users get the login screen opened with false.
     */
    private fun openUserCenter() {
        if(UserManager.getInstance().isLogin()){
            AnkoInternals.internalStartActivity(requireActivity(), UserActivity::class.java, emptyArray())
        }else{
            LoginIndexActivity.start(context,false)
        }
    }

    /**
     * Unlike openUserCenter, the logged-out path opens the login screen with true.
     */
    private fun openVipCenter() {
        if (UserManager.getInstance().isLogin()) {
            VipCenterActivity.start(mContext)
        } else {
            LoginIndexActivity.start(context,true)
        }
    }

    /**
     * VIP users see their expiry text and VIP type name. Other users see the price text: an empty
     * price or "0" gives the generic text, while "29.9" gives "永久会员限时活动立减29.9元".
     */
    private fun updateVipDesc(price:String = ""){
        if (UserManager.getInstance().isVip()) {
            tvVipDesc.text = UserManager.getInstance().getVipExpireText()
            ivVip.text = "会员中心"
            tvVipTitle.text = UserManager.getInstance().getVipTypeName()
        } else {
            ivVip.text = "开通会员"
            tvVipTitle.text = "开通会员,尊享专项特权"
            if (TextUtils.isEmpty(price) || TextUtils.equals("0", price)){
                tvVipDesc.text = "限时活动开启"
            }else{
                tvVipDesc.text = "永久会员限时活动立减${price}元"
            }
        }
    }


    /**
     * The channel sent is the app_name string. A 200 response with data caches the list and shows
     * it. An empty or failed response shows only the local tools and leaves toolList as it was.
     */
    private fun loadTools() {
        RxHttp.postForm("api/appChannelDownload/getChannelDownload")
            .add("appid", "YOUR_APP_ID")
            .add("channel", getString(R.string.app_name))
            .asClass(ToolResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200 && !resp.data.isNullOrEmpty()) {
                    toolList = resp.data
                    refreshOtherTools(resp.data)
                } else {
                    refreshOtherTools()
                }
            }, {
                refreshOtherTools()
            })
    }

    /**
     * This is a property initializer, so it runs when the fragment is constructed, before initView
     * calls scheduleNextRefresh.
     */
    private val handler = HomeHandler(this@HomeFragment,Looper.getMainLooper())


    // ========== 菜单 Adapter ==========
    class MenuAdapter : CheckableAdapter<Int, BaseViewHolder>(R.layout.item_menu) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.getView<QMUIAlphaImageButton>(R.id.imageview)
                .setImageResource(item)
        }
    }

    // ========== 工具箱 Adapter ==========
    class ToolAdapter : CheckableAdapter<ToolModel, BaseViewHolder>(R.layout.item_menu) {
        /**
         * Local tools ("100") use a bundled resource. Server tools load item.icon with Glide,
         * sized to the button's current width and height.
         */
        override fun convert(holder: BaseViewHolder, item: ToolModel) {
            val icon = holder.getView<QMUIAlphaImageButton>(R.id.imageview)
            if ("100" == item.jumpType) {
                icon.setImageResource(item.iconRes)
            } else {
                Glide.with(context)
                    .load(item.icon)
                    .override(icon.width, icon.height)
                    .into(icon)
            }
        }
    }

    /**
     * unreadCount is fixed for this adapter's life. Only the customer service entry shows a badge,
     * and only when the count is above 0; 150 shows "99+", and 7 shows "7".
     */
    class SettingAdapter(private val unreadCount: Int) :
        CheckableAdapter<SettingModel, BaseViewHolder>(R.layout.item_setting) {

        override fun convert(holder: BaseViewHolder, item: SettingModel) {
            holder.getView<ImageView>(R.id.iv_icon).setImageResource(item.iconRes)
            holder.setText(R.id.tv_title, item.text)

            // An empty desc hides the description view (setGone), so only entries with a desc,
            // here the service hours, show one.
            if (item.desc.isNotEmpty()) {
                holder.setVisible(R.id.tv_desc, true)
                holder.setText(R.id.tv_desc, item.desc)
            } else {
                holder.setGone(R.id.tv_desc, true)
            }

            if (item.iconRes == R.mipmap.ic_home_custom && unreadCount > 0) {
                holder.setVisible(R.id.tv_unreadCount, true)
                val count = if (unreadCount > 99) "99+" else unreadCount.toString()
                holder.setText(R.id.tv_unreadCount, count)
            } else {
                holder.setGone(R.id.tv_unreadCount, true)
            }
        }
    }

    companion object{
        /**
         * Shared by every HomeFragment in the process: it is written by the customer service tap
         * and read by the manager icon in setupRecordMenu.
         */
        var isVip = false
    }

}
