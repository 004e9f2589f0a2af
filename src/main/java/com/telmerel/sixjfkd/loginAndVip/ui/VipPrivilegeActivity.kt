/*
 * Shows the VIP privileges page: a tab strip and a pager list the entries of vipConfig.bsEquities,
 * and the page also shows the selected goods price and starts a purchase. The start index comes
 * from the launching intent, is clamped in initViews and setupPrivileges, and then decides which
 * tab and page open first. showVipStatus fills the price and privileges once it receives status
 * 10002. A purchase runs from vipPrivilegeBtnClick through buyVip, which checks the user and the
 * agreement, then through startPay to the inherited payProcessing. Leaving the page through the
 * back button asks non-VIP users to confirm first.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.google.android.material.tabs.TabLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity
import com.telmerel.sixjfkd.dialog.BuyProtocolTipDialog
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.dialog.PayWayDialog
import com.telmerel.sixjfkd.loginAndVip.model.VipFuncConfigModel
import com.telmerel.sixjfkd.loginAndVip.model.VipGoodsModel
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.youth.banner.listener.OnPageChangeListener
import org.jetbrains.anko.internals.AnkoInternals
import kotlinx.android.synthetic.main.activity_vip_privilege.*

class VipPrivilegeActivity : BasePayActivity() {

    private var selectedIndex = 0

    override fun getLayoutId(): Int = R.layout.activity_vip_privilege

    override val topBarView: View
        get() = topBars

    override fun initViews() {
        // Only the lower bound is clamped here; an index past the end of the privilege list is
        // reset later in setupPrivileges, once the list size is known.
        selectedIndex = intent.getIntExtra(KEY_INDEX, 0).coerceAtLeast(0)
        topBars.setTitle("VIP会员权益")
        val backButton = topBars.addLeftBackImageButton()
        // Ignore repeated taps within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                // The back button does not close the page directly; showBuyDialog decides whether
                // to finish or ask first.
                showBuyDialog()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showVipStatus(status: Int) {
        // Any other status leaves the page unchanged. With an empty goods list, only the
        // privileges are filled in.
        if (status == 10002) {
            if (vipGoodsList.isNotEmpty()) {
                totalPrice.text = selectedVipGoods?.productPrice
                // For example, a product price of "30" and a product name of "季度" show "30" and
                // "元/季度".
                vipName.text = "元/${selectedVipGoods?.productName}"
            }
            setupPrivileges(vipConfig.bsEquities)
        }
    }

    override fun showBuyDialog() {
        // Non-VIP users must confirm before leaving. The left button finishes the page, while the
        // right button adds no action of its own, so the page stays open.
        if (!UserManager.getInstance().isVip()) {
            CommonTipsDialog.showDialog(
                mContext,
                leftText = "仍然退出",
                rightText = "继续购买",
                content = """确认退出页面，放弃使用“产品功能”吗？""",
                leftTextColor = R.color.color_text_66,
                rightBtnBgColor = R.mipmap.dialog_buy_vip,
                listener = object : CommonTipsDialog.TipListener {
                    override fun doLeftEvent(dialog: CommonTipsDialog) {
                        finish()
                    }

                    override fun doRightEvent(dialog: CommonTipsDialog) {
                    }

                })
        } else {
            finish()
        }
    }

    override val pageType: Int = PageTypeEnum.PAGE_TYPE_VIP.type

    fun startPay(goodsId: String?, goods: VipGoodsModel? = selectedVipGoods) {
        // With payMethod 1, the user picks the channel in PayWayDialog, and payProcessing gets
        // true only when the choice equals "wxpay". Any other payMethod value is turned directly
        // into that flag, which is true only for 2.
        if (FuncSwitchUtils.payMethod == 1) {
            PayWayDialog(mContext) {
                val first = TextUtils.equals("wxpay", it)
                payProcessing(first, goods)
            }.show()
        } else {
            payProcessing(FuncSwitchUtils.payMethod == 2, goods)
        }
    }

    fun buyVip(goodsId: String?, goods: VipGoodsModel? = selectedVipGoods) {
        if (ClickUtils.isRapidClick()) return
        // A VIP user whose vipType is "0" is stopped here with the permanent-member message before
        // any goods check.
        if (UserManager.getInstance().isVip() && UserManager.getInstance().vipType == "0") {
            showErrorTip(topBars, "您已经是永久会员了")
            return
        }
        if (goodsId.isNullOrEmpty()) {
            showInfoTip(topBars, "会员数据加载失败")
        } else {
            // The purchase goes ahead only once the agreement toggle is selected. Otherwise,
            // accepting in BuyProtocolTipDialog selects the toggle and then continues the same
            // purchase.
            if (buyKnowRead.isSelected) {
                startPay(goodsId)
            } else {
                BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                    override fun doBuy() {
                        buyKnowRead.isSelected = true
                        startPay(goodsId)
                    }
                })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupPrivileges(data: List<VipFuncConfigModel>) {
        // Each tab and page is added in list order, so tab index i and page index i refer to the
        // same entry.
        tvPageIndex.text = "${selectedIndex + 1}/${data.size}"

        for (i in data) {
            tl_privilege.addTab(tl_privilege.newTab().also { it.text = i.equityName })
        }

        vip_privilege_details.setData(data)

        tl_privilege.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tl_privilege.selectedTabPosition
                // The inequality checks in both listeners stop the tab and pager callbacks from
                // setting each other again in a loop.
                if (vip_privilege_details.currentItem != position) {
                    vip_privilege_details.currentItem = position
                    vip_privilege_details.refreshData(position)
                    tvPageIndex.text = "${position + 1}/${data.size}"
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        vip_privilege_details.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (tl_privilege.selectedTabPosition != position) {
                    tl_privilege.selectTab(tl_privilege.getTabAt(position))
                    vip_privilege_details.refreshData(position)
                    tvPageIndex.text = "${position + 1}/${data.size}"
                }
            }

        })
        // For example, with 5 entries an index of 7 becomes 0 and the label reads "1/5", while an
        // index of 2 reads "3/5".
        if (selectedIndex >= data.size) selectedIndex = 0
        tvPageIndex.text = "${selectedIndex + 1}/${data.size}"
        if (selectedIndex != 0) {
            // The jump is posted so that it runs after the tabs and pager are laid out. The pager
            // moves without animation and the tab strip scrolls to match.
            tl_privilege.post {
                vip_privilege_details.setCurrentItem(selectedIndex, false)
                tl_privilege.setScrollPosition(selectedIndex, 0f, true)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun vipPrivilegeBtnClick(view: View) {
        when (view) {
            openVip -> {
                buyVip(selectedProductPrice)
            }

            buyKnow -> {
                PrivacyActivity.start(this, 2)
            }

            else -> {
                if (view == buyKnowRead) {
                    // This flips the selected state that buyVip reads as agreement to the purchase
                    // terms.
                    buyKnowRead.isSelected = !buyKnowRead.isSelected
                }
            }
        }
    }

    companion object {
        private const val KEY_INDEX = "key_index"
        fun start(mContext: Context?, index: Int = 0) {
            // A logged-in user opens this page with the index as an extra, and a null context then
            // does nothing. Otherwise the login page opens, and the index is not carried over.
            if (UserManager.getInstance().isLogin()) {
                mContext?.let {
                    AnkoInternals.internalStartActivity(it, VipPrivilegeActivity::class.java, arrayOf(KEY_INDEX to index))
                }
            } else {
                LoginIndexActivity.start(mContext, false)
            }
        }

    }

    override fun onPayResult(type: Int) {
    }


}
