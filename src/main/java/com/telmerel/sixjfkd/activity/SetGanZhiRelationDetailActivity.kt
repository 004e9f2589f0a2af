/*
 * Shows and edits one user's settings for a gan-zhi relation rule passed in through the launch
 * intent, and sends each change to the server. start opens the screen only for a logged-in user.
 * init reads the model, fills the on/off switch and the near/far choice, then builds the list,
 * loads the child settings and binds the listeners, in that order. The master switch, the position
 * radio group and reset all change the shared switchModel in place, post it on the EventBus under
 * TAG_MODIFY_GAN_ZHI_SET and then POST the new value, while child rows post only to the server.
 * Replies to the update calls are not read; both success and error just dismiss the tip.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.RuleType
import com.telmerel.sixjfkd.entity.RulesSwitchModel
import com.telmerel.sixjfkd.entity.RulesSwitchSetChildModel
import com.telmerel.sixjfkd.entity.RulesSwitchSetModel
import com.telmerel.sixjfkd.entity.RulesSwitchSetResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.jetbrains.anko.internals.AnkoInternals
import org.greenrobot.eventbus.EventBus
import app.ui.adapter.RulesSwitchAdapter4
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SetGanZhiRelationDetailActivity : AdActivity() {

    /**
     * Assigned only in initAdapter, which init calls only when a model was received; the reset
     * dialog that reads it can only be opened after that.
     */
    private lateinit var mAdapterGanZhiSet: RulesSwitchAdapter4

    /**
     * Holds the rule being edited. Listeners change it in place, and the same instance is posted
     * on the EventBus after each change.
     */
    private var switchModel: RulesSwitchModel? = null

    companion object {
        /**
         * A logged-in user gets this screen with the model stored under "key_model", which init
         * reads back. Anyone else is sent to the login screen and this screen is not started.
         */
        fun start(context: Context,rulesSwitchModel: RulesSwitchModel) {
            if (UserManager.getInstance().isLogin) {
                AnkoInternals.internalStartActivity(context, SetGanZhiRelationDetailActivity::class.java, arrayOf("key_model" to rulesSwitchModel))
            }else{
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_set_gan_zhi_relation_detail

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("干支设置")
        val ivBack = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        // A Checkable view would pass every click through this throttle; otherwise a second tap
        // within 400 ms is dropped.
        ivBack.setOnClickListener {
            // ignore clicks that follow the previous one within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivBack) > 400L || ivBack is Checkable) {
                ClickUtils.setLastClickTime(ivBack, currentTimeMillis)
                finish()
            }
        }

        // as? yields null when the extra is missing or of another type, which leads to the
        // toast-and-finish branch below.
        switchModel = intent?.getSerializableExtra("key_model") as? RulesSwitchModel
         switchModel?.let {
             // Replaces the fixed title set above with the rule's own name when it has one.
             findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(it.ruleName?:"干支设置")
            findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = it.userRuleSwitch == 1
            // This is set before bindClickListeners attaches the RadioGroup listener, so the
            // initial state is not posted back to the server. Only rbNear is set: a value of 2
            // just leaves rbNear unchecked.
            findViewById<RadioButton>(R.id.rbNear).isChecked = (it.userRuleComputeWay == 1)
             initAdapter()
             loadChildSettings()
             bindClickListeners()
        } ?: run {
            Toast.makeText(this,"未获取到干支设置数据",Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun initAdapter() {
        mAdapterGanZhiSet = RulesSwitchAdapter4()
        findViewById<RecyclerView>(R.id.rvGanZhiSet).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvGanZhiSet).adapter = mAdapterGanZhiSet
        mAdapterGanZhiSet.setListener(object : RulesSwitchAdapter4.RulesSwitchListener{
            override fun onSwitchChanged(
                groupPosition: Int,
                childPosition: Int,
                model: RulesSwitchSetModel
            ) {
                 // The adapter reports the group model and a child index, and the child is taken
                 // from that group's dataList. Whatever userSetingSwitch the child holds at call
                 // time is what gets sent.
                 val mData =model.dataList[childPosition]
                (mData as RulesSwitchSetChildModel).let{
                    updateChildSetting(it)
                }
            }

        })
    }

    /**
     * Sends one child's switch value, keyed by the child's id. No loading tip is shown first, but
     * dismissTip runs on both reply paths.
     */
    private fun updateChildSetting(model: RulesSwitchSetChildModel) {
        val request = RxHttp.postForm("api/paiPan/updateUserSetingChild")
        request.add("userId",UserManager.getInstance().userId)
        request.add("setingChildId",model.id)
        request.add("setingSwitch",model.userSetingSwitch)

        request.asClass(CommonNetResp::class.java).to(RxLife.toMain<CommonNetResp>(this)).subscribe({ dismissTip() }, { dismissTip() })
    }

    /**
     * Keyed by switchModel.id, while reset and the child load use switchModel.setingId. A missing
     * model sends an empty id.
     */
    private fun postRuleSetting(ruleType: String, ruleValue: String) {
        val request = RxHttp.postForm("api/paiPan/updateUserSeting")
        request.add("userId",UserManager.getInstance().userId)
        request.add("userSetingId",switchModel?.id?:"")
        request.add("ruleType",ruleType)
        request.add("ruleValue",ruleValue)

        request.asClass(CommonNetResp::class.java).to(RxLife.toMain<CommonNetResp>(this)).subscribe({ dismissTip() }, { dismissTip() })
    }

    /**
     * Asks the server to reset this rule type. Local state has already been reset by the caller.
     */
    private fun postReset() {
        val request = RxHttp.postForm("api/paiPan/resetUserSeting")
        request.add("userId",UserManager.getInstance().userId)
        request.add("ruleType",RuleType.TYPE_GAN_ZHI_RELATION.value)
        request.add("setingId",switchModel?.setingId?:"")

        request.asClass(CommonNetResp::class.java).to(RxLife.toMain<CommonNetResp>(this)).subscribe({ dismissTip() }, { dismissTip() })
    }

    private fun showResetDialog() {
        CommonTipsDialog.showDialog(
            mContext,
            "重置提醒",
            getString(R.string.text_reset_tips),
            leftBtnBgColor = 2131231125,
            rightText = "确认重置",
            rightTextColor = R.color.theme99cc33,
            listener = object : CommonTipsDialog.TipListener{
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    super.doLeftEvent(dialog)

                }

                // Resets the model and every child model locally first, refreshes the widgets and
                // the list, and notifies listeners; only after that is the reset sent to the
                // server.
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    switchModel?.resetUserSettingParams()
                    // The RadioGroup listener is bound by now, so changing the checked state here
                    // may also fire it and post a position update.
                    findViewById<RadioButton>(R.id.rbNear).isChecked = (switchModel?.userRuleComputeWay == 1)
                    findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = switchModel?.userRuleSwitch == 1

                    mAdapterGanZhiSet.data.forEach {
                        it.dataList.forEach {
                            it.resetUserSettingParams()
                        }
                    }

                    // Passing the same list back makes the adapter redraw the children with their
                    // reset values.
                    mAdapterGanZhiSet.setList(mAdapterGanZhiSet.data)

                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MODIFY_GAN_ZHI_SET,switchModel))
                    Toast.makeText(this@SetGanZhiRelationDetailActivity,"重置成功",Toast.LENGTH_SHORT).show()

                    postReset()
                }
            },
            rightBtnBgColor = 2131231162
        )
    }

    private fun showSwitchConfirmDialog() {
        CommonTipsDialog.showDialog(
            mContext,
            "修改提醒",
            getString(R.string.text_gan_zhi_relation_tips),
            leftBtnBgColor = 2131231125,
            rightText = "确认修改",
            rightTextColor = R.color.theme99cc33,
            listener = object : CommonTipsDialog.TipListener{
                // Cancelling restores the switch, because the click handler already deselected it
                // before opening this dialog.
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = true
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    switchModel?.userRuleSwitch = 0
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MODIFY_GAN_ZHI_SET,switchModel))
                    // The value is sent as text; for example, 0 becomes "0". If the model is null,
                    // an empty string is sent.
                    postRuleSetting(RuleType.TYPE_GAN_ZHI_RELATION.value,(switchModel?.userRuleSwitch?:"").toString())

                }
            },
            rightBtnBgColor = 2131231162
        )
    }

    private fun bindClickListeners() {
        val tvReset = findViewById<TextView>(R.id.tvReset)
        tvReset.setOnClickListener {
            // ignore clicks that follow the previous one within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvReset) > 400L || tvReset is Checkable) {
                ClickUtils.setLastClickTime(tvReset, currentTimeMillis)
                showResetDialog()
            }
        }
        // rbNear maps to 1 and rbFar to 2. Any other id leaves the value unchanged, but it is
        // still posted and sent.
        findViewById<RadioGroup>(R.id.rgLocation).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbNear -> switchModel?.userRuleComputeWay = 1
                R.id.rbFar -> switchModel?.userRuleComputeWay = 2
            }
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MODIFY_GAN_ZHI_SET,switchModel))
            postRuleSetting(RuleType.TYPE_GAN_ZHI_RELATION_POSITION.value,(switchModel?.userRuleComputeWay?:"").toString())
        }
        val ivSwitchCheck = findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck)
        ivSwitchCheck.setOnClickListener {
            // ignore clicks that follow the previous one within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivSwitchCheck) > 400L || ivSwitchCheck is Checkable) {
                ClickUtils.setLastClickTime(ivSwitchCheck, currentTimeMillis)
                // Turning the switch on applies at once. Turning it off only deselects the button
                // and waits for the confirm dialog, whose confirm button writes 0 and whose cancel
                // button re-selects it.
                findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected = !findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected
                if (findViewById<QMUIAlphaImageButton>(R.id.ivSwitchCheck).isSelected) {
                    switchModel?.userRuleSwitch = 1
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MODIFY_GAN_ZHI_SET,switchModel))
                    postRuleSetting(RuleType.TYPE_GAN_ZHI_RELATION.value,(switchModel?.userRuleSwitch?:"").toString())
                } else {
                    showSwitchConfirmDialog()
                }
            }
        }
    }

    /**
     * Shows a loading tip and fetches the child settings for this rule's setingId. The tip is
     * dismissed on both success and error.
     */
    private fun loadChildSettings() {
        showTip("正在加载")
        val request = RxHttp.postForm("api/paiPan/getUserSetingChild")
        request.add("userId",UserManager.getInstance().userId)
        request.add("setingId",switchModel?.setingId?:"")
        request.asClass(RulesSwitchSetResp::class.java).to(RxLife.toMain<RulesSwitchSetResp>(this)).subscribe({
            dismissTip()
            // The list is filled only when the reply code is 200. Any other code or an error
            // leaves it empty, and that empty list is also what a later reset walks over.
            if (it.code == 200) {
                mAdapterGanZhiSet.setList(it.obj.setingChildList)
            }
        }, { dismissTip() })
    }

}
