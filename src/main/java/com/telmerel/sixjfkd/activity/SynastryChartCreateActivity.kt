/*
 * Runs the screen where two chart cases are paired for a 合盘 analysis, or where the user moves on
 * to a multi-chart comparison. Each case slot is filled either from the launch extra or from a
 * selector screen. The chosen case comes back through doEvent, and the selectingRight flag decides
 * which slot receives it. Both action buttons first record funcType and show an ad, and
 * onAdCompleted then dispatches on that value. The 合盘 path checks that both slots are filled and
 * may show a tips dialog. It then posts the pair to the server, and on success opens the detail
 * screen and finishes.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.ReportLoadingDialog
import com.telmerel.sixjfkd.dialog.SystemTipsGameDialog
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.SynastryChartDetailResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.lastClickTime
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import kotlinx.android.synthetic.main.activity_synastry_chart_create.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 合盘
 */
@SuppressLint("SetTextI18n")
class SynastryChartCreateActivity : AdActivity() {
    /**
     * Records which slot the selector was opened for. It must be set before launching the
     * selector, because doEvent reads it when the picked case arrives.
     */
    private var selectingRight = false
    /**
     * A null value means the left slot is empty. startHePanCheck refuses to submit while either
     * slot is null.
     */
    private var leftCase: ComposingStickCaseModel? = null
    private var rightCase: ComposingStickCaseModel? = null
    /**
     * Holds the feature waiting for an ad to finish. It is set just before showAd, and
     * onAdCompleted reads it and then clears it.
     */
    private var funcType: FuncEnum? = null
    /**
     * Decides whether the tips dialog appears before saving. It is loaded from preferences in init
     * with a default of true, and the dialog's choice can update it.
     */
    private var showTips = true

    override fun getLayoutId(): Int = R.layout.activity_synastry_chart_create

