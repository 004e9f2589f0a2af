/*
 * Screen where a logged-in user picks one of thirteen rule types for the shen sha model passed in
 * through the intent, and saves it to the server. Each radio click writes the index matching the
 * button's label, looked up in WuXingUtils.ganZhiIndexMap, straight into shenShaModel. Pressing 完成
 * compares that index with the value the page opened with. If they are equal the page just closes;
 * otherwise a confirm dialog leads to a form POST. On success the model gets the returned result
 * list and is broadcast over EventBus before the page closes.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Checkable
import android.widget.RadioButton
import android.widget.Toast
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import app.bazi.core.helper.WuXingUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel
import com.telmerel.sixjfkd.entity.UpdateShenShaTypResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class SetShenShaTypeActivity : AdActivity() {

    /**
     * Set once in init from the intent extra, then changed in place by every radio click, before
     * any request is sent.
     */
    private var shenShaModel: RulesSwitchShenShaModel? = null


    //当前选子的选项
    private var selectedButton: RadioButton? = null
    /**
     * Holds the rule type the model had when the page opened. The 完成 button compares against it to
     * decide whether a request is needed.
     */
    private var userRuleType:Int=2 //页面初始展示后的用户真正设置

    companion object {
        /**
         * Users who are not logged in go to the login screen and never reach this page. The
         * "key_model" key must match the one init reads.
         */
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            //判断用户是否登陆
            if (UserManager.getInstance().isLogin){
                AnkoInternals.internalStartActivity(
                    context, SetShenShaTypeActivity::class.java,
                    arrayOf("key_model" to model)
                )
            }else{
                LoginIndexActivity.start(context,false)
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_set_shen_sha_type

    /**
     * Each call runs findViewById again. The buttons' texts must equal values in ganZhiIndexMap,
     * or both the lookup on click and the restore on open find nothing.
     */
    private fun getRadioButtons(): List<RadioButton> = listOf(
        findViewById(R.id.rbGanDuiGan),
        findViewById(R.id.rbGanDuiZhi),
        findViewById(R.id.rbGanDuiGanZhi),
        findViewById(R.id.rbZhiDuiGan),
        findViewById(R.id.rbZhiDuiZhi),
        findViewById(R.id.rbZhiDuiGanZhi),
        findViewById(R.id.rbGanZhiDuiGan),
        findViewById(R.id.rbGanZhiDuiZhi),
        findViewById(R.id.rbGanZhiDuiGanZhi),
        findViewById(R.id.rbNaYinDuiGan),
        findViewById(R.id.rbNaYinDuiZhi),
        findViewById(R.id.rbNaYinDuiGanZhi),
        findViewById(R.id.rbGanZhiYiZhu)
    )

    private fun bindRadioButtons() {

        // Only one button stays checked because the handler clears the previously tracked
        // selectedButton itself.
        getRadioButtons().forEach { radioButton ->

            radioButton.setOnClickListener {
                // 400 毫秒内的重复点击忽略，可选中的控件不受限制
                val currentTimeMillis = System.currentTimeMillis()
                // A RadioButton is always Checkable, so this condition passes on every click.
                if (currentTimeMillis - ClickUtils.getLastClickTime(radioButton) > 400L || radioButton is Checkable) {
                    ClickUtils.setLastClickTime(radioButton, currentTimeMillis)
                    // 取消上一个
                    selectedButton?.isChecked = false
                    // 设置当前选中
                    radioButton.isChecked = true
                    selectedButton = radioButton
                    // The index comes from a reverse search over the map's values. If no label
                    // matches, the index falls back to 2.
                    val ruleTypeDescription = radioButton.text.toString()
                    // 从 map 中获取对应的 index
                    val ruleTypeIndex = WuXingUtils.ganZhiIndexMap
                        .entries
                        .firstOrNull { it.value == ruleTypeDescription }
                        ?.key
                        ?: 2 // 兜底值

                    // This updates the shared model right away; no request is sent until 完成 is
                    // confirmed.
                    shenShaModel?.userRuleType=ruleTypeIndex?:2
                    Log.d(
                        "SetShenShaType",
                        "选中: $ruleTypeDescription, userRuleType=${shenShaModel?.userRuleType}"
                    )
                }

            }
        }

    }

     /**
      * ruleType is the decimal string of the index, for example "5". The response is observed on
      * the main thread and tied to this activity's lifecycle through RxLife.
      */
     private fun updateUserRuleType(ruleType: String) {
        showTip("正在修改")
        val post = RxHttp.postForm("api/paiPan/updateUserSetingShenSha")
        post.add("userId", UserManager.getInstance().userId)
        post.add("setingShenShaId", shenShaModel?.id)
        post.add("updateValueKey", "userRuleType")
        post.add("userRuleValue", ruleType)

        post.asClass(UpdateShenShaTypResp::class.java)
            .to(RxLife.toMain<UpdateShenShaTypResp>(this))
            .subscribe(
                { resp -> onUpdateSuccess(resp) },
                { throwable -> onUpdateError(throwable) }
            )
    }

    /**
     * Only code 200 counts as success. Any other code shows the server's msg, or "01" when msg is
     * empty, and keeps the page open.
     */
    private fun onUpdateSuccess(resp: UpdateShenShaTypResp) {
        dismissTip()
        val code = resp.code
        if (code == 200) {

            shenShaModel?.userResultDataList = resp.data

            // Listeners for TAG_SET_SHEN_SHA_TYPE receive the same model object, now holding the
            // new userResultDataList.
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SET_SHEN_SHA_TYPE, shenShaModel))

            finish()
        } else {
            Toast.makeText(
                this,
                "修改失败（${resp.msg.ifEmpty { "01" }}）",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Covers network or parsing failures. It shows the exception message, or "02" when the message
     * is null or empty.
     */
    private fun onUpdateError(throwable: Throwable) {
        dismissTip()
        Toast.makeText(
            this,
            "修改失败（${throwable.message.orEmpty().ifEmpty { "02" }}）",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Checks the button whose label maps to the model's current index, and records it so the first
     * later click unchecks it. If the index has no map entry or no button text matches, nothing is
     * checked.
     */
    private fun restoreSelectedButton()
    {

        val ganZhiIndexMap = WuXingUtils.ganZhiIndexMap
        var selectedText: String? = null

        // 查找当前 userRuleType 对应的描述
        selectedText = ganZhiIndexMap[shenShaModel?.userRuleType]

        if (selectedText != null) {
            // 查找并赋值——找到第一个 RadioButton，其 text 等于 selectedText
            var found= getRadioButtons().firstOrNull { it.text==selectedText }
            if (found!=null){
                found.isChecked=true
                selectedButton=found

            }else{
                Log.d("testXX","未找到匹配的RadioButton")
            }
        }
    }

    /**
     * The order matters: the model must be loaded before restoreSelectedButton and
     * bindRadioButtons read shenShaModel.
     */
    override fun init() {

        val topBar: QMUITopBarLayout = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("条件种类")
        val  backButton: QMUIAlphaImageButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ClickUtils ignores a second tap within 400 ms of the last recorded one, unless the
            // view is Checkable.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable){
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        val true_ = topBar.addRightTextButton("完成", R.id.topbar_right_button)
        // -0x1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        true_.setTextColor(-0x1)
        true_.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(true_) > 400L || true_ is Checkable){
                ClickUtils.setLastClickTime(true_, currentTimeMillis)

                // For example, if the page opened at 2 and the user ends on a label mapping to 2,
                // it closes without a request.
                if ((shenShaModel?:null)?.userRuleType?.equals(userRuleType)==true){
                   finish()
                }else{
                    showTipsDialog()
                }

            }
        }

        val model = intent?.getSerializableExtra("key_model")
        // A missing extra or one of the wrong type ends the page before shenShaModel is used
        // anywhere.
        if (model == null || model !is RulesSwitchShenShaModel ) {
            Toast.makeText(this, "未获取到神煞类型数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        shenShaModel=model
        // A model without userRuleType falls back to 2, the same default the click lookup uses.
        userRuleType=shenShaModel?.userRuleType?:2

        restoreSelectedButton()
        bindRadioButtons()


    }

    private fun showTipsDialog() {
        CommonTipsDialog.showDialog(
            mContext,
            "修改提醒", "修改设置对应的其他设置将失效，请确认是否修改！",
            rightText = "确认修改", rightTextColor = R.color.btn_up,
            listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // Only the right button triggers the save. It sends the index currently stored
                    // in the model.
                    updateUserRuleType(shenShaModel?.userRuleType.toString())
                }
            }, rightBtnBgColor = R.drawable.shape_confirm_btn
        )
    }
}
