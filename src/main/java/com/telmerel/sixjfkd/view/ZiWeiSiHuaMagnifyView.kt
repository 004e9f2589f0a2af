/*
 * Shows one palace of the chart as an enlarged centered popup and draws arrows for the stars
 * marked with a transformation. In onCreate, the close button is wired first. Then the palace
 * header, the year-related texts and up to five star rows are filled from the model. The arrow
 * pass is posted to run after layout. Each star row is inflated by parseAndAddStars, which stores
 * a letter from the row's fourth dash-separated field in the row's tag. The arrow pass reads those
 * tags, measures each visible star's last text line relative to main_container, chooses one
 * direction from palaceIndex, and hands the resulting list to arrowOverlay.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bazi.helper.TagIconMapper
import app.net.oss.upload.util.lastClickTime
import com.lxj.xpopup.core.CenterPopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong

class ZiWeiSiHuaMagnifyView : CenterPopupView {

    /**
     * Expected to be 0..11; any value outside that range falls through to UP in
     * determineArrowDirection.
     */
    var palaceIndex: Int = 0
    var model : ZiWeiShiErGong

    constructor(
        context: Context,
        model: ZiWeiShiErGong,
        palaceIndex: Int = 0
    ) : super(context) {
        this.model = model
        this.palaceIndex = palaceIndex
    }


    override fun getImplLayoutId(): Int = R.layout.item_gong_wei_manfy

    /**
     * Assigned in onCreate, so calculateAndSetArrows may only run after onCreate has reached that
     * point.
     */
    private lateinit var arrowOverlay: ArrowOverlayView
    override fun onCreate() {
        super.onCreate()
        val close = this.findViewById<ImageView>(R.id.close)
        close!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 防止快速重复点击（间隔400毫秒）
                val currentTimeMillis = System.currentTimeMillis()
                // A click arriving within 400 ms of the last accepted one is ignored, and the
                // timestamp only advances when a click is accepted.
                if (currentTimeMillis - close.lastClickTime > 400L || close is Checkable) {
                    close.lastClickTime = currentTimeMillis
                    dismiss()
                }
            }
        })

        arrowOverlay = findViewById(R.id.arrowOverlay)
        setBasicInfo(model)
        setYearSuiInfo(model)
        // 设置星曜数据
        setXingYaoData(model)

        // Posting defers the measurement until after layout; run synchronously here, widths,
        // heights and text layouts would still be zero and every arrow would collapse toward the
        // origin.
        post { calculateAndSetArrows() }

    }


    private fun setBasicInfo(gong: ZiWeiShiErGong) {
        // Puts one character per line for vertical display, e.g. a two-character name becomes
        // "X\nY".
        findViewById<TextView>(R.id.tvGongWei).text = gong.name.toList().joinToString("\n")
        findViewById<TextView>(R.id.tvGanZhi).text = "${gong.gan}\n${gong.zhi}"

        // Only the value 1 shows the marker; any other value clears and hides it.
        if (gong.isShengGong==1) {
            findViewById<TextView>(R.id.tvShenGong).apply {
                text = "身\n宫"
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tvShenGong).apply {
                text = ""
                visibility = View.GONE
            }
        }
    }


    /**
     * x and y are the bottom-center of the star text's last line in main_container coordinates;
     * siHuaType is the letter read from the row tag, and hasArrow is true exactly when it is
     * non-empty.
     */
    data class TvXingYaoPosition(
        val index: Int,
        val x: Float,
        val y: Float,
        val siHuaType: String,
        val hasArrow: Boolean
    )

    /**
     * 获取所有TvXingYao的位置信息
     */
    private fun getAllTvXingYaoPositions(): List<TvXingYaoPosition> {
        val positions = mutableListOf<TvXingYaoPosition>()
        val container = findViewById<ConstraintLayout>(R.id.main_container)
        val llStarsContainer = findViewById<LinearLayout>(R.id.llStarsContainer)

        // 遍历所有子View
        for (i in 0 until llStarsContainer.childCount) {
            val child = llStarsContainer.getChildAt(i)
            val tvXingYao = child?.findViewById<TextView>(R.id.tvXingYao)

            // INVISIBLE rows (empty star name) are skipped, so they get no arrow even when their
            // tag holds a letter.
            if (tvXingYao != null && tvXingYao.visibility == View.VISIBLE) {
                // 计算相对于容器的位置
                val relativePos = calculateRelativePosition(tvXingYao, container)

                var centerX: Float
                var bottomYMargin: Float

                val layout = tvXingYao.layout
                if (layout != null && layout.lineCount > 0) {
                    // 1. 获取最后一行的索引
                    val lastLineIndex = layout.lineCount - 1

                    // 2. 获取最后一行在 Layout 内部的边界
                    val lineBounds = Rect()
                    layout.getLineBounds(lastLineIndex, lineBounds)

                    // 3. 计算最后一行中心点
                    // relativePos.x 是 View 左边缘
                    // lineBounds.left 是最后一行文本左边缘（相对于 Layout）
                    // lineBounds.width()/2 是最后一行文本宽度的一半
                    centerX = relativePos.x + lineBounds.left + (lineBounds.width() / 2f)
                    // 4. 计算最后一行底部
                    // lineBounds.bottom 是最后一行底部（相对于 Layout）
                    bottomYMargin = relativePos.y + lineBounds.bottom
                } else {
                    // 如果没有 Layout（比如空文本），则使用 View 的水平中心和底部
                    centerX = relativePos.x + (tvXingYao.width / 2f)
                    bottomYMargin = relativePos.y + tvXingYao.height
                }

                // 获取四化类型
                val siHuaType = (child.tag as? String).orEmpty()


                positions.add(TvXingYaoPosition(
                    index = i,
                    x = centerX,
                    y = bottomYMargin, // 最后一行底部
                    siHuaType = siHuaType,
                    hasArrow = siHuaType.isNotEmpty()
                ))
            }
        }

        return positions
    }

    /**
     * 计算时的垂直偏移  高度百分比
     */
    private fun calculateDownOffset(
        index: Int,
        totalCount: Int,
        arrowDirection: ArrowOverlayView.ArrowDirection
    ): Float {
        // The height is read at call time, so this only gives useful values after layout.
        val totalHeight = findViewById<ConstraintLayout>(R.id.main_container).height
        // A single arrow gets 25% of the height, e.g. 200 for a container 800 px tall.
        if (totalCount <= 1) return totalHeight * 0.25f

        // 定义起始和结束百分比（偏移分布在容器高度的15%到45%之间）
        val startPercent = 0.15f
        val endPercent = 0.45f

        // 确保偏移区间在容器内部
        val startOffset = totalHeight * startPercent  // 容器15%处
        val endOffset = totalHeight * endPercent      // 容器45%处

        // 计算步长：均匀分配区间
        val stepOffset = (endOffset - startOffset) / (totalCount - 1)

        // 根据方向选择递增/递减逻辑
        val rawOffset = when (arrowDirection) {
            // 文本偏左（左箭头）：偏移随序号递增
            ArrowOverlayView.ArrowDirection.LEFT, ArrowOverlayView.ArrowDirection.LEFT_DOWN -> {
                startOffset + stepOffset * index
            }

            // 文本偏右（右箭头）：偏移随序号递减（反转顺序）
            ArrowOverlayView.ArrowDirection.RIGHT, ArrowOverlayView.ArrowDirection.RIGHT_DOWN -> {
                endOffset - stepOffset * index
            }

            // 其他方向：无偏移
            else -> 0f
        }

        return rawOffset
    }

    /**
     * 核心方法：计算并设置所有箭头指向
     */
    private fun calculateAndSetArrows() {
        // 1. 获取所有TvXingYao的位置
        val allPositions = getAllTvXingYaoPositions()

        // 2. 过滤出需要显示箭头的位置（有四化）
        val positionsWithArrows = allPositions.filter { it.hasArrow }
        // Clearing keeps arrows from any earlier setArrows call from lingering when no row carries
        // a letter.
        if (positionsWithArrows.isEmpty()) {
            arrowOverlay.clearArrows()
            return
        }

        // Counts only rows with arrows, and arrowIndex below is the position among those rows, so
        // offsets are spread evenly over the arrowed rows alone.
        val totalArrowCount = positionsWithArrows.size

        // 3. 计算宫位箭头总方向（决定文本基本排列方向）
        val chartArrowDirection = determineArrowDirection(palaceIndex)

        // 4. 计算每个文本块的垂直偏移并创建箭头数据
        val arrowDataList = positionsWithArrows.mapIndexed { arrowIndex, position ->
            // 计算当前文本块的垂直偏移
            val downOffset = calculateDownOffset(arrowIndex, totalArrowCount, chartArrowDirection)

            // 计算箭头终点
            val arrowEnd = calculateEndPoint(
                position.x,
                position.y,
                chartArrowDirection,
                downOffset,
            )

            // 创建箭头数据（使用四化类型）
            ArrowOverlayView.ArrowData(
                startX = position.x,
                startY = position.y,
                endX = arrowEnd.first,
                endY = arrowEnd.second,
                annotation = position.siHuaType,
                direction = chartArrowDirection,
                downOffset = downOffset
            )
        }

        // 5. 设置箭头
        arrowOverlay.setArrows(arrowDataList)
    }

    /**
     * 计算箭头终点坐标
     */
    private fun calculateEndPoint(
        startX: Float, startY: Float,
        direction: ArrowOverlayView.ArrowDirection,
        downOffset: Float,
    ): Pair<Float, Float> {
        val container = findViewById<ConstraintLayout>(R.id.main_container)
        val edgeThreshold = resources.getDimensionPixelSize(R.dimen.arrow_edge_threshold)
        return when (direction) {
            // 文本偏左：箭头从右侧指向左侧边界
            ArrowOverlayView.ArrowDirection.LEFT, ArrowOverlayView.ArrowDirection.LEFT_DOWN -> {
                // The end y is capped at 90% of the height, e.g. height 1000, startY 700 and
                // offset 450 give 1150, which is capped to 900.
                val clamped = (startY + downOffset).coerceAtMost(container.height * 0.9f)
                Pair(edgeThreshold.toFloat(), clamped)
            }
            // 文本偏右：箭头从左侧指向右侧边界
            ArrowOverlayView.ArrowDirection.RIGHT, ArrowOverlayView.ArrowDirection.RIGHT_DOWN -> {
                val clamped = (startY + downOffset).coerceAtMost(container.height * 0.9f)
                Pair(container.width - edgeThreshold.toFloat(), clamped)
            }
            // 文本居中：箭头保持垂直方向
            ArrowOverlayView.ArrowDirection.UP -> Pair(startX, edgeThreshold.toFloat())
            // Both vertical cases keep startX, so the arrow is vertical and ends edgeThreshold
            // pixels from the top or bottom edge.
            ArrowOverlayView.ArrowDirection.DOWN -> Pair(startX, container.height - edgeThreshold.toFloat())
            else -> Pair(startX, startY)
        }
    }

    /**
     * 计算相对位置
     */
    private fun calculateRelativePosition(view: View, container: View): PointF {
        var x = 0f
        var y = 0f
        var current: View? = view

        // Sums left/top up the parent chain; if container is not an ancestor, the loop runs to the
        // root and the result is relative to that root instead.
        while (current != null && current != container) {
            x += current.left.toFloat()
            y += current.top.toFloat()
            current = current.parent as? View
        }

        return PointF(x, y)
    }

    private fun determineArrowDirection(palaceIndex: Int, ): ArrowOverlayView.ArrowDirection {
        return when {
            // Mapping: 3–6 give UP, 2 gives LEFT_DOWN, 1 gives LEFT, 7 gives RIGHT_DOWN, 8 gives
            // RIGHT, and 0, 9, 10 and 11 give DOWN.
            palaceIndex in 3..6 -> ArrowOverlayView.ArrowDirection.UP
            palaceIndex == 2 -> ArrowOverlayView.ArrowDirection.LEFT_DOWN
            palaceIndex == 1 -> ArrowOverlayView.ArrowDirection.LEFT
            palaceIndex == 7 -> ArrowOverlayView.ArrowDirection.RIGHT_DOWN
            palaceIndex == 8 -> ArrowOverlayView.ArrowDirection.RIGHT
            palaceIndex== 0 || palaceIndex==9 || palaceIndex==10 || palaceIndex==11 -> ArrowOverlayView.ArrowDirection.DOWN
            else -> ArrowOverlayView.ArrowDirection.UP
        }
    }

    /**
     * 设置太岁数据
     */
    private fun setYearSuiInfo(gong: ZiWeiShiErGong, ) {
        findViewById<TextView>(R.id.tvDaXian).text = gong.daXian
        findViewById<TextView>(R.id.tvXianMing).text = gong.xianMing
        val nianMing = gong.nianMing
        // Precedence for the top text is nianMing, then gongYearSui, then an empty string.
        if (!nianMing.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_top).text = nianMing.toString()
        }else{
            val gongYearSui = gong.gongYearSui
            if (!gongYearSui.isNullOrEmpty()){
                findViewById<TextView>(R.id.tv_top).text = gongYearSui.toString()
            }else{
                findViewById<TextView>(R.id.tv_top).text = ""
            }
        }
    }


    /**
     * 设置星曜数据
     */
    private fun setXingYaoData(gong: ZiWeiShiErGong) {
        val llStarsContainer = findViewById<LinearLayout>(R.id.llStarsContainer)
        // Clearing first means repeated calls do not stack duplicate rows.
        llStarsContainer.removeAllViews()
        val xingList = gong.zhuXing
        if (!xingList.isNullOrEmpty()) {
            for (xing in xingList) {
                parseAndAddStars(xing, R.color.c_B17B07)
            }
        }


        val fustarList = gong.fuXing
        // Secondary stars are tried only while fewer than five rows exist. parseAndAddStars
        // re-checks the cap on each call, so the total never exceeds five and primary stars take
        // precedence.
        if (!fustarList.isNullOrEmpty() && llStarsContainer.childCount < 5) {
            for (xing in fustarList) {
                parseAndAddStars(xing, R.color.c_ECEEEF)
            }
        }


    }

    // 解析星曜字符串并添加到容器
    private fun parseAndAddStars(xing: String, xingColor: Int) {
        // Rows are capped at five, and empty strings are skipped before anything is inflated.
        if (findViewById<LinearLayout>(R.id.llStarsContainer).childCount >= 5) return
        if (TextUtils.isEmpty(xing)) return
        val inflater = LayoutInflater.from(context)
        // Passing the container with attachToRoot false gives the row the container's layout
        // params; the row is added explicitly once it has been filled.
        val starView = inflater.inflate(R.layout.item_xing_yao, findViewById(R.id.llStarsContainer), false)

        val tvXingYao = starView.findViewById<TextView>(R.id.tvXingYao)
        val tvSihuaType = starView.findViewById<TextView>(R.id.tvSihuaType)

        // 解析原始字符串
        val parts = xing.split("-")
        // 确保有5部分数据
        val parsedParts = List(5) { "" }.toMutableList().apply {
            for (i in parts.indices) {
                if (i < size) this[i] = parts[i]
            }
        }

        // 设置星曜名称（第一部分）
        val xingName = parsedParts.getOrNull(0) ?: ""
        if (xingName.isNotEmpty()) {
            // 竖排显示星曜名称
            tvXingYao.text = xingName.toList().joinToString("\n")
            tvXingYao.visibility = View.VISIBLE
        } else {
            tvXingYao.text = ""
            // INVISIBLE keeps the row's space, but getAllTvXingYaoPositions skips such rows.
            tvXingYao.visibility = View.INVISIBLE
        }
        // xingColor is a color resource id and is resolved to a color here.
        tvXingYao.setTextColor(ContextCompat.getColor(context, xingColor))

        // 设置四化类型（第二部分）
        val siHuaType = parsedParts.getOrNull(1) ?: ""
        if (siHuaType.isNotEmpty()) {
            val siHuaLetter = getSiHuaLetter(siHuaType)
            // An unmatched value gives an empty letter, yet the view is still made visible.
            tvSihuaType.text = siHuaLetter
            tvSihuaType.visibility = View.VISIBLE
        } else {
            // The placeholder text is set but stays invisible.
            tvSihuaType.text = "无"
            tvSihuaType.visibility = View.INVISIBLE
        }

        findViewById<LinearLayout>(R.id.llStarsContainer).addView(starView)

        // 为当前星曜设置四化类型（第四部分，使用inflater.inflate返回的根View）
        starView.tag = parsedParts.getOrNull(3)?.let { if (it.isNotEmpty()) getSiHuaLetter(it) else null }
    }

    private fun getSiHuaLetter(siHua: String): String {
        val tag = TagIconMapper.tags
        // Compares against the first four entries of TagIconMapper.tags in order, so that list
        // needs at least four entries; the first match wins.
        return when (siHua) {
            tag[0] -> "C"
            tag[1] -> "B"
            tag[2] -> "A"
            tag[3] -> "D"
            else -> ""
        }
    }
}
