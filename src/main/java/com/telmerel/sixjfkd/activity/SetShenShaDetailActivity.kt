/*
 * Shows and edits one user shen sha rule setting, which arrives in the intent as a
 * RulesSwitchModel and is then replaced by the server's copy once its item list loads. Tapping a
 * row's location, type or gan zhi field stores that row's index and opens an editor screen. Edited
 * items come back as EventBus events, and each one replaces the row at the stored index. Toggling
 * the rule switch or confirming a reset updates the local models first. It then posts
 * TAG_MODIFY_GAN_ZHI_SET with the setting model and sends a form POST whose reply only closes the
 * tip.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.RulesSwitchShenShaAdapter
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.singleClick
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 神煞设置
 */
@SuppressLint("SetTextI18n")
class SetShenShaDetailActivity : AdActivity() {

    companion object {
        fun start(context: Context, rulesSwitchModel: RulesSwitchModel) {
            // A user who is not logged in is sent to the login screen, and this screen is not
            // opened.
            if (!UserManager.getInstance().isLogin) {
                LoginIndexActivity.start(context, false)
                return
            }
            // init reads this extra back with getSerializableExtra and closes the screen unless it
            // is a RulesSwitchModel.
            context.startActivity<SetShenShaDetailActivity>("key_model" to rulesSwitchModel)
        }
    }

    /**
     * Assigned only in initAdapter. The load callback and the event handler both use it, so init
     * must call initAdapter before loadUserSettings.
     */
    private lateinit var mAdapterGanZhiSet: RulesSwitchShenShaAdapter
    /**
     * Starts as the intent model and is replaced by baZiSeting from the load reply. While it is
     * null, requests send an empty string for its ids.
     */
    private var settingModel: RulesSwitchModel? = null
    /**
     * Index of the row whose child view was last tapped. It defaults to 0, and every edit event
     * writes its model back to this index.
     */
    private var selectedPosition = 0


