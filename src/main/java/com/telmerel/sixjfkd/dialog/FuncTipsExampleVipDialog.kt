/*
 * Shows a membership prompt with a carousel of images and a circle indicator, plus a title and
 * button whose texts depend on the current user's member level. onCreate inflates the layout, sets
 * the window to 85% of the screen width and disables cancellation. initEvent then fills in the
 * texts, builds the pager and indicator, and wires both buttons. The membership button opens
 * VipPayActivity and dismisses the dialog. The close icon and that button are the only ways out.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.ImagePagerAdapter
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.ui.VipPayActivity
import com.telmerel.sixjfkd.view.ScaleCircleNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

class FuncTipsExampleVipDialog(context: Context,private val listExampleImg: MutableList<Int> = mutableListOf()) :
    Dialog(context, R.style.CommonDialogStyle) {
    private fun initBanner(){
        val mAdapter = ImagePagerAdapter(context, listExampleImg)

        findViewById<ViewPager>(R.id.vpCard).adapter=mAdapter

        mAdapter.notifyDataSetChanged()

        initMagicIndicator1()
    }
    private fun initEvent() {
        // memberLevel 1 selects the upgrade wording. Every other level, including 0 or any
        // unexpected value, gets the open-membership wording. The resulting pair is destructured
        // into the title and the button text.
        val (title, btnTxt) = when(UserManager.getInstance().memberLevel){
            1 -> {
                "会员升级提醒" to "升级会员"
            }
            else -> {
                "会员提醒" to "开通会员"
            }
        }
        findViewById<TextView>(R.id.tvTitle).text=title
        findViewById<QMUIAlphaTextView>(R.id.btn_vip).text=btnTxt

        initBanner()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<QMUIAlphaTextView>(R.id.btn_vip).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // ignore repeated clicks within 400 ms
                    val currentTime = System.currentTimeMillis()
                    // ClickUtils stores the last click time against this view, so a second tap
                    // within 400 ms is ignored. For example, taps at t=1000 and t=1300 start the
                    // activity once, while a tap at t=1500 would pass. A Checkable view skips the
                    // check entirely.
                    if (currentTime - ClickUtils.getLastClickTime(this@apply) > 400L || this@apply is Checkable) {
                        ClickUtils.setLastClickTime(this@apply, currentTime)
                        // The dialog's context starts the activity, and the dismiss that follows
                        // means the prompt is gone when the user comes back.
                        VipPayActivity.start(this@FuncTipsExampleVipDialog.context)

                        dismiss()


                    }
                }
            })
        }
    }

    private fun initMagicIndicator1() {
        val circleNavigator =
            ScaleCircleNavigator(
                context
            )
        // Circle count and page count both come from listExampleImg, keeping indicator clicks
        // within the pager's range; an empty list shows neither pages nor circles.
        circleNavigator.setCircleCount(listExampleImg.size)
        circleNavigator.setNormalCircleColor(Color.LTGRAY)
        circleNavigator.setSelectedCircleColor(ContextCompat.getColor(context,R.color.colorPrimary))
        circleNavigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
            override fun onClick(index: Int) {
                findViewById<ViewPager>(R.id.vpCard).currentItem = index
            }
        })
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator=circleNavigator
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.vpCard)
        )
        // This listener is added in addition to the ViewPagerHelper binding above, so both receive
        // every page event.
        findViewById<ViewPager>(R.id.vpCard).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

            }
        })

    }
    private fun setWidth() {
        val windowManage = this.window?.windowManager
        val display = windowManage?.defaultDisplay
        val lp = window?.attributes
        val point = Point()
        display?.getSize(point)

        // For example, a 1080 px wide display gives 918 px, truncated toward zero.
        lp?.width = (point.x * 0.85).toInt() //设置窗口宽度

        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_func_tips_example_vip)

        setWidth()

        setCanceledOnTouchOutside(false)

        setCancelable(false)

        // The texts are read from UserManager here, once per creation, so a level change while the
        // dialog is showing does not update them.
        initEvent()
    }

    companion object {
        fun showDialog(context: Context,listExampleImg: MutableList<Int>) {
            FuncTipsExampleVipDialog(context,listExampleImg).show()
        }
    }


}
