package com.telmerel.sixjfkd.loginAndVip.ui

import android.content.Context
import android.widget.RadioButton
import android.widget.TextView
import app.core.util.UserManager
import app.net.oss.upload.util.singleClick
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.entity.event.ServerPriceConfigModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 购买案例解析次数：显示服务名与价格（会员价/原价），选择微信或支付宝后发起支付；
 * 支付成功后发 99995，案例解析页据此重新读取剩余次数。
 */
class CSReportPayActivity : AdActivity() {

    companion object {
        fun start(context: Context, model: ServerPriceConfigModel) {
            // Buying needs an account the purchase can be credited to.
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(context, false)
                return
            }
            AnkoInternals.internalStartActivity(
                context, CSReportPayActivity::class.java, arrayOf("key_model" to model)
            )
        }
    }

    private var priceConfig: ServerPriceConfigModel = ServerPriceConfigModel()

    override fun getLayoutId(): Int = R.layout.activity_cs_report_pay

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("购买案例解析")
        topBar.addLeftBackImageButton().singleClick { finish() }

        priceConfig = intent.getSerializableExtra("key_model") as? ServerPriceConfigModel ?: ServerPriceConfigModel()

        findViewById<TextView>(R.id.tvServerName).text =
            priceConfig.serverName.ifEmpty { priceConfig.serverTypeName.ifEmpty { "案例解析" } }
        findViewById<TextView>(R.id.tvPrice).text = "¥${priceConfig.getPrice()}"
        // Members pay memberPrice; everyone else sees what a member would pay.
        findViewById<TextView>(R.id.tvPriceTips).text =
            if (UserManager.getInstance().isVip()) "会员价，原价 ¥${priceConfig.normalPrice}"
            else "原价 ¥${priceConfig.normalPrice}，会员价 ¥${priceConfig.memberPrice}"

        val rbWechat = findViewById<RadioButton>(R.id.rbWechat)
        val rbAlipay = findViewById<RadioButton>(R.id.rbAlipay)
        BasePayActivity.setupPayMethodViews(rbWechat, rbAlipay, findViewById(R.id.viewSpace))

        findViewById<TextView>(R.id.tvPay).singleClick {
            if (!rbWechat.isChecked && !rbAlipay.isChecked) {
                showInfoTip(topBar, "请选择支付方式")
                return@singleClick
            }
            showTip("正在发起支付")
            requestPayment(if (rbWechat.isChecked) "wxpay" else "alipay") { paid ->
                dismissTip()
                if (paid) {
                    // The server credits the uses; the listening pages reload the remaining count.
                    EventBus.getDefault().post(EventBusBean(99995))
                    showSuccessTip(topBar, "支付成功")
                    finish()
                } else {
                    showErrorTip(topBar, "支付未完成")
                }
            }
        }
    }

    /**
     * Stand-in for the outside billing services (WeChat Pay, Alipay): none can be reached here,
     * so every request is answered as not paid.
     */
    private fun requestPayment(payWay: String, onResult: (Boolean) -> Unit) {
        window.decorView.post { onResult(false) }
    }
}