    /**
     * The reply body is ignored, and dismissTip runs on both success and error.
     */
    private fun requestResetSettings() {
        val request = RxHttp.postForm("api/paiPan/resetUserSeting")
        request.add("userId", UserManager.getInstance().userId)
        request.add("ruleType", RuleType.TYPE_SHEN_SHA_SETTING.value)
        request.add("setingId", settingModel?.setingId ?: "")
        request.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain<CommonNetResp>(this))
            .subscribe({
                dismissTip()
            }, { dismissTip() })
    }

    /**
     * Only a reply with code 200 changes state. Any other code or an error just closes the loading
     * tip and keeps the current list and model.
     */
    private fun loadUserSettings() {
        showTip("正在加载")
        val request = RxHttp.postForm("api/paiPan/getUserSetingShenSha")
        request.add("userId", UserManager.getInstance().userId)
        request.add("setingId", settingModel?.setingId ?: "")
        request.asClass(RulesSwitchShenShaResp::class.java)
            .to(RxLife.toMain<RulesSwitchShenShaResp>(this))
            .subscribe({
                dismissTip()
                if (it.code == 200) {
                    val data = it.obj
                    // After this, updateRuleValue and a later reset use the ids from the server
                    // copy, not the ids from the intent model.
                    settingModel = data.baZiSeting
                    mAdapterGanZhiSet.setList(data.setingShenShaList)

                    findViewById<TextView>(R.id.tvShenShaName).text = data.baZiSeting.ruleName
                }
            }, {
                dismissTip()
            })
    }

    /**
     * On confirm, the model, the switch and the rows are reset locally and other screens are
     * notified before the server reset is sent.
     */
    private fun showResetDialog() {
        CommonTipsDialog.showDialog(mContext, "重置提醒", getString(R.string.text_reset_tips), rightText = "确认重置", rightTextColor = R.color.color_303030, listener = object : CommonTipsDialog.TipListener {
            override fun doRightEvent(dialog: CommonTipsDialog) {
                settingModel?.resetUserSettingParams()
                // The switch shows whatever userRuleSwitch holds after the reset.
                findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = settingModel?.userRuleSwitch == 1

                mAdapterGanZhiSet.data.forEach {
                    // The cast assumes every adapter item is a RulesSwitchShenShaModel and throws
                    // for any other type.
                    val shenShaMode = it as RulesSwitchShenShaModel
                    shenShaMode.resetUserSettingParams()
                }
                // Passing the adapter's own list back redraws every row with the reset values.
                mAdapterGanZhiSet.setList(mAdapterGanZhiSet.data)

                toast("重置成功")

                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MODIFY_GAN_ZHI_SET, settingModel))

                requestResetSettings()
            }
        }, rightBtnBgColor = R.drawable.bg_main_bottom_btn_blue)
    }


    /**
     * Handled on the main thread, so rows can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_SET_SHEN_SHA_TYPE -> {
                val model = event.object1
                if (model is RulesSwitchShenShaModel) {
                    // A type change clears the position and si zhu index so they must be chosen
                    // again for the new type.
                    model.userToPosition = ""
                    model.userSiZhuIndex = ""
                    mAdapterGanZhiSet.setData(selectedPosition, model)
                }
            }

            EventTagConfig.TAG_SET_SHEN_SHA_LOCATION, EventTagConfig.TAG_SET_SHEN_SHA_GAN_ZHI -> {
                // This cast is unchecked, so a non-RulesSwitchShenShaModel payload with these tags
                // would throw.
                val model = event.object1 as RulesSwitchShenShaModel
                mAdapterGanZhiSet.setData(selectedPosition, model)
            }
        }
    }

    override fun getLayoutId() = R.layout.a_set_shen_sha_setting_detail

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("神煞设置")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().singleClick {
            finish()
        }
        // A missing extra, or one of another type, shows a toast and closes the screen before any
        // view or request is set up.
        val obj = intent?.getSerializableExtra("key_model")
        if (obj !is RulesSwitchModel) {
            toast("未获取到神煞设置数据")
            finish()
            return
        }
        settingModel = obj

        findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = settingModel?.userRuleSwitch == 1
        // If ruleName is null, the fixed title set above is kept.
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(settingModel?.ruleName ?: "神煞设置")

        initAdapter()

        loadUserSettings()

        initListeners()
    }

    /**
     * Saves the switch as "1" or "0". The record is addressed by the model's id as userSetingId,
     * while reset and load use setingId.
     */
    private fun updateRuleValue(value: String) {
        val request = RxHttp.postForm("api/paiPan/updateUserSeting")
        request.add("userId", UserManager.getInstance().userId)
        request.add("userSetingId", settingModel?.id ?: "")
        request.add("ruleType", RuleType.TYPE_SHEN_SHA_SETTING.value)
        request.add("ruleValue", value)
        request.asClass(CommonNetResp::class.java)
            .to(RxLife.toMain<CommonNetResp>(this))
            .subscribe({
                dismissTip()
            }, { dismissTip() })
    }

    private fun initAdapter() {
        mAdapterGanZhiSet = RulesSwitchShenShaAdapter()
        findViewById<RecyclerView>(R.id.rvShenShaSet).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvShenShaSet).adapter = mAdapterGanZhiSet
        // Only these three child views fire the click listener below.
        mAdapterGanZhiSet.addChildClickViewIds(R.id.tvLocation, R.id.tvType, R.id.tvZhi)
        mAdapterGanZhiSet.setOnItemChildClickListener { _, view, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemChildClickListener

            // Recorded before the isCanChange check, so tapping a locked row still moves the
            // index.
            selectedPosition = position
            val model = mAdapterGanZhiSet.getItem(position) as RulesSwitchShenShaModel
            // A row with isCanChange equal to 0 cannot be edited and opens no editor.
            if (model.isCanChange == 0) {
                toast("特殊条件，暂不支持修改")
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.tvLocation -> {
                    SetShenShaLocationActivity.start(mContext, model)
                }

                R.id.tvType -> {
                    SetShenShaTypeActivity.start(mContext, model)
                }

                R.id.tvZhi -> {
                    // Items for which isGanZhiYiZhu() is true use the second gan zhi list screen,
                    // and all others use the first.
                    if (model.isGanZhiYiZhu()) {
                        SetSheShaGanZhi2ListActivity.start(mContext, model)
                    } else {
                        SetSheShaGanZhi1ListActivity.start(mContext, model)
                    }
                }
            }
        }
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tvReset).singleClick {
            showResetDialog()
        }

        findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).singleClick {
            // The switch flips at once. Turning it on saves right away, but turning it off first
            // asks for confirmation.
            findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = !findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected

            if (findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected) {
                settingModel?.userRuleSwitch = 1
                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MODIFY_GAN_ZHI_SET, settingModel))
                updateRuleValue(settingModel?.userRuleSwitch?.toString() ?: "")
            } else {
                CommonTipsDialog.showDialog(mContext, "修改提醒", getString(R.string.text_shen_sha_modify_tips), rightText = "确认修改", rightTextColor = R.color.color_303030, listener = object : CommonTipsDialog.TipListener {
                    override fun doLeftEvent(dialog: CommonTipsDialog) {
                        // Cancelling the dialog turns the switch back on, and the model and server
                        // are left unchanged.
                        findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = true
                    }

                    override fun doRightEvent(dialog: CommonTipsDialog) {
                        // The model changes only after the user confirms in the dialog.
                        settingModel?.userRuleSwitch = 0
                        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MODIFY_GAN_ZHI_SET, settingModel))
                        updateRuleValue(settingModel?.userRuleSwitch?.toString() ?: "")
                    }
                }, rightBtnBgColor = R.drawable.bg_main_bottom_btn_blue)
            }
        }
    }
}
