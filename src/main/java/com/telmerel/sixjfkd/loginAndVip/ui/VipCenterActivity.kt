/*
 * Runs a membership purchase screen: a horizontal goods list, a vertical equities list, the user's
 * name with today's chart count, payment method radio buttons and a clickable agreement line. The
 * overridden showVipStatus, updateCoupon and onPayStatusChanged switch views on and off, refresh
 * the price lines and start two CountDownTimerView timers, one for the activity in downTimeView
 * and one for the coupon in downTimeViewTip. The buyNow text view's selected state acts as the
 * agreement consent that payVip checks. The tag on tvCouponDesc decides whether tapping the coupon
 * panel may claim a coupon. Leaving by the back button goes through showBuyDialog, and both timers
 * are cancelled in onDestroy.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity
import com.telmerel.sixjfkd.dialog.BuyExitCouponTipsDialog
import com.telmerel.sixjfkd.dialog.BuyExitTipsDialog
import com.telmerel.sixjfkd.dialog.BuyProtocolTipDialog
import com.telmerel.sixjfkd.loginAndVip.model.CouponModel
import com.telmerel.sixjfkd.loginAndVip.model.VipGoodsModel
import com.telmerel.sixjfkd.util.FuncEnum
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.countdowntime.CountDownTimerView
import com.bumptech.glide.Glide
import app.ui.adapter.VipFuncAdapter2
import app.ui.adapter.VipGoodsAdapter2
import app.core.ui.nav.BrandUtils
import app.bazi.helper.FuncUsageRecorder
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import org.jetbrains.anko.internals.AnkoInternals

/**
 * VIP 中心页面，支持活动倒计时与优惠券。
 */
class VipCenterActivity : BaseVipActivity() {

    /**
     * Equities rows taken from vipConfig.bsEquities; lateinit, so initVipContentList must run in
     * initViews before the 10002 branch of showVipStatus uses it.
     */
    private lateinit var contentAdapter: VipFuncAdapter2
    /**
     * Goods adapter whose checked position is kept in step with selectedVipGoods by
     * onConfigItemClick and by the isSelect scan in showVipStatus.
     */
    private lateinit var configAdapter: VipGoodsAdapter2

    override val topBarView: View
        get() = findViewById(R.id.topBar)

    override val pageType: Int
        get() = BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type

    override fun getLayoutId(): Int = R.layout.activity_vip_center

    /**
     * Builds the static parts after the base setup: a white back button that routes to
     * onBackClick, so leaving shows the retention dialogs, a fully transparent top bar (alpha 0),
     * user info, both lists, the payment method views and the agreement text; the adapters must
     * exist before any status callback fills them.
     */
    override fun initViews() {
        super.initViews()
        (findViewById<QMUITopBarLayout>(R.id.topBar))!!
            .addLeftImageButton(
                R.mipmap.icon_topbar_baseline_white_24,
                R.id.topbar_left_iv_back
            )
            .setOnClickListener { this.onBackClick(it) }
        (findViewById<QMUITopBarLayout>(R.id.topBar))!!.setBackgroundAlpha(0)
        initUserInfo()
        initVipConfigList()
        initVipContentList()
        setupPayMethodViews(
            findViewById<RadioButton>(R.id.rbWechat)!!,
            findViewById<RadioButton>(R.id.rbAlipay)!!,
            findViewById<View>(R.id.viewSpace)
        )
        initAgreementSpan()
    }

