/*
 * Shows the detail page for one stored chart. When its widgets are set up, it builds the book,
 * pillar-table and grid adapters. It then reads a JSON CSBasicModel from shared preferences on an
 * IO coroutine and hands it to loadCsModelDetail on the main thread, which stores it in mModel and
 * fills every section. Ancient-book text is fetched over RxHttp for the checked book name.
 * selectedBookPosition remembers the last book that loaded successfully, so a failed load can roll
 * the selection back. EventBus handlers change the stored note, the stem-selection mode, the
 * members-only tip, the long-picture export and the case name, all against the same mModel and
 * adapters.
 */
package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.CSGeJuDetailActivity
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.activity.IntelligentSiZhuTabActivity
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog
import com.telmerel.sixjfkd.dialog.NounParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.BookChapterModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.QiongTongBaoJianResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.FuncTipsVipView
import app.core.ui.nav.BaseFragment
import app.ui.adapter.BaZiBasicAdapter
import app.ui.adapter.BaZiListAdapter
import app.ui.adapter.BookChapterAdapter
import app.ui.adapter.QiongTongBaoJianAdapter
import app.ui.adapter.SelectableStringAdapter
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.BitmapUtils
import app.bazi.helper.NounParaphraseDao
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import app.almanac.lunar.HiddenStemTenGodTable
import app.core.util.UserManager
import app.ui.permission.request.dialog.popup.PermissionPopup
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class CSMiddleInfoFragment : BaseFragment() {
    /**
     * Set by setUserVisibleHint when the page becomes visible before its view exists.
     * onViewCreated consumes it to refresh the members-only book tip, and onDestroyView clears it
     * so a stale request is not applied to a later view.
     */
    private var pendingRefresh = false // 视图未创建时的待刷新标记

    /**
     * Assigned only by loadCsModelDetail or bindModel. Every view-filling method reads it, so none
     * of them may run before one of those assignments.
     */
    private lateinit var mModel: CSBasicModel
    /**
     * Updated only when loadAncientBooks succeeds. Failed loads use it to restore the book-name
     * selection. updateVipBookTip also receives it, and that method never shows the tip for index
     * 0.
     */
    private var selectedBookPosition: Int = 0  // 记录古籍名选择的Index
    /**
     * The pillar table. refreshAdapters and selectTianGanItem give it the same list object as
     * mAdapterInfo2, so a change to a row shows in both.
     */
    private lateinit var mAdapterInfo1: BaZiListAdapter
    private lateinit var mAdapterInfo2: BaZiBasicAdapter
    private lateinit var mAdapterBookName: SelectableStringAdapter
    private lateinit var mAdapterBookChapter: BookChapterAdapter
    private lateinit var mAdapterBookContent: QiongTongBaoJianAdapter
    /**
     * Switched by the TAG_TAI_JI_SET_CHANGE event. While it is false, taps on a stem cell in
     * mAdapterInfo1 are ignored.
     */
    private var isTianGanSelectMode = false   // 是否处于天干选择模式

    companion object {
        // Accessors for the click listeners and initWidgets, which live outside the class.
        fun showBasicInfo(fragment: CSMiddleInfoFragment) = fragment.openSiZhuDetail()
        fun showMoreInfo(fragment: CSMiddleInfoFragment) = fragment.openGeJuDetail()
        fun showTips(fragment: CSMiddleInfoFragment) = fragment.doEditCaseName()
        fun getFragmentContext(fragment: CSMiddleInfoFragment) = fragment.mContext
        /**
         * Reading the lateinit model through this accessor throws if no model has been assigned
         * yet.
         */
        fun getModel(fragment: CSMiddleInfoFragment) = fragment.mModel
        /**
         * Only replaces the model and redraws nothing. The setup accessors must be called
         * afterwards for the views to match the new model.
         */
        fun bindModel(fragment: CSMiddleInfoFragment, model: CSBasicModel) { fragment.mModel = model }
        fun setupHeader(fragment: CSMiddleInfoFragment) = fragment.bindBaseInfo()
        fun setupList(fragment: CSMiddleInfoFragment) = fragment.refreshAdapters()
        fun setupTabs(fragment: CSMiddleInfoFragment) = fragment.updateTiaoHou()
        fun setupButtons(fragment: CSMiddleInfoFragment) = fragment.updateGanZhiRelationVisibility()
        fun setupFooter(fragment: CSMiddleInfoFragment) = fragment.updateSiZhuVisibility()

        /**
         * @param baZiCelebrityId 名人id，可为空，不为空时按id排盘
         * @param isSplitZiShi 是否启用晚子时换日
         */
        fun newInstance(
            name: String, sex: String,
            baZiCelebrityId: String = "", isSplitZiShi: Boolean,
        ): BaseFragment {
            // The keys written here are read back elsewhere. key_name is the fallback case name,
            // key_id chooses between opening the pattern screen by id or by solar time, and
            // key_is_split_zi_shi is passed along on the solar-time path.
            val args = Bundle().apply {
                putString("key_name", name)
                putString("key_sex", sex)
                putString("key_id", baZiCelebrityId)
                putBoolean("key_is_split_zi_shi", isSplitZiShi)
            }
            val fragment = CSMiddleInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_cs_middle_info

    /**
     * The three init calls create the lateinit adapters before the coroutine below can resume on
     * the main thread. refreshAdapters needs those adapters to exist when the model arrives.
     */
    override fun initKotlinWidget() {
        initBookNames()
        initBasicInfoAdapter()
        initGanZhiRecycler()

        // 加载排盘数据
        lifecycleScope.launch(Dispatchers.IO) {
            // The whole chart comes from this preference entry as one JSON string, and Gson maps
            // it onto CSBasicModel.
            val dataStr = SharedPrefsHelper(mContext, "sp_name_cs_detail_data").getString(
                "key_composing_stick_model",
                ""
            )
            val basicModel =
                Gson().fromJson(dataStr, CSBasicModel::class.java)
            // Switches back to Main because loadCsModelDetail writes to views and adapters.
            withContext(Dispatchers.Main) {
                loadCsModelDetail(basicModel)
            }
        }

        bindClicks()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // 登录后刷新古籍解锁提示
        if (UserManager.getInstance().isLogin) {
            updateVipBookTip(selectedBookPosition)
        }
    }

    /**
     * id为空时使用阳历时间排盘，id不为空时使用id排盘
     */
    private fun openGeJuDetail() {
        // Drawable resources shown as pictures inside the members-only prompt when the pattern
        // feature is locked.
        val vipDesc = arrayListOf(
            R.mipmap.rc_ge_ju_1,
            R.mipmap.rc_ge_ju_2
        )
        // A locked feature shows the prompt and stops before the busy check or any navigation.
        if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_GE_JU)) {
            WuXingUtils.showVipTipDialog(mContext, vipDesc, "${FuncEnum.FUNC_GE_JU.value}为会员功能，开通会员即可使用")
            return
        }
        // checkAddSubDateBusy already shows its own toast, so returning is enough here.
        if (checkAddSubDateBusy()) {
            return
        }
        // A missing key_id is treated like an empty one. In that case the screen opens from the
        // model's solar time, and the split flag defaults to true when the argument is absent.
        val id = arguments?.getString("key_id") ?: ""
        if (TextUtils.isEmpty(id)) {
            val toZiShi = arguments?.getBoolean("key_is_split_zi_shi", true) ?: true
            CSGeJuDetailActivity.startBySolarTime(mContext, mModel.solarTime, toZiShi)
        } else {
            CSGeJuDetailActivity.startById(mContext, id)
        }
    }

    /**
     * 更新顶部和下方基本排盘信息
     */
    private fun bindBaseInfo() {
        // An empty caseName falls back to the name passed in newInstance.
        view?.findViewById<TextView>(R.id.tvCaseName)?.text =
            (mModel.baZiUserCase.caseName.ifEmpty { arguments?.getString("key_name") }).toString()
        view?.findViewById<TextView>(R.id.tvCalenderDate)
            ?.text = "公历：${mModel.baZiUserCase.solarCalendar}"
        view?.findViewById<TextView>(R.id.tvZodiac)
            ?.text = "生肖：${mModel.baZiUserCase.animal}"
        view?.findViewById<TextView>(R.id.tvLunarCalenderDate)
            ?.text = "农历：${mModel.baZiUserCase.getLunarDateFormat()}"
        // getZodiacIconRes returns -1 when it has no icon for the animal, and the image is then
        // hidden instead of keeping an old picture.
        val id = WuXingUtils.getZodiacIconRes(mModel.baZiUserCase.animal)
        if (id != -1) {
            view?.findViewById<ImageView>(R.id.ivZodiacImg)?.setImageResource(id)
            view?.findViewById<ImageView>(R.id.ivZodiacImg)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.ivZodiacImg)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tvConstellation)?.text =
            "星座：${mModel.xinZuo}"
        view?.findViewById<TextView>(R.id.tvTaiYuan)
            ?.text = "胎元：${mModel.baZi.taiYuan}" // 胎元
        view?.findViewById<TextView>(R.id.tvTaiXi)
            ?.text = "胎息：${mModel.baZi.taiXi}" // 胎息
        view?.findViewById<TextView>(R.id.tvMingGong)
            ?.text = "命宫：${mModel.baZi.mingGong}"
        view?.findViewById<TextView>(R.id.tvShenGong)
            ?.text = "身宫：${mModel.baZi.shenGong}"
    }

    /**
     * 修改案例名字
     */
    private fun doEditCaseName() {
        // An id of zero or below marks a chart that has not been saved, so there is no record
        // whose name could change.
        val caseId: Long = mModel.baZiUserCase.id
        if (caseId <= 0L) {
            // 非保存案例，不支持修改名字
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }
        // Prefills the dialog with whatever tvCaseName currently shows, which is the masked text
        // if names are hidden.
        val cateName = view?.findViewById<TextView>(R.id.tvCaseName)?.text?.toString() ?: ""
        EditNameBottomDialog(
            mActivity,
            "修改案例名称",
            cateName
        ) {
            // Only this host activity can store the new name. Under any other host the callback
            // just reports failure.
            if (mActivity is ComposingStickDetailTabActivity) {
                (mActivity as ComposingStickDetailTabActivity).updateCaseName(caseId, it)
            } else {
                Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }

    /**
     * 根据显示开关刷新姓名和日期
     */
    fun refreshNameVisibility() {
        // The selected state of iconVisible1 is the visibility switch. bindClicks sets it to true
        // at start and flips it on each tap.
        val visible = requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected
        if (visible) {
            requireView().findViewById<TextView>(R.id.tvCaseName).text =
                (mModel.baZiUserCase.caseName.ifEmpty { arguments?.getString("key_name") }).toString()
            requireView().findViewById<TextView>(R.id.tvCalenderDate)
                ?.text = "公历：${mModel.baZiUserCase.solarCalendar}"
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)
                ?.text = "农历：${mModel.baZi.lunarDateFormat}"
        } else {
            // Masked placeholders keep the labels but hide the name and both dates.
            requireView().findViewById<TextView>(R.id.tvCaseName).text = "***"
            requireView().findViewById<TextView>(R.id.tvCalenderDate)
                ?.text = "公历：****年**月**日 **:**"
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)
                ?.text = "农历：****年*月** *时"
        }
    }


    /**
     * 更新古籍书籍解锁相关提示信息
     */
    private fun updateVipBookTip(tabIndex: Int) {
        // The tip is hidden when the ancient-book feature is available or when the first book is
        // chosen. It is shown only for a locked feature on a later book.
        val bookFunc = FuncEnum.FUNC_ANCIENT_BOOK
        val funcAvailable = FuncSwitchUtils.isFuncAvailable(bookFunc)
        requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlockBooks).visibility =
            if (funcAvailable || tabIndex == 0) View.GONE else View.VISIBLE

        // The content text is set on every call, whether the tip is visible or not.
        requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlockBooks)
            .setFuncTipContent(bookFunc.value)
    }

    /**
     * Same gate order as openGeJuDetail: the members-only check first, then the busy check, then
     * navigation.
     */
    private fun openSiZhuDetail() {
        val vipDesc = arrayListOf(
            R.mipmap.rc_si_zhu_1,
            R.mipmap.rc_si_zhu_2,
            R.mipmap.rc_si_zhu_3
        )
        if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_SMART_FOUR_PILLARS)) {
            WuXingUtils.showVipTipDialog(mContext, vipDesc, "${FuncEnum.FUNC_SMART_FOUR_PILLARS.value}为会员功能，开通会员即可使用")
            return
        }
        if (checkAddSubDateBusy()) {
            return
        }
        IntelligentSiZhuTabActivity.start(mContext)
    }

    /**
     * Recomputes every non-title row relative to the stem at position. That row's main star
     * becomes 元男 when sex is 0 and 元女 otherwise. Other rows get the ten-god relation of their stem
     * to the chosen stem. Each row's hidden-stem lines get one ten-god line per entry, taken from
     * the entry's first character, and its life stage is taken from the chosen stem at the row's
     * branch.
     */
    private fun selectTianGanItem(position: Int) {
        val tianGanTaiJi =
            (mAdapterInfo1.getItem(position) as BaZiListOnSiZhuModel).tianGan
        // Outside select mode the highlight is cleared even though the relations are still
        // recomputed.
        mAdapterInfo1.highlightTianGan = if (isTianGanSelectMode) tianGanTaiJi else ""
        mAdapterInfo1.data.forEachIndexed { index, it ->
            val bean = it as BaZiListOnSiZhuModel
            if (!bean.isTitleValue) {
                bean.zhuXin = if (position == index) {
                    if (mModel.baZiUserCase.sex == 0) "元男" else "元女"
                } else {
                    HiddenStemTenGodTable.getTenGod(bean.tianGan, tianGanTaiJi)
                }
                val zangGanList = bean.getZangGanList()
                val fuXingBuilder = SpanUtils()
                zangGanList.forEachIndexed { zangGanIndex, zangGan ->
                    val zangGanTianGan = zangGan.substring(0, 1)
                    fuXingBuilder.append(HiddenStemTenGodTable.getTenGod(zangGanTianGan, tianGanTaiJi))
                    // Lines are joined without a trailing break: three hidden stems give three
                    // lines with two newlines.
                    if (zangGanIndex < zangGanList.size - 1) {
                        fuXingBuilder.append("\n")
                    }
                }
                bean.fuXin = fuXingBuilder.create().toString()
                bean.xinYun =
                    HiddenStemTenGodTable.getLifeStage(tianGanTaiJi, bean.diZhi)
            }
        }
        // Passing the adapter's own data back re-renders the edited rows. mAdapterInfo2 gets the
        // same list so both views stay in step.
        mAdapterInfo1.setList(mAdapterInfo1.data)
        mAdapterInfo2.setList(mAdapterInfo1.data)
    }

    /**
     * The header row holds the column labels. isTitleValue marks it so selectTianGanItem leaves it
     * untouched.
     */
    private fun createTitleModel(): BaZiListOnSiZhuModel {
        val titleModel = BaZiListOnSiZhuModel()
        titleModel.isTitleValue = true
        titleModel.title = "日期"
        titleModel.tianGan = "天干"
        titleModel.zhuXin = "主星"
        titleModel.diZhi = "地支"
        titleModel.zangGan = "藏干"
        titleModel.fuXin = "副星"
        titleModel.xinYun = "星运"
        titleModel.ziZuo = "自坐"
        titleModel.kongWang = "空亡"
        titleModel.naYin = "纳音"
        titleModel.shenSha = "神煞"
        return titleModel
    }

    /**
     * 初始化干支自坐空亡
     */
    private fun initGanZhiRecycler() {
        // A five-column grid over the same rows as the pillar table. Only the life-stage and
        // self-seat cells react to taps.
        mAdapterInfo2 = BaZiBasicAdapter()
        view?.findViewById<RecyclerView>(R.id.rvComposingStick2)?.layoutManager =
            GridLayoutManager(mContext, 5)
        view?.findViewById<RecyclerView>(R.id.rvComposingStick2)?.adapter =
            mAdapterInfo2
        mAdapterInfo2.addChildClickViewIds(R.id.bazi_basic_xinyun, R.id.bazi_basic_ziZuo)
        mAdapterInfo2.setOnItemChildClickListener { _, view, position ->
            if (!ClickUtils.isRapidClick() && FuncSwitchUtils.isShowFunc) {
                val item =
                    mAdapterInfo2.getItem(position) as BaZiListOnSiZhuModel
                // These defaults remain when the tapped id matches neither branch. The content
                // default also remains when the term has no stored paraphrase.
                var title = "星运"
                var content: String = "暂无更多"
                when (view.id) {
                    R.id.bazi_basic_xinyun -> {
                        title = item.xinYun
                        content =
                            NounParaphraseDao.queryParaphrase(title)?.paraphrase ?: content
                    }

                    R.id.bazi_basic_ziZuo -> {
                        title = item.ziZuo
                        content =
                            NounParaphraseDao.queryParaphrase(title)?.paraphrase ?: content
                    }
                }
                val dialog = NounParaphraseDialog(mContext, title, content)
                dialog.show()
            }
        }
    }

    /**
     * 校验加减日时是否正在更新中
     */
    private fun checkAddSubDateBusy(): Boolean {
        // Returns false under any other host activity. The toast appears only when the date
        // adjustment panel is visible.
        var isBusy = false
        if (mActivity is ComposingStickDetailTabActivity) {
            isBusy = (mActivity as ComposingStickDetailTabActivity).isAddSubDateVisible()
            if (isBusy) {
                Toast.makeText(requireActivity(), "正在加减日时，请保存后再试！", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        return isBusy
    }

    /**
     * Sets up the book-name strip, the content list with its three display tabs, and the chapter
     * strip. The chapter strip gets its data only from loadAncientBooks.
     */
    private fun initBookNames() {
        mAdapterBookName = SelectableStringAdapter()
        view?.findViewById<RecyclerView>(R.id.rvBookNameList)?.layoutManager =
            LinearLayoutManager(
                mContext,
                RecyclerView.HORIZONTAL,
                false
            )
        view?.findViewById<RecyclerView>(R.id.rvBookNameList)?.adapter = mAdapterBookName
        // The name list depends on isShowFunc at setup time. It is not rebuilt later if that
        // switch changes.
        mAdapterBookName.setList(if (FuncSwitchUtils.isShowFunc) WuXingUtils.godNames else WuXingUtils.defaultNames)
        mAdapterBookName.setOnItemClickListener { _, _, position ->
            openBookName(position)
        }
        mAdapterBookContent = QiongTongBaoJianAdapter()
        view?.findViewById<RecyclerView>(R.id.rvBookContent)?.layoutManager =
            LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.rvBookContent)?.adapter = mAdapterBookContent
        view?.findViewById<SegmentTabLayout>(R.id.tabBook)
            ?.setTabData(arrayOf("原文", "译文", "对照"))
        view?.findViewById<SegmentTabLayout>(R.id.tabBook)
            ?.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // The tab index is passed straight to the content adapter: 0 for the original
                    // text, 1 for the translation, 2 for both side by side.
                    mAdapterBookContent.displayMode = position
                }

                override fun onTabReselect(position: Int) {
                }
            })

        mAdapterBookChapter = BookChapterAdapter()
        view?.findViewById<RecyclerView>(R.id.rvBookChapter)?.layoutManager =
            LinearLayoutManager(
                mContext,
                RecyclerView.HORIZONTAL,
                false
            )
        view?.findViewById<RecyclerView>(R.id.rvBookChapter)?.adapter = mAdapterBookChapter
        mAdapterBookChapter.setOnItemClickListener { _, _, position ->
            if (mAdapterBookChapter.updateCheckPosition(position)) {
                mAdapterBookContent.setList((mAdapterBookChapter.getItem(position) as BookChapterModel).typeData)
            }
        }
    }

    /**
     * 打开古籍书目
     */
    private fun openBookName(position: Int) {
        // The busy check runs before the selection changes, so a blocked tap leaves the chosen
        // book as it was.
        if (checkAddSubDateBusy()) {
            return
        }
        // 更新透藏提示
        requireView().findViewById<ConstraintLayout>(R.id.viewTouCang)
            .visibility = if (position == 0) View.VISIBLE else View.GONE

        // The new selection is set in the adapter before the request, because loadAncientBooks
        // reads the book name from checkData(). On failure the request callback restores
        // selectedBookPosition.
        if (mAdapterBookName.updateCheckPosition(position)) {
            showLoading("正在加载")
            loadAncientBooks(position)
        }
    }

    /**
     * 更新调候内容
     */
    private fun updateTiaoHou() {
        // The book panel appears only when the setting is 1. It then starts loading whatever book
        // name is currently checked, which counts as index 0.
        if (mModel.formatSettingMap.basicGuJi == 1) {
            view?.findViewById<ConstraintLayout>(R.id.viewBooks)?.visibility =
                View.VISIBLE
            loadAncientBooks(0)
            // Nothing under this branch runs when no primary tiaohou god is given, so the touCang
            // line and the god line keep their earlier text.
            if (!TextUtils.isEmpty(mModel.baZiOpinion.tiaoHouPrimaryGod)) {
                val spanUtils = SpanUtils()
                // Each stem is split on 、 and appended after a space, and the two colors style
                // that stem. For example, 甲、丙 shown and 癸 hidden read 透 甲 丙 藏 癸.
                if (!TextUtils.isEmpty(mModel.baZiOpinion.tiaoHouTouGan)) {
                    spanUtils.append("透")
                    for (item in mModel.baZiOpinion.tiaoHouTouGan.split("、")) {
                        spanUtils.let {
                            it.append(" ")
                            it.append(item)
                            it.setForegroundColor(ContextCompat.getColor(mContext, R.color.rc_theme_red))
                            it.setBackgroundColor(ContextCompat.getColor(mContext, R.color.rc_theme_bg))
                        }
                    }
                }
                if (!TextUtils.isEmpty(mModel.baZiOpinion.tiaoHouCangGan)) {
                    spanUtils.append(" 藏")
                    for (item in mModel.baZiOpinion.tiaoHouCangGan.split("、")) {
                        spanUtils.let {
                            it.append(" ")
                            it.append(item)
                            it.setForegroundColor(ContextCompat.getColor(mContext, R.color.rc_theme_red))
                            it.setBackgroundColor(ContextCompat.getColor(mContext, R.color.rc_theme_bg))
                        }
                    }
                }
                requireView().findViewById<TextView>(R.id.tvTouCangValue).text =
                    spanUtils.create()

                // 、 separators become spaces, so 甲、丙 is shown as 甲 丙.
                view?.findViewById<TextView>(R.id.tvTiaoHouShen)
                    ?.text = mModel.baZiOpinion.tiaoHouPrimaryGod.replace("、", " ")
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.viewBooks)?.visibility = View.GONE
        }
    }

    private fun showLongPicturePreviewDialog() {
        // Capturing must happen on Main because it draws the view. Stitching runs on IO, and the
        // preview returns to Main. An empty capture list shows a prompt. When stitching returns
        // null, nothing is shown.
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmapList = mutableListOf<Bitmap>()
            withContext(Dispatchers.Main) {
                collectLongPictures(bitmapList)
            }
            if (bitmapList.isNotEmpty()) {
                val longPic = BitmapUtils.stitchBitmaps(
                    mContext,
                    bitmapList,
                    R.layout.view_long_picture_bottom
                )
                if (longPic != null) {
                    withContext(Dispatchers.Main) {
                        saveAndShowPreview(longPic)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    showEmptyPicturePrompt()
                }
            }
        }
    }

    /**
     * 设置干支关系
     */
    private fun updateGanZhiRelationVisibility() {
        // A value of 1 turns a row on, and any other value hides it.
        val showHeavenly =
            mModel.formatSettingMap.basicYuanJuTg == 1
        val showEarthly =
            mModel.formatSettingMap.basicYuanJuDz == 1
        val showZhengZhu =
            mModel.formatSettingMap.basicYuanJuZz == 1

        // The outer container is hidden only when all three rows are off. With any one row on it
        // stays visible.
        val hideAll = !showHeavenly && !showEarthly && !showZhengZhu  // 是否全部隐藏
        view?.findViewById<View>(R.id.viewGanZhiRelation)?.visibility =
            if (hideAll) View.GONE else View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.viewHeavenlyStem)?.visibility =
            if (showHeavenly) View.VISIBLE else View.GONE
        view?.findViewById<LinearLayout>(R.id.viewEarthlyBranches)?.visibility =
            if (showEarthly) View.VISIBLE else View.GONE
        view?.findViewById<LinearLayout>(R.id.viewZhengZhu)?.visibility =
            if (showZhengZhu) View.VISIBLE else View.GONE
        // Empty relation text is shown as 无 instead of a blank line.
        mModel.ganZhiRelationsMap.let { item ->
            view?.findViewById<TextView>(R.id.tvHeavenlyStem)
                ?.let { it.text = item.tianGanRelation.ifEmpty { "无" } }
            view?.findViewById<TextView>(R.id.tvEarthlyBranches)
                ?.let { it.text = item.diZhiRelation.ifEmpty { "无" } }
            view?.findViewById<TextView>(R.id.tvZhengZhu)
                ?.let { it.text = item.ganZhiRelation.ifEmpty { "无" } }
        }
    }

    /**
     * Clearing the flag stops a visibility request made for this view from firing on the next one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingRefresh = false
    }

    // VIEW初始化后，执行刷新标记
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the refresh that setUserVisibleHint could not run before the view existed.
        if (pendingRefresh) {
            updateVipBookTip(selectedBookPosition) // 在视图初始化后刷新
            pendingRefresh = false
        }
    }

    // 可见时刷新古籍解锁提示
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only logged-in users get a refresh. When the tip view cannot be found yet, the refresh
        // is deferred through pendingRefresh.
        if (isVisibleToUser && UserManager.getInstance().isLogin) {
            val vipUnlockView = view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlockBooks)
            if (vipUnlockView == null) {
                pendingRefresh = true // 标记需要刷新
            } else {
                updateVipBookTip(selectedBookPosition) // 直接刷新
            }
        }
    }

    /**
     * Uses requireView, so it must run after the view exists. The adapter starts with the table's
     * current sticky flag. Its callback receives the new flag, posts it as an EventBusBean, writes
     * it into the table's layout params and asks the scroller to lay out again.
     */
    private fun initBasicInfoAdapter() {
        mAdapterInfo1 =
            BaZiListAdapter(
                requireView().findViewById<ConsecutiveScrollerLayout>(R.id.consecutineScrollerLayout)
                    .isStickyView(
                        requireView().findViewById<RecyclerView>(
                            R.id.rvComposingStick1
                        )
                    )
            ) {
                EventBus.getDefault().post(
                    EventBusBean(
                        100019,
                        it
                    )
                )
                val params = view?.findViewById<RecyclerView>(
                    R.id.rvComposingStick1
                )?.layoutParams as ConsecutiveScrollerLayout.LayoutParams
                // Changing the layout params has no effect until they are set again and
                // checkLayoutChange runs.
                params.isSticky = it
                view?.findViewById<RecyclerView>(
                    R.id.rvComposingStick1
                )?.layoutParams = params
                requireView().findViewById<ConsecutiveScrollerLayout>(R.id.consecutineScrollerLayout)
                    .checkLayoutChange()
            }
        view?.findViewById<RecyclerView>(R.id.rvComposingStick1)?.layoutManager =
            GridLayoutManager(mContext, 5)
        view?.findViewById<RecyclerView>(R.id.rvComposingStick1)?.adapter =
            mAdapterInfo1
        mAdapterInfo1.addChildClickViewIds(R.id.tvTianGan)
        // A stem tap recalculates the table only in select mode. Otherwise it does nothing.
        mAdapterInfo1.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tvTianGan) {
                if (isTianGanSelectMode) {
                    selectTianGanItem(position)
                }
            }
        }
    }

    /**
     * Each text link gets its own listener class with the view, a 400 ms value and this fragment.
     * Those listeners reach the private actions through the companion accessors.
     */
    private fun bindClicks() {
        view?.findViewById<TextView>(R.id.tvSearch28Star)?.let {
            // 添加下划线并开启抗锯齿
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        view?.findViewById<TextView>(R.id.tvSearch28Star)?.let { it.setOnClickListener(WebType0ClickListener(it, 400L, this)) }
        view?.findViewById<TextView>(R.id.tvSearch64)?.let {
            // 添加下划线并开启抗锯齿
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        view?.findViewById<TextView>(R.id.tvSearch64)?.let { it.setOnClickListener(WebType1ClickListener(it, 400L, this)) }

        view?.findViewById<TextView>(R.id.tvIntelligentSiZhu)?.let { it.setOnClickListener(MiddleThrottledClickListener(it, 400L, this)) }
        view?.findViewById<TextView>(R.id.tvGeJu)?.let { it.setOnClickListener(ActionClickListener(it, 400L, this)) }

        view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
            ?.setOnClickListener {
                view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
                    ?.let {
                        it.isSelected = !it.isSelected
                    }
                refreshNameVisibility()
            }
        // Starts in the visible state, so refreshNameVisibility shows real values until the first
        // toggle.
        view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
            ?.isSelected = true

        // Tapping the zodiac text explains how the zodiac is counted.
        view?.findViewById<TextView>(R.id.tvZodiac)?.let { it.setOnClickListener(MiddleParaphraseClickListener(it, 400L, this)) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditCaseName).let { it.setOnClickListener(ImageButtonClickListener(it, 400L, this)) }
    }

    private fun updateSiZhuVisibility() {
        // The pattern row follows isShowFunc. The 28-mansion and 64-trigram rows each follow their
        // own feature availability.
        val geJuOff = !FuncSwitchUtils.isShowFunc
        view?.findViewById<LinearLayout>(R.id.viewSiZhuGeJu)?.visibility =
            if (geJuOff) View.GONE else View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.view28Star)?.visibility =
            if (FuncSwitchUtils.isFuncAvailable(
                    FuncEnum.FUNC_XING_XIU
                )
            ) View.VISIBLE else View.GONE
        view?.findViewById<LinearLayout>(R.id.view64Trigram)?.visibility =
            if (FuncSwitchUtils.isFuncAvailable(
                    FuncEnum.FUNC_LIU_SHI_SI_GUA
                )
            ) View.VISIBLE else View.GONE
    }

    /**
     * Returns the index of the first row whose type is 1, or 3 when no row has that type. For rows
     * with types 0, 0, 1, 1 the result is 2, and later matches are skipped because findTianGan is
     * already set.
     */
    private fun findTianGanSelectIndex(): Int {
        var clickTianGanIndex = 3
        var findTianGan = false
        mAdapterInfo1.data.forEachIndexed { index, it ->
            if ((it as BaZiListOnSiZhuModel).type == 1 && !findTianGan) {
                clickTianGanIndex = index
                findTianGan = true
            }
        }
        return clickTianGanIndex
    }


    /**
     * MAIN_ORDERED queues delivery on the main thread instead of running it inside the poster's
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_REFRESH_DUAN_SHI_NOTE -> {
                // Only key 1 is used. It replaces noteGeJu, which loadAncientBooks prefers over
                // geJu when sending the pattern.
                if (event.object1 != null && event.object1 is HashMap<*, *>) {
                    val result = event.object1 as HashMap<Int, String>
                    if (result.keys.isEmpty()) {
                        return
                    }
                    for (key in result.keys) {
                        if (key == 1) {
                            mModel.baZiOpinion.noteGeJu = result[key] ?: ""
                        }
                    }
                }
            }

            EventTagConfig.TAG_TAI_JI_SET_CHANGE -> {
                // Turning the mode on only highlights the stem of the row found by
                // findTianGanSelectIndex. Turning it off recomputes all rows relative to that row
                // and clears the highlight.
                isTianGanSelectMode = event.object1 as Boolean
                val clickTianGanIndex = findTianGanSelectIndex()
                if (isTianGanSelectMode) {
                    val item =
                        mAdapterInfo1.getItem(clickTianGanIndex) as BaZiListOnSiZhuModel
                    mAdapterInfo1.highlightTianGan = item.tianGan
                } else {
                    selectTianGanItem(clickTianGanIndex)
                }
            }

            EventTagConfig.TAG_SWITCH_SUCCESS -> {
                updateVipBookTip(selectedBookPosition)
            }

            EventTagConfig.TAG_CS_SAVE_LONG_PICTURE -> {
                // Only position 1 leads to the long-picture export, and only after the storage
                // permission callback.
                when (event.position) {
                    1 -> {
                        // 长图分享
                        PermissionPopup.request(
                            mActivity,
                            "需要存储权限，用于保存或者分享排盘图片",
                            object : PermissionPopup.Callback {
                                override fun havePermission() {
                                    showLongPicturePreviewDialog()
                                }
                            },
                            "android.permission.MANAGE_EXTERNAL_STORAGE"
                        )
                    }
                }
            }

            EventTagConfig.TAG_CS_REFRESH_CASE_NAME -> {
                // The new name goes into the model first, so the refresh shows it unless names are
                // masked.
                mModel.baZiUserCase.caseName = event.object1 as String
                refreshNameVisibility()
            }
        }
    }

    /**
     * 加载古籍内容
     */
    private fun loadAncientBooks(tabTempPosition: Int) {
        // The request sends the user id, the four stems, the four branches, the pattern and the
        // checked book name. The pattern is the user note when one exists and the computed geJu
        // otherwise.
        val param = RxHttp.postForm("api/baZi/getAncientBooksDataByParam")
        param.add("userId", UserManager.getInstance().userId)
        param.add("tianGanArr", mModel.baZi.getSiZhuTianGan())
        param.add("diZhiArr", mModel.baZi.getSiZhuDiZhi())
        param.add(
            "geJu",
            mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu })
        param.add("bookName", mAdapterBookName.checkData())
        param.asClass(QiongTongBaoJianResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                if (result.code == 200) {
                    selectedBookPosition = tabTempPosition
                    updateVipBookTip(tabTempPosition)
                    requireView().findViewById<ConstraintLayout>(R.id.viewBooks).visibility =
                        View.VISIBLE
                    mAdapterBookChapter.setList(result.obj)
                    mAdapterBookChapter.updateCheckPosition(0)
                    mAdapterBookContent.setList((result.obj[0] as BookChapterModel).typeData)
                } else {
                    mAdapterBookName.updateCheckPosition(selectedBookPosition)
                    updateVipBookTip(selectedBookPosition)
                    Toast.makeText(requireActivity(), "暂无内容 ${result.msg}", Toast.LENGTH_SHORT).show()
                }
                // The loading indicator is hidden in every outcome.
                hideLoading()
            }, {
                // On a network or parse error the selection returns to the last committed book and
                // its tip state.
                mAdapterBookName.updateCheckPosition(selectedBookPosition) // 加载失败后恢复选中项
                updateVipBookTip(selectedBookPosition)
                Toast.makeText(requireActivity(), "暂无内容 ${it.message}", Toast.LENGTH_SHORT).show()
                hideLoading()
            })
    }

    /**
     * 刷新适配器
     */
    private fun refreshAdapters() {
        // 刷新适配器的层级数据
        mAdapterInfo1.displayLevel = mModel.maxCangGanValue()
        mAdapterInfo1.settings = mModel.formatSettingMap
        mAdapterInfo2.setFuXingLineCount(mModel.maxCangGanValue())
        mAdapterInfo2.setShenShaLineCount(mModel.maxShenShaValue())
        mAdapterInfo2.setSwitchSettingModel(mModel.formatSettingMap)

        // The header row goes first, followed by the model's pillar rows. The same list object is
        // given to both adapters.
        val basicDataList = mutableListOf<BaZiListOnSiZhuModel>()
        basicDataList.add(createTitleModel())
        basicDataList.addAll(mModel.baZiListOnSiZhu)
        mAdapterInfo1.setList(basicDataList)
        mAdapterInfo2.setList(basicDataList)
    }

    /**
     * 截取页面内容用于拼接长图
     */
    private fun collectLongPictures(bitmapList: MutableList<Bitmap>) {
        // An unlaid-out view with zero width or height adds nothing, and the caller then shows the
        // empty prompt.
        val root = view ?: return
        if (root.width <= 0 || root.height <= 0) {
            return
        }
        // One full-size ARGB_8888 bitmap of the root view becomes the only entry stitched into the
        // long picture.
        val snapshot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(snapshot))
        bitmapList.add(snapshot)
    }

    /**
     * 保存和分享
     */
    private fun saveAndShowPreview(longPic: Bitmap) {
        showContentPreviewDialog(longPic)
    }

    private fun showEmptyPicturePrompt() {
        showNoImageToast()
    }

    /**
     * The model is assigned before the five view updates because each of them reads mModel.
     */
    private fun loadCsModelDetail(basicModel: CSBasicModel) {
        mModel = basicModel // 初始化 model
        bindBaseInfo()
        refreshAdapters()
        updateTiaoHou()
        updateGanZhiRelationVisibility()
        updateSiZhuVisibility()
    }
}
