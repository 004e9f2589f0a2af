/*
 * Shows the user's TYPE_DI_ZHI_CANG_GAN rule settings in a list that is fetched from the server
 * when the screen opens. Tapping a row saves its index in the shared position field and opens
 * SetDiZhiCangGanDetailActivity. A TAG_MODIFY_CANG_GAN_SET event later writes the edited model
 * back into that row. Confirming the reset dialog resets every model in place, redraws the list
 * and then posts a reset request.
 */
package com.telmerel.sixjfkd.activity

import app.net.oss.upload.util.ClickUtils
import rxhttp.wrapper.param.RxHttp
import app.core.util.UserManager
import app.ui.adapter.RulesSwitchAdapter
import com.rxjava.rxlife.RxLife
import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchListResp
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_set_dizhicanggan_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SetDiZhiCangGanListActivity : AdActivity() {
    companion object {
        /**
         * Logged-out users are sent to the login screen instead of this one.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<SetDiZhiCangGanListActivity>()
            }else{
                LoginIndexActivity.start(context,false)
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_set_dizhicanggan_list
    }
    lateinit var mAdapterCangGan: RulesSwitchAdapter
    fun setupRecyclerView() {

        mAdapterCangGan = RulesSwitchAdapter()

        rvDiZhiCangGan.layoutManager = LinearLayoutManager(mContext)
        rvDiZhiCangGan.addItemDecoration(
            ListItemDecoration(
                mContext
            )
        )
        rvDiZhiCangGan.adapter = mAdapterCangGan

        // Rapid clicks are dropped. The tapped index is stored before launching, because doEvent
        // later uses it to decide which row to replace.
        mAdapterCangGan.setOnItemClickListener { _, view, position ->
            if(ClickUtils.isRapidClick()){
                return@setOnItemClickListener
            }
            this.position = position
            var item = mAdapterCangGan.getItem(this.position) as RulesSwitchModel
            SetDiZhiCangGanDetailActivity.launch(mContext, item)
        }
    }
    /**
     * Posts the reset for this rule type. RxLife.toMain delivers the result on the main thread and
     * ties the call to this activity's lifecycle. The response body is not read; both outcomes
     * only call dismissTip.
     */
    fun resetUserSetting(){
        val object1 = RxHttp.postForm("api/paiPan/resetUserSeting")
        object1.add("userId", UserManager.getInstance().userId)
        object1.add("ruleType", RuleType.TYPE_DI_ZHI_CANG_GAN.value)
        object1.asClass(CommonNetResp::class.java).to(RxLife.toMain<CommonNetResp>(this@SetDiZhiCangGanListActivity))
            .subscribe({ resp ->
                dismissTip()

                }, { dismissTip() })
    }
    fun showResetDialog(){
        CommonTipsDialog.showDialog(mContext,
            "重置提醒",getString(R.string.text_reset_tips),
            rightText = "确认重置", rightTextColor = R.color.common_font_color, listener = object : CommonTipsDialog.TipListener {
                // The local models are reset and the success toast is shown before the server
                // request is sent, so the list shows the reset state whatever the request's
                // outcome.
                override fun doRightEvent(dialog: CommonTipsDialog) {
                     for(item in mAdapterCangGan.data){
                        var tpp = (item as RulesSwitchModel)
                         tpp.resetUserSettingParams()
                     }
                    // Passing the same list back to setList makes every row redraw with its reset
                    // values.
                    mAdapterCangGan.setList(mAdapterCangGan.data)

                    Toast.makeText(this@SetDiZhiCangGanListActivity,"重置成功", Toast.LENGTH_SHORT).show()
                     resetUserSetting()
                }
            }, rightBtnBgColor = R.drawable.ic_tishi_round)

    }
    override fun init() {

        topBar.setTitle("地支藏干")
        val backButton = topBar.addLeftBackImageButton()
        // Ignore repeated taps within 400 ms; checkable views always pass
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // The adapter must exist before loadUserSetting, because its callback writes to the
        // lateinit mAdapterCangGan.
        setupRecyclerView()
        loadUserSetting()
        val resetView = tvReset
        resetView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The same 400 ms throttle as the back button, here guarding the reset dialog.
            if (currentTimeMillis - ClickUtils.getLastClickTime(resetView) > 400L || resetView is Checkable) {
                ClickUtils.setLastClickTime(resetView, currentTimeMillis)
                showResetDialog()
            }
        }
    }
    /**
     * Shows the loading tip and dismisses it on success or error. Rows are replaced only when code
     * is 200; any other code leaves the current list as it is.
     */
    fun loadUserSetting() {
        showTip("正在加载")
        val request = RxHttp.postForm("api/paiPan/getUserSeting")
        request.add("userId", UserManager.getInstance().userId)
        request.add("ruleType", RuleType.TYPE_DI_ZHI_CANG_GAN.value)
        request.asClass(RulesSwitchListResp::class.java).to(RxLife.toMain<RulesSwitchListResp>(this@SetDiZhiCangGanListActivity))
            .subscribe({ resp ->
                dismissTip()
                if (resp.code == 200) {
                    val obj = resp.obj
                    mAdapterCangGan.setList(obj.userSetints)
                }

            }, { dismissTip() })
    }
    /**
     * Index of the last tapped row, starting at 0. It is shared between the click listener and
     * doEvent.
     */
    var position = 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Example: the user taps row 3, so position becomes 3; after editing, this event replaces
        // row 3 with the returned model. Payloads that are not RulesSwitchModel are ignored.
        if(event.tag == EventTagConfig.TAG_MODIFY_CANG_GAN_SET){
            val item = event.object1
            if (item is RulesSwitchModel) {
                mAdapterCangGan.setData(this.position,item)
            }
        }
    }

}