    @SuppressLint("SetTextI18n")
    override fun showVipStatus(activeStatus: Int) {
        // Only 10001 and 10002 are handled; any other status leaves the page unchanged.
        when (activeStatus) {
            10001 -> {
                val time = activeInfo.downTimeMills
                // A non-positive activity end time hides the countdown row, the banner and the
                // coupon time tip, because setCountDownVisible defaults to false, and returns
                // before any timer starts or the background loads.
                if (time <= 0) {
                    setCountDownVisible()
                    return
                }

                // The activity timer gets its remaining time from getRemainderTime with mode 1,
                // while the coupon timer is handed the raw coupon downTimeMills, or 0 without a
                // coupon, and startCouponCountDown returns early for 0.
                val countDownTime = getRemainderTime(activeInfo.downTimeMills, 1)
                val couponMills = currentCoupon?.downTimeMills ?: 0L
                startCountDown(countDownTime, findViewById(R.id.downTimeView))
                startCouponCountDown(couponMills, findViewById(R.id.downTimeViewTip))
                // The default banner is used both as the placeholder and on load failure.
                Glide.with(this)
                    .load(activeInfo.backgroundUrl)
                    .placeholder(R.mipmap.icon_vip_default_banner)
                    .error(R.mipmap.icon_vip_default_banner)
                    .into(findViewById<ImageView>(R.id.ivTopBackground))
                (findViewById<TextView>(R.id.tvActivityTitle))!!.setText(activeInfo.activeName + "：")
                updateOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
            }

            10002 -> {
                contentAdapter.setList(vipConfig.bsEquities)
                configAdapter.setList(vipGoodsList)
                // Each item flagged isSelect == 1 moves the check mark, so with several flagged
                // the last wins, e.g. flags 1,0,1 leave index 2 checked; selectedVipGoods is not
                // changed here.
                vipGoodsList.forEachIndexed { index, model ->
                    if (model.isSelect == 1) {
                        configAdapter.updateCheckPosition(index)
                    }
                }
                updateOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
            }
        }
    }

    override fun showBuyDialog() {
        // Non-members with at least one coupon get the coupon dialog, non-members whose coupon
        // list is null or empty get the equities dialog, and members go straight to the base
        // behaviour.
        if (!UserManager.getInstance().isVip()) {
            vipInfo.couponList?.let {
                if (it.isNotEmpty()) {
                    // The dialog is given the activity timer's current millisecond value read from
                    // downTimeView.
                    BuyExitCouponTipsDialog.showDialog(
                        mContext,
                        vipInfo,
                        findViewById<CountDownTimerView>(R.id.downTimeView)!!.getCurrentMills(),
                        object : BuyExitCouponTipsDialog.VipTipListener {
                            override fun doBuy() {
                                // Accepting claims the coupon just like tapping the coupon panel,
                                // and the page stays open.
                                showSuccessTip(findViewById(R.id.topBar), "优惠券已领取")
                                activateCoupon()
                            }

                            override fun doClose() {
                                // Closing calls the base showBuyDialog directly, skipping this
                                // override so the same dialog is not shown again.
                                super@VipCenterActivity.showBuyDialog()
                            }

                        }
                    )
                    // Returning here keeps the equities dialog from also opening.
                    return
                }

            }

            BuyExitTipsDialog.showVipDialog(
                mContext,
                vipConfig.bsEquities,
                object : BuyExitTipsDialog.VipTipListener {
                    override fun doClose() {
                        super@VipCenterActivity.showBuyDialog()
                    }
                }
            )
        } else super.showBuyDialog()
    }

