package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import app.core.util.UserManager
import app.net.oss.upload.util.singleClick
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CSReportSelectionDialog
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.GenerateReportStatusResp
import com.telmerel.sixjfkd.entity.UseCountModel
import com.telmerel.sixjfkd.entity.UseCountResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.entity.event.ServerPriceConfigModel
import com.telmerel.sixjfkd.entity.event.ServerPriceConfigResp
import com.telmerel.sixjfkd.loginAndVip.ui.CSReportPayActivity
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp

/**
 * 新建案例解析：选择案例（SelectComposingStickCaseActivity，回传 10001），选择报告类型与年份后生成；
 * 次数用完时进入 CSReportPayActivity 购买。生成成功后发 100020 刷新案例解析列表并打开报告。
 */
@SuppressLint("SetTextI18n")
class CSReportCreateActivity : AdActivity() {

    companion object {
        /** key_type this screen hands to the case picker, so it only takes back its own picks. */
        const val SELECT_CASE_TYPE = 2

        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(context, CSReportCreateActivity::class.java, arrayOf())
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    private var caseModel: ComposingStickCaseModel? = null
    private var useCount: UseCountModel? = null
    private var priceConfig: ServerPriceConfigModel? = null

    override fun getLayoutId(): Int = R.layout.activity_cs_report_create

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("新建案例解析")
        topBar.addLeftBackImageButton().singleClick { finish() }

        findViewById<TextView>(R.id.tvSelectCase).singleClick {
            SelectComposingStickCaseActivity.launch(mContext, SELECT_CASE_TYPE)
        }
        findViewById<TextView>(R.id.tvReportExample).singleClick {
            CSReportDetailTabActivity.start(mContext, "", 0, true)
        }
        findViewById<TextView>(R.id.tvGenerateReport).singleClick { onGenerateClick() }

        updateCountTips()
        loadUseCount()
        loadServerConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            10001 -> {
                if (event.object1 is ComposingStickCaseModel && event.object2 == SELECT_CASE_TYPE) {
                    caseModel = event.object1 as ComposingStickCaseModel
                    showCase()
                }
            }
            // Uses were bought or changed elsewhere.
            99995 -> loadUseCount()
        }
    }

    private fun showCase() {
        val model = caseModel ?: return
        findViewById<TextView>(R.id.tvSelectCase).text = model.caseName
        findViewById<TextView>(R.id.tvCaseInfo).text =
            "${if (model.sex == 1) "男" else "女"}  公历：${model.solarCalendar}"
    }

    private fun updateCountTips() {
        val model = useCount
        findViewById<TextView>(R.id.tvCountTips).text = if (model == null) {
            "暂未获取到案例解析使用次数"
        } else {
            "您已生成案例${model.useNumber}次，剩余${model.remainCount}次。"
        }
    }

    private fun loadUseCount() {
        RxHttp.postForm("featureUse/getCountOnUserVipType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", 1)
            .asClass(UseCountResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    useCount = resp.`object`
                }
                updateCountTips()
            }, {
                updateCountTips()
            })
    }

    private fun loadServerConfig() {
        RxHttp.postForm("api/bsServerConfigApi/getAppServerConfig")
            .add("appKey", "YOUR_APP_ID")
            .add("serverType", "5")
            .add("isGetVipAccNum", "1")
            .asClass(ServerPriceConfigResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    priceConfig = resp.data
                }
            }, {})
    }

    private fun onGenerateClick() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        if (caseModel == null) {
            showInfoTip(topBar, "请先选择案例")
            return
        }
        if ((useCount?.remainCount ?: 0) > 0) {
            CSReportSelectionDialog(mContext, mListener = object : CSReportSelectionDialog.OnFuncListener {
                override fun onGenerateReportClick(reprtTypePos: Int, reportYear: String) {
                    generateReport(0, reprtTypePos, reportYear)
                }
            }).show()
        } else if (priceConfig != null) {
            CSReportPayActivity.start(mContext, priceConfig!!)
        } else {
            showErrorTip(topBar, "请尝试重新生成")
        }
    }

    private fun generateReport(isRepeatGenerate: Int, reportType: Int, reportYear: String) {
        val model = caseModel ?: return
        // The use is taken off the label at once and given back when generation fails.
        useCount?.run { remainCount--; useNumber++ }
        updateCountTips()
        showTip("正在生成案例解析")
        RxHttp.postForm("api/baZi/savePaiPanReportOnDataType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("solarTime", model.solarTime)
            .add("zaoZiTime", model.getDateFormat())
            .add("sex", model.sex)
            .add("reportName", model.caseName)
            .add("isRepeatGenerate", isRepeatGenerate)
            .add("reportType", reportType)
            .add("userSelectYear", reportYear)
            .asClass(GenerateReportStatusResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                if (resp.code == 200 && resp.data.status == 200) {
                    EventBus.getDefault().post(EventBusBean(100020))
                    CSReportDetailTabActivity.start(
                        mContext, model.getDateFormat(), model.sex, false,
                        reportType.toString(), resp.data.userReportId
                    )
                    finish()
                } else if (resp.code == 200 && resp.data.status == 202) {
                    rollbackUseCount()
                    // A report matching this case already exists; generating again spends one more use.
                    CommonTipsDialog.showDialog(
                        mContext,
                        content = "您有一份案例解析与当前案例完全吻合，确认再次生成案例解析？",
                        rightText = "再次生成",
                        rightTextColor = R.color.white,
                        listener = object : CommonTipsDialog.TipListener {
                            override fun doRightEvent(dialog: CommonTipsDialog) {
                                generateReport(1, reportType, reportYear)
                            }
                        }
                    )
                } else {
                    rollbackUseCount()
                    Toast.makeText(this, "生成失败：${resp.msg}", Toast.LENGTH_SHORT).show()
                }
            }, { e ->
                dismissTip()
                rollbackUseCount()
                Toast.makeText(this, "生成失败：${e.message}", Toast.LENGTH_SHORT).show()
            })
    }

    private fun rollbackUseCount() {
        useCount?.run { remainCount++; useNumber-- }
        updateCountTips()
    }
}
