/*
 * Presents a full-screen VIP purchase sheet on top of BasePayActivity. The launcher sends
 * logged-in users here and everyone else to login. initViews then sizes the window and wires the
 * close button, the pay-method radios, the agreement text and two lists, and showVipStatus fills
 * those lists once a status code arrives. The buyNow text view doubles as the agreement checkbox
 * through its selected flag, which startPay reads before handing the WeChat flag and the chosen
 * goods to payProcessing. onCreate and finish pair slide-in and slide-out animations from the
 * bottom.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity
import com.telmerel.sixjfkd.dialog.BuyExitTips2Dialog
import com.telmerel.sixjfkd.dialog.BuyProtocolTipDialog
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import app.ui.adapter.ImageAdapter
import app.ui.adapter.VipGoodsAdapter
import app.core.util.UserManager
import app.bazi.helper.ArithmeticUtils
import app.net.oss.upload.util.ClickUtils
import kotlinx.android.synthetic.main.activity_vip_pay.*
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class VipPayActivity : BasePayActivity() {

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            // Only logged-in users reach the pay screen; anyone else is sent to the login screen,
            // with false as its second argument.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipPayActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }


    }


    lateinit var mVipConfigAdapter: VipGoodsAdapter
    lateinit var mVipContentAdapter: ImageAdapter

    override fun initViews() {

        // The attributes object must be reassigned to window.attributes for the new match-parent
        // size to take effect.
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp

        // Closing does not finish directly; it goes through showBuyDialog, so non-VIP users see
        // the exit dialog first.
        ivClose.setOnClickListener {
            showBuyDialog();
        }

        // 设置单选按钮逻辑
        setupPayMethodViews(
            rbWechat,
            rbAlipay,
            viewSpace
        )

        setupAgreementText()

        initConfigAdapter()

        initContentAdapter()

    }

    override val topBarView: View
        get() = topBar

    /**
     * Non-VIP users get BuyExitTips2Dialog built from vipConfig.bsEquities. Its close path falls
     * back to the base showBuyDialog, and its buy path opens VipCenterActivity and finishes this
     * sheet. VIP users go straight to the base behaviour.
     */
    override fun showBuyDialog() {
        if (!UserManager.getInstance().isVip()) {
            BuyExitTips2Dialog.showVipDialog(mContext, vipConfig.bsEquities, object : BuyExitTips2Dialog.VipTipListener {
                override fun doClose() {
                    super@VipPayActivity.showBuyDialog()
                }

                override fun doBuy() {
                    VipCenterActivity.start(mContext)
                    finish()

                }
            })

        } else {
            super.showBuyDialog()


        }
    }

    /**
     * Acts only on status 10002; any other code leaves the screen unchanged.
     */
    override fun showVipStatus(vipStatus: Int) {
        if (vipStatus == 10002) {
            // The goods to show are the current selection if there is one. Otherwise every item
            // flagged isSelect == 1 is shown, and the last such item becomes selectedVipGoods. If
            // nothing is selected after that, the first list item becomes the selection used for
            // the description text.
            val selectedGoods = selectedVipGoods

            var goods = if (selectedGoods != null) arrayListOf<VipGoodsModel>(selectedGoods) else arrayListOf<VipGoodsModel>()
            // 未选中商品时，使用列表中标记为选中的商品
            if (goods.isEmpty()) {
                vipGoodsList.forEach { product ->
                    if (product.isSelect == 1) {
                        selectedVipGoods = product
                        goods.add(product)
                    }
                }
            }
            if (selectedVipGoods == null) {
                selectedVipGoods = vipGoodsList.first()
            }

            mVipConfigAdapter.setList(goods)

            // A null or non-positive subPrice shows only the product name and the fixed suffix. A
            // positive value, for example 30.0, is appended after a colon, formatted by
            // ArithmeticUtils.formatDecimal.
            var subPrice: Double? = selectedVipGoods?.subPrice
            if (subPrice == null || subPrice <= 0) {

                tvVipDesc.text = selectedVipGoods?.productName +"直降"

            } else {
                tvVipDesc.text = selectedVipGoods?.productName + "直降" + "：" + ArithmeticUtils.formatDecimal(
                        subPrice
                    )

            }
            mVipContentAdapter.setList(vipConfig.selectedVipEquityIcon)

        }


    }

    override val pageType = PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type

    override fun getLayoutId() = R.layout.activity_vip_pay;


    /**
     * Pairs with the animation in onCreate: this page slides out to the bottom while the page
     * beneath stays in place.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.activity_stay , R.anim.activity_bottom_out
        )
    }


    fun initContentAdapter() {

        mVipContentAdapter = ImageAdapter()
        // Five icons per row; the item decoration is given the same column count of 5.
        val gridLayoutManager = GridLayoutManager(mContext, 5)
        rvVipContent.addItemDecoration(GridSpaceItemDecoration(5, 12, 5))
        rvVipContent.layoutManager = gridLayoutManager
        rvVipContent.adapter = mVipContentAdapter

    }

    fun initConfigAdapter() {

        mVipConfigAdapter = VipGoodsAdapter()
        rvVipConfig.layoutManager = LinearLayoutManager(this)
        rvVipConfig.adapter = mVipConfigAdapter
    }

    /**
     * Guards run in order: rapid repeat taps are dropped, a VIP whose vip type is "0" gets a tip
     * and stops, and a missing pay method is reported before productOid is checked. An empty
     * productOid only shows a message. Otherwise payment starts at once if the agreement is
     * ticked, or after the protocol dialog's buy action ticks it. vipGoods defaults to
     * selectedVipGoods at call time.
     */
    fun startPay(productOid: String?, vipGoods: VipGoodsModel? = selectedVipGoods) {
        if (ClickUtils.isRapidClick()) {
            return
        }
        if (UserManager.getInstance().isVip() && UserManager.getInstance().getVipType() == "0") {
            showTip("您已经是永久会员了")
            return;
        }
        val selectedRadioButtonId = rbAlipay.isChecked || rbWechat.isChecked
        if (!selectedRadioButtonId) {
            showTip("请选择支付方式")
            return
        }
        if (productOid.isNullOrEmpty()) {
            showMessage("会员数据加载失败")
        } else {
            if (buyNow.isSelected) {
                // The Boolean is whether WeChat is checked; since one radio must be checked to get
                // here, false means Alipay.
                payProcessing(rbWechat.isChecked, vipGoods)

            } else {
                BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                    override fun doBuy() {
                        buyNow.isSelected = true
                        payProcessing(rbWechat.isChecked, vipGoods)

                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.activity_bottom_in , R.anim.activity_stay);
    }

    /**
     * Tapping the leading text toggles buyNow.isSelected, which startPay treats as consent.
     * Tapping the protocol title opens PrivacyActivity with 2.
     */
    fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color._00C6C6)
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.word_title))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext , 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.word_title);
                ds.isUnderlineText = false
            }
        })
        buyNow.text = spanUtils.create()
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the pressed background.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT


    }

    // 事件处理
    fun vipBtnClick(view: View) {
        // The open button passes selectedVipGoods?.productPrice as productOid, so a null or empty
        // value makes startPay show the load-failure message.
        if (view == openVip) {
            startPay(selectedVipGoods?.productPrice)
        } else if (view == tvVipContentMore) {
            VipPrivilegeActivity.start(mContext)
        } else if (view == tvGoVip) {
            // Opening the VIP center also closes this sheet, the same as the exit dialog's buy
            // path.
            VipCenterActivity.start(mContext)
            finish()

        }


    }


}
