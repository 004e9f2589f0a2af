package com.telmerel.sixjfkd.loginAndVip.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import app.bazi.helper.ArithmeticUtils
import app.bazi.helper.VipConfigHolder
import app.core.util.UserManager
import com.blankj.utilcode.util.SPUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.SwitchSetData
import com.telmerel.sixjfkd.loginAndVip.model.CouponModel
import com.telmerel.sixjfkd.loginAndVip.model.VipConfigModel
import com.telmerel.sixjfkd.loginAndVip.model.VipConfigResp
import com.telmerel.sixjfkd.loginAndVip.model.VipGoodsModel
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import rxhttp.wrapper.param.RxHttp

/**
 * 会员购买页基类：加载会员商品，管理选中商品与支付方式，发起支付。
 * Status codes passed to showVipStatus / onLoadError: 10001 activity config, 10002 goods.
 */
abstract class BasePayActivity : BaseActivity() {

    enum class PageTypeEnum(val type: Int) {
        PAGE_TYPE_VIP(1),
        PAGE_TYPE_DIALOG_VIP(2)
    }

    var vipConfig: VipConfigModel = VipConfigModel()
    var vipGoodsList: ArrayList<VipGoodsModel> = ArrayList()

    // The getter is renamed on the JVM so that getSelectedVipGoods() can exist beside the property.
    @get:JvmName("selectedVipGoodsValue")
    var selectedVipGoods: VipGoodsModel? = null

    /** Whether the user holds claimed coupons; set through setHasCoupon. */
    var isPayProcessing = false
        private set

    /** Which kind of page this is: a PageTypeEnum type. */
    abstract val pageType: Int

    /** The view that error tips are anchored to. */
    abstract val topBarView: View

    abstract fun initViews()

    override fun init() {
        initViews()
        getVipConfigFromServer(true)
    }

    override fun doOnBackPressed() {
        showBuyDialog()
    }

    /** Leaving the page; subclasses show a retention dialog first and call this to really leave. */
    open fun showBuyDialog() {
        finish()
    }

    fun getSelectedVipGoods(): VipGoodsModel? = selectedVipGoods

    val selectedProductPrice: String?
        get() = selectedVipGoods?.productPrice

    fun setHasCoupon(hasCoupon: Boolean) {
        isPayProcessing = hasCoupon
    }

    fun getSp(): SPUtils = SPUtils.getInstance("sp_vip_pay")

    fun getActivityStartTime(): Long = getSp().getLong("key_activity_start_time", 0L)

    fun saveStartTime(key: String) {
        getSp().put(key, System.currentTimeMillis())
    }

    /**
     * Milliseconds left of a countdown lasting downTimeMills. Type 1 is the activity countdown,
     * counted from the saved activity start time; it starts again once a whole period has passed.
     * Type 2 is a coupon countdown, counted from startTime and ending at 0. Without a start time
     * the whole countdown is left.
     */
    fun getRemainderTime(downTimeMills: Long, type: Int, startTime: Long = 0L): Long {
        val start = if (type == 1) getActivityStartTime() else startTime
        if (start <= 0L || downTimeMills <= 0L) return downTimeMills
        val passed = (System.currentTimeMillis() - start).coerceAtLeast(0L)
        return if (type == 1) {
            downTimeMills - passed % downTimeMills
        } else {
            (downTimeMills - passed).coerceAtLeast(0L)
        }
    }

    /** Shows the loaded part: 10001 activity config, 10002 goods. */
    open fun showVipStatus(code: Int) {
    }

    open fun onLoadError(code: Int) {
        if (code == 10002) {
            dismissTip()
            showErrorTip(topBarView, "会员数据加载失败")
        }
        onPayStatusChanged(code)
    }

    /** Tells the page that part `status` (10001 activity config, 10002 goods) is unavailable. */
    open fun onPayStatusChanged(status: Int) {
    }

