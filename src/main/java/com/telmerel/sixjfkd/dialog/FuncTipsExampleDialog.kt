/*
 * Shows a carousel of images in a ViewPager with a circle indicator, in a dialog sized to 85% of
 * the screen width that cannot be cancelled by back press or outside touch. onCreate inflates the
 * layout, sets the width and disables cancellation, then initEvent builds the pager and indicator
 * and wires the close icon. The pager adapter and the indicator both take their size from the same
 * image list, so there is one circle per page. Tapping a circle moves the pager, and
 * ViewPagerHelper keeps the highlighted circle in step while swiping.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.ImagePagerAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.view.ScaleCircleNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * listExampleImg holds the Int entries handed to ImagePagerAdapter; the empty default gives a
 * pager with no pages and an indicator with no circles.
 */
class FuncTipsExampleDialog(context: Context,private val listExampleImg: MutableList<Int> = mutableListOf()) :
    Dialog(context, R.style.CommonDialogStyle) {

    private fun initBanner(){
        val mAdapter = ImagePagerAdapter(context, listExampleImg)

        findViewById<ViewPager>(R.id.vpCard).adapter=mAdapter

        mAdapter.notifyDataSetChanged()

        initMagicIndicator1()
    }

    private fun initEvent() {
        initBanner()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
    private fun initMagicIndicator1() {
        val circleNavigator =
            ScaleCircleNavigator(
                context
            )
        // One circle per entry, so an index from a circle click is always a valid page.
        circleNavigator.setCircleCount(listExampleImg.size)
        circleNavigator.setNormalCircleColor(Color.LTGRAY)
        circleNavigator.setSelectedCircleColor(ContextCompat.getColor(context,R.color.colorPrimary))
        circleNavigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
            override fun onClick(index: Int) {
                // Jumping by index relies on circles and pages having the same count, both taken
                // from listExampleImg.size.
                findViewById<ViewPager>(R.id.vpCard).currentItem = index
            }
        })
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator=circleNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // selected circle follows swipes as well as taps.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.vpCard)
        )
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

        // For example, a 1080 px wide display gives 918 px.
        lp?.width = (point.x * 0.85).toInt() //设置窗口宽度

        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_func_tips_example)

        setWidth()

        setCanceledOnTouchOutside(false)

        // With cancellation disabled, the close icon is the only way this dialog is dismissed.
        setCancelable(false)

        initEvent()
    }

    companion object {
        fun showDialog(context: Context,listExampleImg: MutableList<Int>) {
            FuncTipsExampleDialog(context,listExampleImg).show()
        }
    }


}