    override fun init() {
        topBar.setTitle("合盘")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // The debounce keeps a separate lastClickTime on each view. For example, a click at
            // 1000 ms is accepted and stored, a click at 1300 ms is dropped (300 is not over 400),
            // and a click at 1401 ms is accepted. A Checkable view always passes. Every listener
            // below repeats this pattern.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // An optional case passed through launch fills the left slot. The extra is ignored if it
        // is null or of another type.
        val m = intent.getSerializableExtra("key_model")
        if (m != null && m is ComposingStickCaseModel) {
            leftCase = m
            showLeftCase(m)
        }

        // This preference key is the same string that is handed to SystemTipsGameDialog in
        // startHePanCheck.
        showTips = SharedPrefsHelper(
            mContext,
            "sp_name_constant"
        ).getBoolean2("key_game_tips_he_pan", true)

        tvRecord.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvRecord.lastClickTime > 400L || tvRecord is Checkable) {
                tvRecord.lastClickTime = currentTimeMillis
                SynastryChartListActivity.start(mContext)
            }
        }

        tvSynastryChart.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvSynastryChart.lastClickTime > 400L || tvSynastryChart is Checkable) {
                tvSynastryChart.lastClickTime = currentTimeMillis
                // funcType has to be set before showAd, or onAdCompleted would not know which
                // feature to open.
                funcType = FuncEnum.FUNC_HE_PAN
                showAd(FuncEnum.FUNC_HE_PAN)
            }
        }

        ivResetCase.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivResetCase.lastClickTime > 400L || ivResetCase is Checkable) {
                ivResetCase.lastClickTime = currentTimeMillis
                // Showing the add overlay again and nulling leftCase makes the left slot count as
                // empty, so submission is blocked until a new case is picked.
                viewAddReport.visibility = View.VISIBLE
                leftCase = null
            }
        }

        ivResetCase2.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivResetCase2.lastClickTime > 400L || ivResetCase2 is Checkable) {
                ivResetCase2.lastClickTime = currentTimeMillis
                viewAddReport2.visibility = View.VISIBLE
                rightCase = null
            }
        }

        viewAddReport.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - viewAddReport.lastClickTime > 400L || viewAddReport is Checkable) {
                viewAddReport.lastClickTime = currentTimeMillis
                // Request code 3 is the value doEvent checks in object2, so the returning case is
                // only accepted for this screen's selection.
                selectingRight = false
                SelectComposingStickCaseActivity.launch(mContext, 3)
            }
        }

        viewAddReport2.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - viewAddReport2.lastClickTime > 400L || viewAddReport2 is Checkable) {
                viewAddReport2.lastClickTime = currentTimeMillis
                selectingRight = true
                SelectComposingStickCaseActivity.launch(mContext, 3)
            }
        }

        tvExample.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvExample.lastClickTime > 400L || tvExample is Checkable) {
                tvExample.lastClickTime = currentTimeMillis
                SynastryChartDetailActivity.launch(mContext, 11111L, true)
            }
        }

        tvMultiChart.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvMultiChart.lastClickTime > 400L || tvMultiChart is Checkable) {
                tvMultiChart.lastClickTime = currentTimeMillis
                funcType = FuncEnum.FUNC_DUO_PAN_DUI_BI
                showAd(FuncEnum.FUNC_DUO_PAN_DUI_BI)
            }
        }
    }

    override fun onAdCompleted() {
        // Posting to topBar runs the dispatch later on the main thread. If no feature is pending,
        // the lambda simply returns.
        topBar.post {
            val fe = funcType ?: return@post
            when (fe) {
                FuncEnum.FUNC_HE_PAN -> startHePanCheck()
                FuncEnum.FUNC_DUO_PAN_DUI_BI -> MultiChartDetailTabActivity.start(mContext)
                else -> Unit
            }
            // Cleared even when startHePanCheck stops early, so pressing the button again means
            // going through the ad again.
            funcType = null
        }
    }

    private fun startHePanCheck() {
        val left = leftCase
        if (left == null) {
            // Both checks show the same message, whichever slot is missing.
            showErrorTip(topBar, "请先添加合盘命主")
            return
        }
        val right = rightCase
        if (right == null) {
            showErrorTip(topBar, "请先添加合盘命主")
            return
        }

        // With tips enabled, saveHePan runs only from the dialog's right-button callback. That
        // callback also stores the user's showTips choice for the rest of this activity's life.
        if (showTips) {
            val dialog = SystemTipsGameDialog(
                mContext,
                "key_game_tips_he_pan",
                object : SystemTipsGameDialog.TipListener {
                    override fun doRightEvent(dialog: SystemTipsGameDialog, showTips: Boolean) {
                        this@SynastryChartCreateActivity.showTips = showTips
                        saveHePan()
                    }
                }
            )
            dialog.show()
        } else {
            saveHePan()
        }
    }

    private fun saveHePan() {
        // The loading dialog may be null, so every dismiss uses a safe call.
        val loadingDialog: ReportLoadingDialog? = showLoadingDialog("正在加载")
        val left = leftCase
        val right = rightCase

        // Both cases are non-null here because this method is reached only through
        // startHePanCheck, after its checks. The safe calls just pass nulls through otherwise.
        val req = RxHttp.postForm("api/paiPan/saveUserHePan")
        req.add("appid", "YOUR_APP_ID")
        req.add("userId", UserManager.getInstance().userId)
        req.add("userCaseIdLeft", left?.id)
        req.add("solarTimeLeft", left?.solarTime)
        req.add("sexLeft", left?.sex)
        req.add("userCaseNameLeft", left?.caseName)
        req.add("userCaseIdRight", right?.id)
        req.add("solarTimeRight", right?.solarTime)
        req.add("sexRight", right?.sex)
        req.add("userCaseNameRight", right?.caseName)

        // RxLife.toMain delivers results on the main thread and binds the subscription to this
        // activity's lifecycle.
        req.asClass(SynastryChartDetailResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                //请求成功的回调
                dismissTip()
                loadingDialog?.dismiss()
                // Only code 200 counts as success. It opens the detail screen with the returned
                // hePanId, broadcasts the creation event and closes this screen. Any other code
                // shows toast (01) with the server message, and a thrown error shows toast (02).
                if (resp.code == 200) {
                    SynastryChartDetailActivity.launch(mContext, resp.obj.hePanId)
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SYNASTRY_CHART_CREATE_SUCCESS))
                    finish()
                } else {
                    Toast.makeText(this,"分析失败(01)："+resp.msg,Toast.LENGTH_SHORT).show()
                }
            }, { t ->
                //请求失败回调
                loadingDialog?.dismiss()
                dismissTip()
                Toast.makeText(this,"分析失败(02)："+t.message,Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * getColorInt returns a color resource id for the given stem or branch value, and
     * ContextCompat turns that id into the actual color.
     */
    private fun setStemValue(t: TextView, tianGanValue: String, model: ComposingStickCaseModel) {
        t.text = tianGanValue
        val wx: Int = model.getColorInt(tianGanValue)
        t.setTextColor(ContextCompat.getColor(mContext, wx))
    }

    /**
     * Hiding the add overlay shows the filled card. Columns 2 to 5 hold the year, month, day and
     * hour pillars, stems on the top row and branches on the bottom row.
     */
    private fun showLeftCase(model: ComposingStickCaseModel) {
        viewAddReport.visibility = View.GONE
        tvCaseName.text = model.caseName
        tvSex.text = "(" + WuXingUtils.getGenderName(model.sex) + ")"
        tvDateTime.text = "公历:" + model.getSolarTimeText()
        tvLunarDateTime.text = "农历:" + model.getLunarDateFormat()
        tvZodiac.text = "生肖:${model.animal}"

        setStemValue(tvTianGanValue2,model.tianGanYear,model)
        setStemValue(tvTianGanValue3,model.tianGanMonth,model)
        setStemValue(tvTianGanValue4,model.tianGanDay,model)
        setStemValue(tvTianGanValue5,model.tianGanHour,model)

        setStemValue(tvDiZhiValue2,model.diZhiYear,model)
        setStemValue(tvDiZhiValue3,model.diZhiMonth,model)
        setStemValue(tvDiZhiValue4,model.diZhiDay,model)
        setStemValue(tvDiZhiValue5,model.diZhiHour,model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Events with another tag, another request code or a non-case payload are ignored.
        if (event.tag == EventTagConfig.TAG_SELECT_CASE && event.`object2` == 3 && event.`object1` is ComposingStickCaseModel) {
            when (val model = event.`object1`) {
                is ComposingStickCaseModel -> {
                    if (selectingRight) {
                        rightCase = model
                        showRightCase(model)
                    } else {
                        leftCase = model
                        showLeftCase(model)
                    }
                }
            }
        }
    }

    /**
     * Mirrors showLeftCase for the right card, whose views carry a trailing 2.
     */
    private fun showRightCase(model: ComposingStickCaseModel) {
        viewAddReport2.visibility = View.GONE
        tvCaseName2.text = model.caseName
        tvSex2.text = "(" + WuXingUtils.getGenderName(model.sex) + ")"
        tvDateTime2.text = "公历:" + model.getSolarTimeText()
        tvLunarDateTime2.text = "农历:" + model.getLunarDateFormat()
        tvZodiac2.text = "生肖:${model.animal}"

        setStemValue(tvTianGanValue22,model.tianGanYear,model)
        setStemValue(tvTianGanValue32,model.tianGanMonth,model)
        setStemValue(tvTianGanValue42,model.tianGanDay,model)
        setStemValue(tvTianGanValue52,model.tianGanHour,model)

        setStemValue(tvDiZhiValue22,model.diZhiYear,model)
        setStemValue(tvDiZhiValue32,model.diZhiMonth,model)
        setStemValue(tvDiZhiValue42,model.diZhiDay,model)
        setStemValue(tvDiZhiValue52,model.diZhiHour,model)
    }

    companion object {
        /**
         * A user who is not logged in is sent to the login screen instead. The model travels as
         * the "key_model" extra and may be null, in which case init leaves the left slot empty.
         */
        fun launch(context: Context, model: ComposingStickCaseModel? = null) {
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(
                    context,
                    SynastryChartCreateActivity::class.java,
                    arrayOf("key_model" to model)
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
