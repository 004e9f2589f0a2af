/*
 * Fills one inflated layout from a ZiWeiShiErGong model. setData writes the header texts, then the
 * bottom text blocks, then rebuilds the star list. Each star string is split on "-" into up to
 * five fields and becomes one inflated row appended to a container, which is emptied first on
 * every call. Badge backgrounds are rounded rectangles built in code, either filled or outlined,
 * with colors that TagIconMapper resolves from the field text. The view also claims every
 * ACTION_DOWN so the rest of the gesture reaches it.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong
import app.bazi.helper.TagIconMapper
import app.net.oss.upload.util.TouchEventHelper

class ZiWeiDouShuChildFeiXingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use, which is the initViews call during construction; row inflation reuses
     * it.
     */
    private val layoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Builds a new drawable on each call. With isBorder true, only a stroke in the given color is
     * set and no fill color is set; otherwise the shape is filled and has no stroke. color is a
     * color resource id resolved through ContextCompat, and radius is a dimension resource id
     * converted to whole pixels.
     */
    private fun getBgDrawable(isBorder: Boolean, color: Int, radius: Int = 2131165352): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        if (isBorder) {
            gradientDrawable.setStroke(
                resources.getDimensionPixelOffset(2131165351),
                ContextCompat.getColor(context, color)
            )
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(context, color))
        }
        gradientDrawable.cornerRadius = resources.getDimensionPixelOffset(radius).toFloat()
        return gradientDrawable
    }

    /**
     * Runs during construction, so the child views exist before any setData call looks them up.
     */
    init {
        initViews()
    }

    /**
     * TouchEventHelper sees every event before the children get it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        TouchEventHelper.onDispatchTouchEvent(this@ZiWeiDouShuChildFeiXingView, ev)
        // Returning true for ACTION_DOWN, even when no child handled it, keeps this view as the
        // gesture's target so the later MOVE and UP events are delivered here. Every other action
        // returns the normal dispatch result.
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)

        // 始终消费 ACTION_DOWN
        if (ev.action == MotionEvent.ACTION_DOWN)
            return true
        else
            return dispatchTouchEvent
    }

    private fun initViews() {
        // attachToRoot is true, so the layout's views become direct children of this
        // ConstraintLayout and findViewById on this can reach them.
        layoutInflater.inflate(2131493447, this, true)
    }

    /**
     * Can be called again on the same view: every step overwrites text and visibility, and the
     * star rows are cleared before new ones are added.
     */
    fun setData(model: ZiWeiShiErGong){
        setBasicInfo(model)
        setYearSuiInfo(model)
        setXingYaoData(model)
    }

    private fun setBasicInfo(model: ZiWeiShiErGong){
        findViewById<TextView>(R.id.tvGongWei).text = model.name
        findViewById<TextView>(R.id.tvGanZhi).text = model.gan + "\n" + model.zhi

        // Only the value 1 shows the marker. Any other value hides it and clears the text, so a
        // reused view does not keep stale content.
        if (model.isShengGong == 1) {
            findViewById<TextView>(R.id.tvShenGong).text = "身\n宫"
            findViewById<TextView>(R.id.tvShenGong).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvShenGong).text = ""
            findViewById<TextView>(R.id.tvShenGong).visibility = View.GONE
        }
    }


    private fun setXingYaoData(model: ZiWeiShiErGong){
        // Cleared so that repeated setData calls do not pile up rows. Main stars are added before
        // auxiliary stars, each list in its own order and with its own color resource.
        findViewById<LinearLayout>(R.id.llStarsContainer).removeAllViews()

        val zhuXingList = model.zhuXing
        if (!zhuXingList.isNullOrEmpty()) {
            for (s in zhuXingList) {
                parseAndAddStars(s, 2131099730)
            }
        }

        val fuXingList = model.fuXing
        if (!fuXingList.isNullOrEmpty()) {
            for (s in fuXingList) {
                parseAndAddStars(s, 2131099753)
            }
        }
    }


    private fun setYearSuiInfo(model: ZiWeiShiErGong){
        findViewById<TextView>(R.id.tvDaXian).text = model.daXian
        findViewById<TextView>(R.id.tvGongYearSui).text = model.gongYearSui

        // A non-empty nianMing replaces the age and year lines. Otherwise age and year are each
        // added only when positive. xianMing always goes last, and the parts are joined by
        // newlines. Example: nianMing empty, gongSui 25, gongYear 0, xianMing "X" gives "25岁\nX".
        val sb = StringBuilder()
        if (!model.nianMing.isNullOrEmpty()) {
            sb.append(model.nianMing)
        } else {
            if (model.gongSui > 0) {
                sb.append(model.gongSui).append("岁")
            }
            if (model.gongYear > 0) {
                if (sb.isNotEmpty()) sb.append("\n")
                sb.append(model.gongYear).append("年")
            }
        }

        if (!model.xianMing.isNullOrEmpty()) {
            if (sb.isNotEmpty()) sb.append("\n")
            sb.append(model.xianMing)
        }

        // When nothing was collected the view is GONE, and its earlier text is left in place but
        // not shown.
        if (sb.isNotEmpty()) {
            findViewById<TextView>(R.id.tvBottomLeft).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBottomLeft).text = sb
        } else {
            findViewById<TextView>(R.id.tvBottomLeft).visibility = View.GONE
        }

        // Shown only when yueMing is non-empty; otherwise it is cleared and removed from the
        // layout.
        if (model.yueMing.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvYueMing).visibility = View.GONE
            findViewById<TextView>(R.id.tvYueMing).text = ""
        } else {
            findViewById<TextView>(R.id.tvYueMing).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvYueMing).text = model.yueMing
        }

    }

    /**
     * An empty string adds no row. The row is inflated with attachToRoot false so that it takes
     * layout params from the container, and it is appended only at the end.
     */
    private fun parseAndAddStars(starData: String, textColor: Int) {
        if (TextUtils.isEmpty(starData)) return

        val container = findViewById<LinearLayout>(R.id.llStarsContainer)
        val view = layoutInflater.inflate(2131493451, container, false)

        // 获取组件
        val tvMain = view.findViewById<TextView>(R.id.tvMain)
        val tvOuter = view.findViewById<TextView>(R.id.tvOuter)
        val tvInner = view.findViewById<TextView>(R.id.tvInner)
        val ivTop = view.findViewById<ImageView>(R.id.ivTop)
        val ivBottom = view.findViewById<ImageView>(R.id.ivBottom)

        // 以 "-" 分隔，最多取 5 段
        val parts = starData.split("-")
        // Five fixed slots: missing fields stay "" and fields after the fifth are dropped. For
        // example, "A-B" gives [A, B, "", "", ""], and the "f" in "a-b-c-d-e-f" is ignored.
        // Because the list always has five entries, the getOrNull calls below never fall back.
        val items = MutableList(5) { "" }
        parts.forEachIndexed { index, s -> if (index < items.size) items[index] = s }

        // ==========================================
        // 0. 设置星曜 (tvMain)
        // ==========================================
        val mainStarText = items.getOrNull(0) ?: ""
        // An empty name uses INVISIBLE rather than GONE, so the row keeps its width. Otherwise
        // each character goes on its own line, so "AB" becomes "A\nB".
        if (mainStarText.isEmpty()) {
            tvMain.text = ""
            tvMain.visibility = View.INVISIBLE
        } else {
            // 垂直显示每一个字
            tvMain.text = mainStarText.toList().joinToString("\n")
            tvMain.visibility = View.VISIBLE
        }
        // The color is applied even when the text is empty.
        tvMain.setTextColor(ContextCompat.getColor(context, textColor))

        // ==========================================
        // 1. 设置外层 (tvOuter)
        // ==========================================
        val outerItem = items.getOrNull(1) ?: ""
        // The "无" placeholder is set but INVISIBLE, so the slot keeps its space.
        if (outerItem.isEmpty()) {
            tvOuter.text = "无"
            tvOuter.visibility = View.INVISIBLE
        } else {
            // The mapper's result is used as a color resource id, both for the fill here and
            // inside getBgDrawable.
            val resId = TagIconMapper.getResourceId(outerItem)
            tvOuter.text = outerItem
            tvOuter.setTextColor(Color.WHITE)
            tvOuter.background = this.getBgDrawable(false, resId)
            tvOuter.visibility = View.VISIBLE
        }

        // ==========================================
        // 2. 设置内层 (tvInner)
        // ==========================================
        val innerItem = items.getOrNull(2) ?: ""
        // This is the opposite of the outer badge: an outline in the mapped color, with text in
        // that same color.
        if (innerItem.isEmpty()) {
            tvInner.text = "无"
            tvInner.visibility = View.INVISIBLE
        } else {
            val resId = TagIconMapper.getResourceId(innerItem)
            tvInner.text = innerItem
            tvInner.setTextColor(ContextCompat.getColor(context, resId))
            tvInner.background = this.getBgDrawable(true, resId)
            tvInner.visibility = View.VISIBLE
        }

        // ==========================================
        // 3. 设置顶部图标 (ivTop)
        // ==========================================
        val topItem = items.getOrNull(3) ?: ""
        if (topItem.isEmpty()) {
            ivTop.visibility = View.GONE
        } else {
            // Only the first four entries of TagIconMapper.tags match. Any other value hides the
            // icon with GONE, which removes its space. Branches are checked in order, so the first
            // equal tag wins.
            when (topItem) {
                TagIconMapper.tags[0] -> {
                    ivTop.visibility = View.VISIBLE
                    ivTop.setImageResource(2131624433)
                }
                TagIconMapper.tags[1] -> {
                    ivTop.visibility = View.VISIBLE
                    ivTop.setImageResource(2131624435)
                }
                TagIconMapper.tags[2] -> {
                    ivTop.visibility = View.VISIBLE
                    ivTop.setImageResource(2131624434)
                }
                TagIconMapper.tags[3] -> {
                    ivTop.visibility = View.VISIBLE
                    ivTop.setImageResource(2131624432)
                }
                else -> ivTop.visibility = View.GONE
            }
        }

        // ==========================================
        // 4. 设置底部图标 (ivBottom)
        // ==========================================
        val bottomItem = items.getOrNull(4) ?: ""
        if (bottomItem.isEmpty()) {
            ivBottom.visibility = View.GONE
        } else {
            // Uses the same four tags as the top icon but a different drawable for each one.
            // Unmatched values hide the icon.
            when (bottomItem) {
                TagIconMapper.tags[0] -> {
                    ivBottom.visibility = View.VISIBLE
                    ivBottom.setImageResource(2131624212)
                }
                TagIconMapper.tags[1] -> {
                    ivBottom.visibility = View.VISIBLE
                    ivBottom.setImageResource(2131624214)
                }
                TagIconMapper.tags[2] -> {
                    ivBottom.visibility = View.VISIBLE
                    ivBottom.setImageResource(2131624213)
                }
                TagIconMapper.tags[3] -> {
                    ivBottom.visibility = View.VISIBLE
                    ivBottom.setImageResource(2131624211)
                }
                else -> ivBottom.visibility = View.GONE
            }
        }

        // Added only after all five fields are set, after any rows added earlier in the same
        // setData call.
        container.addView(view)
    }
}
