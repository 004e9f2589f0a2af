/*
 * Renders one ZiWeiShiErGong model as a view and draws arrows over it. setData fills the text
 * fields and builds up to five star rows from dash-separated strings. A star row's tag holds a
 * letter taken from the string's fourth field. After layout, calculateAndSetArrows reads those
 * tags back, finds where each tagged star's text ends, and gives arrow data to the overlay. The
 * arrow direction comes from palaceIndex, so palaceIndex should be set before the posted arrow
 * pass runs.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.bazi.helper.TagIconMapper
import app.net.oss.upload.util.TouchEventHelper

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong

class ZiWeiDouShuChildSiHuaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Found in the inflated layout by initViews during init, so it exists before any later
     * setArrows or clearArrows call.
     */
    private lateinit var arrowOverlay: ArrowOverlayView
    /**
     * Read only when arrows are computed; determineArrowDirection maps it to a direction, and
     * values outside 0..11 fall back to UP.
     */
    var palaceIndex: Int = 0

    init {
        initViews()
    }

    private fun initViews() {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById calls here can reach them.
        val root = layoutInflater.inflate(R.layout.remaster_layout_ziweidoushu_desc_siher_layout, this, true)
        arrowOverlay = root.findViewById(R.id.arrowOverlay)
    }

    fun setData(model: ZiWeiShiErGong) {
        setBasicInfo(model)
        setYearSuiInfo(model)
        setXingYaoData(model)
        // Deferred with post so the pass runs after layout; before that, width, height and text
        // layouts may be zero or null, and arrow positions would fall back to rough sizes.
        post {
            calculateAndSetArrows()
        }
    }

    private fun setBasicInfo(data: ZiWeiShiErGong) {
        // Puts one character per line for vertical text, e.g. "AB" becomes "A\nB".
        findViewById<TextView>(R.id.tvGongWei).text = data.name.toList().joinToString("\n")
        findViewById<TextView>(R.id.tvGanZhi).text = "${data.gan}\n${data.zhi}"

        val tvShenGong = findViewById<TextView>(R.id.tvShenGong)
        // Only the value 1 shows the marker; any other value hides it with GONE, which also frees
        // its space.
        if (data.isShengGong == 1) {
            tvShenGong.text = "身\n宫"
            tvShenGong.visibility = View.VISIBLE
        } else {
            tvShenGong.text = ""
            tvShenGong.visibility = GONE
        }
    }

    private fun setYearSuiInfo(data: ZiWeiShiErGong) {
        findViewById<TextView>(R.id.tvDaXian).text = data.daXian
        findViewById<TextView>(R.id.tvXianMing).text = data.xianMing

        // Top text falls back in order: nianMing, then gongYearSui, then an empty string.
        val nianMing = data.nianMing
        if (!nianMing.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_top).text = nianMing.toString()
        } else {
            val gongYearSui = data.gongYearSui
            if (!gongYearSui.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_top).text = gongYearSui.toString()
            } else {
                findViewById<TextView>(R.id.tv_top).text = ""
            }
        }
    }

    private fun setXingYaoData(data: ZiWeiShiErGong) {
        val container = findViewById<LinearLayout>(R.id.llStarsContainer)
        // Old rows are removed first so a repeated setData does not stack rows from earlier data.
        container.removeAllViews()

        // 添加主星
        val zhuXing = data.zhuXing
        if (!zhuXing.isNullOrEmpty()) {
            zhuXing.forEach { star ->
                parseAndAddStars(star, R.color.color_ffff0000)
            }
        }

        // 添加副星
        val fuXing = data.fuXing
        if (!fuXing.isNullOrEmpty()) {
            // Secondary stars are skipped once five rows exist; parseAndAddStars also checks the
            // cap, so 3 main and 4 secondary stars give 5 rows.
            if (container.childCount < 5) {
                fuXing.forEach { star ->
                    parseAndAddStars(star, R.color.color_ff7f00ff)
                }
            }
        }
    }

    private fun parseAndAddStars(starString: String, textColorRes: Int) {
        val container = findViewById<LinearLayout>(R.id.llStarsContainer)
        // Caps the container at five star rows; any further stars are dropped without notice.
        if (container.childCount >= 5) return

        if (TextUtils.isEmpty(starString)) return

        val itemView = layoutInflater.inflate(R.layout.remaster_layout_ziweidoushu_desc_siher_item_star, container, false)
        val tvElement = itemView.findViewById<TextView>(R.id.tvElement)
        val tvSiHua = itemView.findViewById<TextView>(R.id.tvSiHua)

        // The string is split on "-" into five fixed slots, where missing fields stay empty and
        // fields past the fifth are dropped, e.g. "X-Y--Z" gives [X, Y, "", Z, ""]. Slot 0 is the
        // element text, slot 1 is the siHua text and slot 3 is the arrow tag.
        val parts = starString.split("-")
        val elementParts = MutableList(5) { "" }
        parts.forEachIndexed { index, s ->
            if (index < elementParts.size) {
                elementParts[index] = s
            }
        }

        val element = elementParts.getOrNull(0).orEmpty()
        if (element.isNotEmpty()) {
            tvElement.text = element.toList().joinToString("\n")
            tvElement.visibility = VISIBLE
        } else {
            tvElement.text = ""
            // INVISIBLE keeps the row's space so rows stay aligned; the arrow pass also skips this
            // star because it accepts VISIBLE views only.
            tvElement.visibility = INVISIBLE
        }
        tvElement.setTextColor(ContextCompat.getColor(context, textColorRes))

        val siHua = elementParts.getOrNull(1).orEmpty()
        if (siHua.isNotEmpty()) {
            // A value that matches no tag gives an empty letter, but the view stays VISIBLE.
            tvSiHua.text = getSiHuaLetter(siHua)
            tvSiHua.visibility = View.VISIBLE
        } else {
            tvSiHua.text = "无"
            tvSiHua.visibility = INVISIBLE
        }

        container.addView(itemView)
        val guoYao = elementParts.getOrNull(3).orEmpty()
        // The tag is set after addView and read back by getAllTvXingYaoPositions. It is null when
        // slot 3 is empty and "" when slot 3 matches no tag; both mean no arrow.
        itemView.tag = if (guoYao.isNotEmpty()) getSiHuaLetter(guoYao) else null
    }


    /**
     * Checks the first four entries of TagIconMapper.tags in order and returns C, B, A or D; any
     * other string returns "".
     */
    private fun getSiHuaLetter(s : String):String{
        return when (s) {
            TagIconMapper.tags[0] -> "C"
            TagIconMapper.tags[1] -> "B"
            TagIconMapper.tags[2] -> "A"
            TagIconMapper.tags[3] -> "D"
            else -> ""
        }
    }

    // Position of a star's text within this view, used as an arrow's start point
    data class TvXingYaoPosition(
        val index: Int,
        val x: Float,
        val y: Float,
        val siHuaType: String,
        val hasArrow: Boolean
    )

    /**
     * For each visible element text, finds the bottom centre of its last text line in this view's
     * coordinates, together with the row's tag.
     */
    private fun getAllTvXingYaoPositions(): List<TvXingYaoPosition> {
        val tvPositions = mutableListOf<TvXingYaoPosition>()
        val container = findViewById<LinearLayout>(R.id.llStarsContainer)
        val childCount = container.childCount

        for (i in 0 until childCount) {
            val starView = container.getChildAt(i) ?: continue
            val tvElement = starView.findViewById<TextView?>(R.id.tvElement) ?: continue

            if (tvElement.visibility != View.VISIBLE) continue

            val position = calculateRelativePosition(tvElement, this)
            val layout = tvElement.layout
            
            val centerX: Float
            val bottomY: Float
            
            if (layout != null && layout.lineCount > 0) {
                val lastLine = layout.lineCount - 1
                val lineBounds = Rect()
                layout.getLineBounds(lastLine, lineBounds)
                // Uses the last line, so the arrow starts under the final character of the
                // vertical text; the line bounds are added to the TextView's offset inside this
                // view.
                centerX = position.x + lineBounds.left + lineBounds.width() / 2f
                bottomY = position.y + lineBounds.bottom
            } else {
                // 布局尚未完成时的保底计算
                centerX = position.x + tvElement.width / 2f
                bottomY = position.y + tvElement.height
            }
            
            // A tag that is missing or not a String becomes "", so that star has no arrow.
            val siHuaType = starView.tag as? String ?: ""
            
            tvPositions.add(
                TvXingYaoPosition(
                    index = i,
                    x = centerX,
                    y = bottomY,
                    siHuaType = siHuaType,
                    hasArrow = siHuaType.isNotEmpty()
                )
            )
        }
        return tvPositions
    }

    /**
     * The helper sees each event first. Returning true on ACTION_DOWN claims the gesture even if
     * no child takes it, so this view keeps getting the events that follow.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        TouchEventHelper.onDispatchTouchEvent(this,event)
        val ret = super.dispatchTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            return true
        }
        return ret
    }

    private fun calculateAndSetArrows() {
        val tvPositions = getAllTvXingYaoPositions().filter { it.hasArrow }

        // Clears the overlay when no star is tagged, so arrows from earlier data do not stay
        // drawn.
        if (tvPositions.isEmpty()) {
            arrowOverlay.clearArrows()
            return
        }

        val totalArrows = tvPositions.size
        // Every arrow in this view shares one direction; only the downOffset differs between
        // arrows.
        val parentDirection = determineArrowDirection(palaceIndex)

        val arrows = tvPositions.mapIndexed { indexInGroup, pos ->
            // Calculate independent down_offset for every arrow based on its index
            val downOffset = calculateDownOffset(indexInGroup, totalArrows, parentDirection)

            val endPoint = calculateEndPoint(
                pos.x,
                pos.y,
                parentDirection,
                downOffset
            )

            ArrowOverlayView.ArrowData(
                pos.x,
                pos.y,
                endPoint.first,
                endPoint.second,
                pos.siHuaType,
                parentDirection,
                downOffset
            )
        }

        arrowOverlay.setArrows(arrows)
    }

    /**
     * Specific method to calculate bottom movement based on group context
     */
    private fun calculateDownOffset(
        index: Int,
        totalCount: Int,
        direction: ArrowOverlayView.ArrowDirection
    ): Float {
        // A lone arrow drops by 25% of the view height.
        if (totalCount <= 1) return height * 0.25f

        val startRatio = height * 0.15f
        val actualEndRatio = height * 0.45f
        // Offsets are spread evenly between 15% and 45% of the height. With height 400 and 3
        // arrows, start is 60, end is 180 and step is 60, so LEFT gives 60, 120, 180 and RIGHT
        // gives 180, 120, 60. UP and DOWN get 0.
        val step = (actualEndRatio - startRatio) / (totalCount - 1)

        return when (direction) {
            // index 0 gets shortest, index (count-1) gets longest
            ArrowOverlayView.ArrowDirection.LEFT,
            ArrowOverlayView.ArrowDirection.LEFT_DOWN -> startRatio + step * index

            ArrowOverlayView.ArrowDirection.RIGHT,
            ArrowOverlayView.ArrowDirection.RIGHT_DOWN -> actualEndRatio - step * index

            else -> 0f
        }
    }

    private fun calculateEndPoint(
        startX: Float,
        startY: Float,
        direction: ArrowOverlayView.ArrowDirection,
        downOffset: Float
    ): Pair<Float, Float> {
        // The end point is inset this far from the edge of the view.
        val margin = resources.getDimensionPixelSize(R.dimen.dp_8).toFloat()

        // 设定界限：视图高度 90% 的位置
        val limitY = height * 0.9f

        return when (direction) {
            ArrowOverlayView.ArrowDirection.LEFT,
            ArrowOverlayView.ArrowDirection.LEFT_DOWN -> {
                // 垂直方向：起点 + 偏移，并且不能超过 limitY
                val finalY = (startY + downOffset).coerceAtMost(limitY)
                Pair(margin, finalY)
            }

            ArrowOverlayView.ArrowDirection.RIGHT,
            ArrowOverlayView.ArrowDirection.RIGHT_DOWN -> {
                val finalY = (startY + downOffset).coerceAtMost(limitY)
                Pair(width - margin, finalY)
            }

            // Vertical arrows ignore downOffset and run from the start point's x to near the top
            // or bottom edge.
            ArrowOverlayView.ArrowDirection.UP -> Pair(startX, margin)
            ArrowOverlayView.ArrowDirection.DOWN -> Pair(startX, height - margin)
            else -> Pair(startX, startY)
        }
    }

    /**
     * Cases are checked in order: 2 gives LEFT_DOWN, 3 to 6 give UP, 1 gives LEFT, 7 gives
     * RIGHT_DOWN, 8 gives RIGHT, and 0 or 9 to 11 give DOWN.
     */
    private fun determineArrowDirection(index: Int): ArrowOverlayView.ArrowDirection = when (index) {
        2 -> ArrowOverlayView.ArrowDirection.LEFT_DOWN
        in 3..6 -> ArrowOverlayView.ArrowDirection.UP
        1 -> ArrowOverlayView.ArrowDirection.LEFT
        7 -> ArrowOverlayView.ArrowDirection.RIGHT_DOWN
        8 -> ArrowOverlayView.ArrowDirection.RIGHT
        0, 9, 10,11 -> ArrowOverlayView.ArrowDirection.DOWN
        else -> ArrowOverlayView.ArrowDirection.UP
    }

    /**
     * Adds left and top of each view going up the parent chain, which ignores scroll and
     * translation. If ancestor is not in the chain, the loop sums up to the root.
     */
    private fun calculateRelativePosition(child: View, ancestor: View): PointF {
        var x = 0f
        var y = 0f
        var currentView: View? = child

        // 向上遍历父级，直到达到祖先视图或为空
        while (currentView != null && currentView != ancestor) {
            x += currentView.left.toFloat()
            y += currentView.top.toFloat()

            // 安全获取父视图
            val parentView = currentView.parent
            currentView = parentView as? View
        }

        return PointF(x, y)
    }
}