    fun getVipConfigFromServer(showLoading: Boolean) {
        if (showLoading) showTip("加载中")
        RxHttp.get("api/getVipConfig")
            .add("userId", UserManager.getInstance().getUserId())
            .asClass(VipConfigResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resp ->
                    if (resp.code != 200 || resp.data.vipPriceList.isEmpty()) {
                        onLoadError(10002)
                        return@subscribe
                    }
                    dismissTip()
                    vipConfig = resp.data
                    VipConfigHolder.vipConfig = resp.data
                    vipGoodsList = resp.data.vipPriceList
                    // The goods flagged isSelect == 1 are preselected (the last one if several),
                    // otherwise the first.
                    selectedVipGoods = vipGoodsList.lastOrNull { it.isSelect == 1 } ?: vipGoodsList[0]
                    showVipStatus(10002)
                    onGoodsSelected()
                },
                { onLoadError(10002) }
            )
    }

    /** Called after selectedVipGoods changes. */
    open fun onGoodsSelected() {
    }

    /** Called when the countdown of the current coupon has run out. */
    open fun onStartTimeExpired() {
    }

    /** The coupon that applies to the selected goods, if any. */
    open fun getAvailableCoupon(): CouponModel? = null

    /** The coupon used for the price shown and paid. */
    open fun getCurrentCoupon(): CouponModel? = null

    @get:JvmName("currentCouponValue")
    val currentCoupon: CouponModel?
        get() = getCurrentCoupon()

    /** The price less the current coupon, never below 0; the price as given if it is no number. */
    fun calculateDiscountedPrice(price: String): String {
        val coupon = getCurrentCoupon() ?: return price
        val origin = price.toDoubleOrNull() ?: return price
        val off = coupon.price.toDoubleOrNull() ?: return price
        return ArithmeticUtils.formatDecimal(ArithmeticUtils.subtract2(origin, off, 2).coerceAtLeast(0.0))
    }

    /** "¥" and the price, the currency sign smaller. */
    fun buildPriceSpan(price: String): CharSequence {
        if (price.isEmpty()) return ""
        val text = SpannableString("¥$price")
        text.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    /** Pays for goods with WeChat Pay (isWechat) or Alipay. */
    fun payProcessing(isWechat: Boolean, goods: VipGoodsModel?) {
        if (goods == null) {
            showMessage("会员数据加载失败")
            return
        }
        showTip("正在发起支付")
        requestPayment(if (isWechat) "wxpay" else "alipay", goods) { paid ->
            dismissTip()
            if (paid) {
                // Membership is granted only by what the server reports for the user.
                FuncSwitchUtils.checkUserVip()
            } else {
                showErrorTip(topBarView, "支付未完成")
            }
            onPayResult(if (paid) PAY_RESULT_PAID else PAY_RESULT_UNPAID)
        }
    }

    /**
     * Stand-in for the outside billing services (WeChat Pay, Alipay): none can be reached here,
     * so every request is answered as not paid.
     */
    private fun requestPayment(payWay: String, goods: VipGoodsModel, onResult: (Boolean) -> Unit) {
        window.decorView.post { onResult(false) }
    }

    /** Called after a payment attempt with PAY_RESULT_PAID or PAY_RESULT_UNPAID. */
    open fun onPayResult(type: Int) {
    }

    fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Shows the pay methods the switch config offers (both, WeChat only or Alipay only; the
         * spacer only with both) and keeps at most one of them checked.
         */
        fun setupPayMethodViews(rbWechat: RadioButton, rbAlipay: RadioButton, viewSpace: View?) {
            rbWechat.setOnCheckedChangeListener { _, checked -> if (checked) rbAlipay.isChecked = false }
            rbAlipay.setOnCheckedChangeListener { _, checked -> if (checked) rbWechat.isChecked = false }
            when (FuncSwitchUtils.payMethod) {
                SwitchSetData.PAY_METHOD_WECHAT -> {
                    rbAlipay.visibility = View.GONE
                    viewSpace?.visibility = View.GONE
                    rbWechat.isChecked = true
                }
                SwitchSetData.PAY_METHOD_ALIPAY -> {
                    rbWechat.visibility = View.GONE
                    viewSpace?.visibility = View.GONE
                    rbAlipay.isChecked = true
                }
                else -> {
                    rbWechat.visibility = View.VISIBLE
                    rbAlipay.visibility = View.VISIBLE
                    viewSpace?.visibility = View.VISIBLE
                }
            }
        }

        const val PAY_RESULT_UNPAID = 0
        const val PAY_RESULT_PAID = 1
    }
}