    /**
     * Vertical equities list; its rows stay empty until showVipStatus handles 10002.
     */
    fun initVipContentList() {
        contentAdapter = VipFuncAdapter2()
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvVipContent)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipContent)!!.adapter = contentAdapter
    }

    fun initUserInfo() {
        val user = UserManager.getInstance().getUser()
        // A loginType of "1" shows the username, any other value the nickname; the head image is
        // always the default one.
        if ("1" == user.loginType) {
            (findViewById<TextView>(R.id.tvPersonal))!!.text = user.username
        } else {
            (findViewById<TextView>(R.id.tvPersonal))!!.text = user.nickName
        }

        (findViewById<QMUIRadiusImageView2>(R.id.ivHead))!!.setImageResource(R.mipmap.icon_default_head)
        val count: Int = FuncUsageRecorder.getTodayCountFor(FuncEnum.FUNC_PAI_PAN_COUNT)
        // Today's count for FUNC_PAI_PAN_COUNT picks the text: 0 or less gives the not-yet-started
        // message, while e.g. 3 gives a message that three charts were done today.
        if (count <= 0) {
            (findViewById<TextView>(R.id.tvDesc))!!.text = "你今日还未起盘！"
        } else {
            (findViewById<TextView>(R.id.tvDesc))!!.text = "你今日已经完成" + count + "次起盘！"
        }
    }

    /**
     * Builds the agreement line: tapping the lead-in text toggles buyNow's selected state, which
     * payVip treats as consent, and tapping the bracketed title opens PrivacyActivity with 2;
     * LinkMovementMethod makes the spans clickable and a highlight color of 0 hides the tap
     * highlight.
     */
    fun initAgreementSpan() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // SpanUtils applies each set call to the text appended just before it, so each click span
        // follows its own append.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow)!!.setSelected(findViewById<TextView>(R.id.buyNow)!!.isSelected.not())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_ffc058))
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.color_5b81c5))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_5b81c5))
                // Explicitly turns underlining off for the agreement title.
                ds.isUnderlineText = false
            }
        })
        (findViewById<TextView>(R.id.buyNow))!!.setText(spanUtils.create())
        (findViewById<TextView>(R.id.buyNow))!!.movementMethod = LinkMovementMethod.getInstance()
        (findViewById<TextView>(R.id.buyNow))!!.highlightColor = 0
    }

    fun initVipConfigList() {
        configAdapter = VipGoodsAdapter2()
        val layoutManager = LinearLayoutManager(this)
        // Goods scroll horizontally; item taps go to onConfigItemClick.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig)!!.adapter = configAdapter
        configAdapter.setOnItemClickListener { adapter, view, position ->
            this.onConfigItemClick(adapter, view, position)
        }
    }

    override fun onPayStatusChanged(status: Int) {
        // Only status 10001 reacts, hiding the countdown row, the banner and the coupon time tip.
        if (status == 10001) {
            setCountDownVisible()
        }
    }

    /**
     * Cancels the running activity timer before setting the new remaining time, so repeated calls
     * do not leave a second timer running; when it ends, onCountdownFinished hides the countdown
     * views and refreshes coupons.
     */
    fun startCountDown(countDownTime: Long, countDownView: CountDownTimerView) {
        findViewById<CountDownTimerView>(R.id.downTimeView).cancelDownTimer()
        countDownView.setDownTime(countDownTime)
        countDownView.setDownTimerListener { onCountdownFinished() }
        countDownView.startDownTimer()
    }

    @SuppressLint("SetTextI18n")
    override fun updateCoupon(couponModel: CouponModel?) {
        // Three cases: no coupon hides the panel and blocks claiming; a coupon with
        // couponStartTime 0 or less shows the panel as claimable except on Huawei devices, where
        // it reads as none; otherwise the coupon is live, so the discounted total, the time tip
        // and its timer are shown.
        if (couponModel == null) {
            findViewById<ConstraintLayout>(R.id.viewCoupon)!!.setVisibility(View.GONE)
            val tvCouponDesc = findViewById<TextView>(R.id.tvCouponDesc)!!
            tvCouponDesc.text = "${selectedVipGoods?.name}暂无优惠券"
            // Tag 1 makes vipBtnClick ignore taps on the coupon panel, while tag 0 lets a tap
            // claim the coupon.
            tvCouponDesc.tag = 1
            hideCouponTip()
        } else if (couponModel.couponStartTime <= 0) {
            findViewById<ConstraintLayout>(R.id.viewCoupon)!!.setVisibility(View.VISIBLE)
            if (BrandUtils.isHuawei()) {
                val tvCouponDesc = findViewById<TextView>(R.id.tvCouponDesc)!!
                tvCouponDesc.text = "${selectedVipGoods?.name}暂无优惠券"
                tvCouponDesc.tag = 1
            } else {
                val tvCouponDesc = findViewById<TextView>(R.id.tvCouponDesc)!!
                tvCouponDesc.text = "点击领取优惠劵，最高享0元购"
                tvCouponDesc.tag = 0
            }
            hideCouponTip()
        } else {
            findViewById<ConstraintLayout>(R.id.viewCoupon)!!.setVisibility(View.VISIBLE)
            val tvCouponDesc = findViewById<TextView>(R.id.tvCouponDesc)!!
            // Pairs the coupon's vipValueByValue with its price, e.g. 年卡 and 10 read as 年卡优惠券立减10.
            tvCouponDesc.text = "${couponModel.vipValueByValue}优惠券立减${couponModel.price}"
            tvCouponDesc.tag = 1
            val originPrice = selectedProductPrice
            // The total is recomputed from the selected product price through
            // calculateDiscountedPrice, using an empty string when that price is null.
            val newPrice = calculateDiscountedPrice(originPrice ?: "")
            findViewById<TextView>(R.id.tvTotalPrice)!!.setText(buildPriceSpan(newPrice))
            findViewById<LinearLayout>(R.id.viewTimeTip)!!.setVisibility(View.VISIBLE)
            val couponTime = currentCoupon?.downTimeMills ?: 0L
            // startCouponCountDown can still return without starting, for instance when
            // isPayProcessing is false.
            startCouponCountDown(couponTime, findViewById(R.id.downTimeViewTip)!!)
            // The coupon's retContent is used only when goods are selected and the text is
            // non-empty; otherwise a default ending-soon label is shown.
            if (selectedVipGoods != null && !TextUtils.isEmpty(couponModel.retContent)) {
                findViewById<TextView>(R.id.tvCouponTimeTip)!!.text = couponModel.retContent
            } else {
                findViewById<TextView>(R.id.tvCouponTimeTip)!!.text = "距离优惠结束仅剩"
            }
        }
        // Runs in all three cases so the original price line matches the new coupon state.
        updateOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
    }

    /**
     * With no argument it hides the countdown row, the banner and the coupon time tip; passing
     * true shows the first two and leaves the time tip as it is.
     */
    fun setCountDownVisible(visible: Boolean = false) {
        findViewById<LinearLayout>(R.id.viewCountDown)!!.visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivVipBanner)!!.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            findViewById<LinearLayout>(R.id.viewTimeTip)!!.visibility = View.GONE
        }
    }

    /**
     * Guards in order: rapid repeat taps, permanent members (vip type "0"), no payment method
     * checked, then a null or empty price; only after these does consent decide between paying now
     * and asking first.
     */
    fun payVip(price: String?, vipGoodsModel: VipGoodsModel? = selectedVipGoods) {
        if (ClickUtils.isRapidClick()) return
        if (UserManager.getInstance().isVip() && "0" == UserManager.getInstance().getVipType()) {
            showErrorTip(findViewById(R.id.topBar), "您已经是永久会员了")
            return
        }

        if (findViewById<RadioButton>(R.id.rbAlipay)!!.isChecked.not()
            && findViewById<RadioButton>(R.id.rbWechat)!!.isChecked.not()
        ) {
            showErrorTip(findViewById(R.id.topBar), "请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showMessage("会员数据加载失败")
            return
        }
        if (findViewById<TextView>(R.id.buyNow)!!.isSelected) {
            // The WeChat radio's checked state is passed as the method flag, so false means
            // Alipay.
            payProcessing(findViewById<RadioButton>(R.id.rbWechat)!!.isChecked, vipGoodsModel)
        } else {
            // Without consent a protocol dialog appears; accepting marks buyNow selected, so later
            // purchases skip the dialog, and pays with the method checked at that moment.
            BuyProtocolTipDialog.showDialog(
                mContext,
                object : BuyProtocolTipDialog.TipListener {
                    override fun doBuy() {
                        findViewById<TextView>(R.id.buyNow)!!.setSelected(true)
                        payProcessing(
                            findViewById<RadioButton>(R.id.rbWechat)!!.isChecked,
                            vipGoodsModel
                        )
                    }
                }
            )
        }
    }

    /**
     * Resets the total to the undiscounted selected price, hides the coupon time tip and stops its
     * timer.
     */
    fun hideCouponTip() {
        findViewById<TextView>(R.id.tvTotalPrice)!!.setText(buildPriceSpan("$selectedProductPrice"))
        findViewById<LinearLayout>(R.id.viewTimeTip)!!.visibility = View.GONE
        findViewById<CountDownTimerView>(R.id.downTimeViewTip)!!.cancelDownTimer()
    }

    override fun onDestroy() {
        // ?. skips a timer view that is not found; both timers stop before the base teardown.
        findViewById<CountDownTimerView>(R.id.downTimeView)?.cancelDownTimer()
        findViewById<CountDownTimerView>(R.id.downTimeViewTip)?.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * Shared click handler that tells views apart by comparing them with findViewById results: the
     * open button pays for the selected goods, the banner buys the first goods item only when
     * activeType is 3, buyNow opens the agreement page, and the coupon panel claims a coupon
     * unless its description tag is 1.
     */
    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        if (view == findViewById<ConstraintLayout>(R.id.openVip)) {
            payVip(selectedProductPrice)
        } else if (view == findViewById<ImageView>(R.id.ivVipBanner)) {
            if (activeInfo.activeType != 3) return
            if (vipGoodsList.isEmpty() || vipGoodsList.size <= 0) {
                showErrorTip(findViewById(R.id.topBar), "会员数据加载失败")
                return
            }
            // Pays for the first listed goods at its own price, whatever item is selected.
            payVip(vipGoodsList[0].productPrice, vipGoodsList[0])
        } else if (view == findViewById<TextView>(R.id.buyNow)) {
            PrivacyActivity.start(this, 2)
        } else if (view == findViewById<ConstraintLayout>(R.id.viewCoupon)) {
            if (ClickUtils.isRapidClick()) return
            if (findViewById<TextView>(R.id.tvCouponDesc)!!.tag == 1) return
            showSuccessTip(findViewById(R.id.topBar), "优惠券已领取")
            activateCoupon()
        }
    }

    fun startCouponCountDown(couponTime: Long, countDownView: CountDownTimerView) {
        // Starts only when the passed time is positive, isPayProcessing is true and the current
        // coupon has a positive start time; otherwise it returns before cancelling, so a running
        // tip timer keeps going.
        if (couponTime <= 0 || !isPayProcessing || (currentCoupon?.couponStartTime ?: 0L) <= 0) return

        findViewById<CountDownTimerView>(R.id.downTimeViewTip).cancelDownTimer()
        // The remaining time comes from currentCoupon's own values with mode 2; couponTime serves
        // only in the guard above.
        countDownView.setDownTime(
            getRemainderTime(
                currentCoupon?.downTimeMills ?: 0L,
                2,
                currentCoupon?.couponStartTime
                    ?: 0L
            )
        )
        // When it ends, onCouponCountdownFinished runs onStartTimeExpired.
        countDownView.setDownTimerListener { onCouponCountdownFinished() }
        countDownView.startDownTimer()
    }

    /**
     * A current coupon while isPayProcessing is true shows the coupon's retContent in
     * color_ff164e; otherwise a non-empty price shows as struck-through text, e.g. "98" becomes
     * 原价¥98, and an empty price hides the line.
     */
    @SuppressLint("SetTextI18n")
    fun updateOriginPrice(originPrice: String) {
        if (currentCoupon != null && isPayProcessing) {
            val tvOriginPrice = findViewById<TextView>(R.id.tvOriginPrice)!!
            findViewById<TextView>(R.id.tvOriginPrice)!!.text =
                "优惠券：${currentCoupon?.retContent}"
            findViewById<TextView>(R.id.tvOriginPrice)
                .setTextColor(ContextCompat.getColor(mContext, R.color.color_ff164e))
            // The strike-through has to be cleared here because the other branch sets it on the
            // same view.
            findViewById<TextView>(R.id.tvOriginPrice)
                ?.paintFlags =
                tvOriginPrice.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
        } else if (!originPrice.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvOriginPrice)!!.text = "原价¥${originPrice}"
            findViewById<TextView>(R.id.tvOriginPrice)
                .setTextColor(ContextCompat.getColor(mContext, R.color.color_ffc058))
            findViewById<TextView>(R.id.tvOriginPrice)?.paintFlags =
                findViewById<TextView>(R.id.tvOriginPrice).getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvOriginPrice)!!.visibility = View.GONE
        }
    }

    /**
     * Back button taps run the same retention flow as showBuyDialog.
     */
    private fun onBackClick(view: View) {
        showBuyDialog()
    }

    /**
     * Moves the check mark, stores the new selection, sets the total to the plain product price
     * and refreshes the original price line before onGoodsSelected runs.
     */
    private fun onConfigItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        configAdapter.updateCheckPosition(position)
        selectedVipGoods = configAdapter.getItem(position)
        findViewById<TextView>(R.id.tvTotalPrice).text =
            buildPriceSpan(selectedVipGoods?.productPrice ?: "")
        updateOriginPrice(selectedVipGoods?.productOriginalPrice ?: "")
        onGoodsSelected()
    }

    /**
     * When the activity timer ends, the countdown views are hidden and coupons are refreshed.
     */
    private fun onCountdownFinished() {
        setCountDownVisible()
        refreshCoupons()
    }

    private fun onCouponCountdownFinished() {
        onStartTimeExpired()
    }

    companion object {
        /** 已登录时打开会员中心，否则跳转登录页。 */
        @JvmStatic
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                // The activity is started with an empty extras array.
                AnkoInternals.internalStartActivity(context, VipCenterActivity::class.java, arrayOf())
            } else {
                LoginIndexActivity.start(context, true)
            }
        }
    }
}
