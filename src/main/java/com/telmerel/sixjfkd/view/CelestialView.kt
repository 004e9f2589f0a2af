/*
 * Draws a square, circular calendar dial for one birth moment. It shows a sun core, an earth arc
 * on the inner ring, a Jupiter arc on the outer ring, 24 solar-term labels inside and 12
 * earthly-branch labels outside, plus a small earth-and-moon disk riding at the tip of the earth
 * arc. setBirthDate parses the date, builds the Lunar record, computes earthProgress and
 * jupiterProgress, then invalidates. onSizeChanged derives every radius from the measured width,
 * and onDraw paints layers in a fixed order using both. Drawing the earth arc stores the disk
 * centre, which the click handler hit-tests against the touch point saved on ACTION_DOWN to toggle
 * the larger expanded disk.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.telmerel.sixjfkd.R
import com.blankj.utilcode.util.TimeUtils
import com.nlf.calendar.Solar
import com.nlf.calendar.Lunar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class CelestialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 太阳
    private val sunPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFEEB6")
        setShadowLayer(dp2px(5f), 0f, 0f, 0x33000000)
    }
    private val sunTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }

    // 地球轨迹
    private val earthRingBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#EFF5FB") // 浅色背景
        setShadowLayer(dp2px(5f), 0f, 0f, 0x1A000000)
    }

    private val earthRingProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    // 木星轨迹
    private val outerRingShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        strokeWidth = dp2px(2f)
        setShadowLayer(dp2px(8f), 0f, 0f, 0x22000000)
    }

    private val jupiterRingBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#FFFBF9") // 浅色背景
    }

    private val jupiterRingProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    // 节气
    private val termTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#ABABAB") // 灰色
        textAlign = Paint.Align.CENTER
    }

    // 地支
    private val zodiacTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#ABABAB") // 灰色
        textAlign = Paint.Align.CENTER
    }

    // 木星
    private val jupiterTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK // 黑色
        textAlign = Paint.Align.CENTER
    }

    // 点
    private val startPointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val connectionLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = CONNECTION_LINE_COLOR
        strokeWidth = dp2px(1f)
    }
    private val innerAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFF4F3")
    }

    // 木星位置
    private val jupiterEndRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    private val jupiterEndInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FE8947")
    }

    // ✅ 地球靠近的月亮背景
    private val earthMoonDiskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F7F1F0")
        setShadowLayer(dp2px(5f), 0f, 0f, 0x33000000)
    }


    // 月亮
    private val lunarTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
    }

    private val expandedLunarTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
    }
    private val moonOrbitBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    private val moonOrbitProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#F7DD86")
    }


    // 基础参数
    private var padding = dp2px(PADDING_DP)
    /**
     * Set in onSizeChanged; this and all geometry fields below stay 0 until the first size change,
     * so nothing is placed before layout.
     */
    private var totalWidth = 0f
    private var contentWidth = 0f
    private var centerX = 0f
    private var centerY = 0f

    // 状态变量
    private var earthProgress = 0f
    /**
     * Fractions of a full turn in 0..1, written only by setBirthDate together with earthProgress;
     * both stay 0 until it is called, so both arcs have zero sweep.
     */
    private var jupiterProgress = 0f
    /**
     * Toggled by handleClick; when true drawEarthOrbit skips the small disk and onDraw draws the
     * large one last.
     */
    private var isExpanded = false
    /**
     * Position of the latest ACTION_DOWN, read by handleClick when the click is delivered after
     * the up event.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var currentCalendar = Calendar.getInstance()
    /**
     * Null until setBirthDate; while null the calculators fall back to hour index 0, day 1, month
     * 1 and earth progress 0.
     */
    private var currentLunar: Lunar? = null

    // 半径变量
    private var coreCircleRadius = 0f
    private var coreCircleDiameter = 0f
    private var innerRingRadius = 0f
    private var innerRingDiameter = 0f
    private var outerRingRadius = 0f
    private var earthRingWidth = 0f
    private var jupiterRingWidth = 0f
    private var earthStartCircleRadius = 0f
    private var jupiterStartCircleRadius = 0f
    private var zodiacTextRadius = 0f
    private var termTextRadius = 0f

    /**
     * Small disk radius in px; the earth image, the lunar label ring and the moon position are all
     * derived from it in onSizeChanged.
     */
    private var earthMoonDiskRadius = 0f
    private var earthImageRadius = 0f
    private var lunarTextRadius = 0f
    /**
     * Expanded-disk counterparts of the small-disk radii, used only while isExpanded is true.
     */
    private var expandedEarthMoonRadius = 0f
    private var expandedEarthImageRadius = 0f
    private var expandedLunarTextRadius = 0f
    private var moonOrbitRadius = 0f
    /**
     * Tip of the earth arc from the most recent drawEarthOrbit; drawExpandedEarthMoonDisk and
     * handleClick read it, so both rely on at least one draw having run.
     */
    private var earthMoonCenterX = 0f
    private var earthMoonCenterY = 0f

    // 渐变
    private var earthGradient: LinearGradient? = null
    private var jupiterGradient: LinearGradient? = null

    // 数据
    private val listSolarTerms = listOf(
        "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明",
        "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋",
        "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
    )
    /**
     * Index 0 is drawn at 0 degrees (right) and each next branch 30 degrees counter-clockwise;
     * earthImages below follows the same order.
     */
    private val listEarthlyBranches = listOf(
        "子", "丑", "寅", "卯", "辰", "巳",
        "午", "未", "申", "酉", "戌", "亥"
    )
    /**
     * Fifteen odd-day labels, so neighbours sit 24 degrees apart, two 12-degree day steps, which
     * keeps the moon image on the label of its own day when the day is odd.
     */
    private val listLunarDays = listOf(
        "初一", "初三", "初五", "初七", "初九", "十一",
        "十三", "十五", "十七", "十九", "廿一", "廿三",
        "廿五", "廿七", "廿九"
    )

    // 资源
    private val earthImages = intArrayOf(
        R.drawable.earth_zi, R.drawable.earth_chou, R.drawable.earth_yin,
        R.drawable.earth_mao, R.drawable.earth_chen, R.drawable.earth_si,
        R.drawable.earth_wu, R.drawable.earth_wei, R.drawable.earth_shen,
        R.drawable.earth_you, R.drawable.earth_xu, R.drawable.earth_hai
    )
    /**
     * Indexed by lunar day minus one, clamped to 0..29, when drawMoonImage draws the small disk.
     */
    private val moonImages = intArrayOf(
        2131624141, 2131624152, 2131624163, 2131624165, 2131624166, 2131624167,
        2131624168, 2131624169, 2131624170, 2131624142, 2131624143, 2131624144,
        2131624145, 2131624146, 2131624147, 2131624148, 2131624149, 2131624150,
        2131624151, 2131624153, 2131624154, 2131624155, 2131624156, 2131624157,
        2131624158, 2131624159, 2131624160, 2131624161, 2131624162, 2131624164
    )
    /**
     * Same indexing as moonImages, used for the expanded disk; both arrays hold 30 entries.
     */
    private val moonExpandedImages = intArrayOf(
        2131624111, 2131624122, 2131624133, 2131624135, 2131624136, 2131624137,
        2131624138, 2131624139, 2131624140, 2131624112, 2131624113, 2131624114,
        2131624115, 2131624116, 2131624117, 2131624118, 2131624119, 2131624120,
        2131624121, 2131624123, 2131624124, 2131624125, 2131624126, 2131624127,
        2131624128, 2131624129, 2131624130, 2131624131, 2131624132, 2131624134
    )

    // 把 dp 转换成 px
    private fun dp2px(dp: Float): Float {
        // Field initializers call this, which works because resources is available once the View
        // constructor has run.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    // 把 sp 转换成 px（文字大小专用）
    private fun sp2px(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        )
    }

    // 把角度转成数学弧度
    private fun toRadians(degree: Float): Float {
        // Returns Float so the result feeds the Float overloads of cos and sin directly.
        return Math.toRadians(degree.toDouble()).toFloat()
    }

    // 屏幕宽度
    private val screenWidth: Int by lazy {
        // Evaluated once on first use in onMeasure and cached for the life of this view.
        resources.displayMetrics.widthPixels
    }

    /**
     * 计算当前时辰索引
     */
    private fun calculateCurrentHourIndex(): Int {
        // Hour-branch index from Lunar; drawEarthImage clamps it again before indexing
        // earthImages.
        return currentLunar?.getTimeZhiIndex() ?: 0
    }

    /**
     * 计算木星运行周期进度
     */
    private fun calculateJupiterProgress(calendar: Calendar): Float {
        // Counts whole days from the fixed start date to the given date and takes the position
        // inside a repeating 4383-day period. Example: 58440 days gives 58440 % 4383 = 1461, and
        // 1461 / 4383 ≈ 0.333, a third of a turn. A date before the start gives a negative
        // remainder, which coerceIn clamps to 0.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val diffDays = calculateDaysBetween(1864, 2, 8, year, month, day)
        val step = 4383f
        return (diffDays % step / step).coerceIn(0f, 1f)
    }

    private fun calculateDaysBetween(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int
    ): Long {
        // Both calendars are set to local midnight in the default time zone with milliseconds
        // cleared, and months are shifted to Calendar's zero-based form. The result is negative
        // when the end precedes the start.
        val startCalendar = Calendar.getInstance()
        startCalendar.set(startYear, startMonth - 1, startDay, 0, 0, 0)
        startCalendar.set(Calendar.MILLISECOND, 0)
        val endCalendar = Calendar.getInstance()
        endCalendar.set(endYear, endMonth - 1, endDay, 0, 0, 0)
        endCalendar.set(Calendar.MILLISECOND, 0)
        val diffMillis = endCalendar.timeInMillis - startCalendar.timeInMillis
        return diffMillis / (1000L * 60 * 60 * 24)
    }

    /**
     * 计算农历日
     */
    private fun calculateLunarDay(): Int {
        // Lunar day of month, or 1 when no Lunar is set; callers subtract 1 to get a zero-based
        // index.
        var lunarDay = currentLunar?.getDay() ?: 1
        return lunarDay
    }

    /**
     * 计算月亮日期环的起始角度
     */
    private fun calculateMoonDayStartAngle(): Float {
        // Maps the lunar month to a start angle in 30-degree steps, with month 6 landing at 0
        // degrees. Example: month 1 gives (6 - 1 + 12) % 12 = 5, so 150 degrees; month 12 gives 6,
        // so 180.
        var moonDayOffset = currentLunar?.getMonth() ?: 1
        // A negative month becomes its absolute value plus one before mapping, so -4 becomes 5 and
        // gives 30 degrees.
        if (currentLunar?.getMonth() ?: 1 < 0) {
            moonDayOffset = abs(moonDayOffset) + 1
        }
        return (6 - moonDayOffset + 12) % 12 * 30f
    }

    private fun calculateEarthProgress(calendar: Calendar): Float {
        // Returns 0 without a Lunar record, when the previous term's name is not in
        // listSolarTerms, or when the term span is not positive.
        if (currentLunar == null) {
            return 0f
        }
        val anglePerTerm = 360f / 24
        val prevJieQi = currentLunar!!.getPrevJieQi()
        val nextJieQi = currentLunar!!.getNextJieQi()
        val currentTerm = prevJieQi.getName()
        // 立春 is index 3, drawn at -45 degrees, i.e. 315, exactly where drawEarthOrbit starts its
        // arc, so progress is counted from that term.
        val baseIndex = listSolarTerms.indexOf("立春")
        val currentIndex = listSolarTerms.indexOf(currentTerm)
        if (currentIndex == -1) {
            return 0f
        }
        // Whole terms since 立春, wrapping past the end of the list. Example: 冬至 at index 0 gives 24
        // - 3 + 0 = 21 terms, 315 degrees.
        val totalOffset =
            if (currentIndex >= baseIndex) currentIndex - baseIndex else 24 - baseIndex + currentIndex
        val angleOffset = totalOffset * anglePerTerm
        val startTime = TimeUtils.string2Millis(prevJieQi.getSolar().toYmdHms())
        val endTime = TimeUtils.string2Millis(nextJieQi.getSolar().toYmdHms())
        val currentTime = calendar.getTimeInMillis()
        // Durations are whole minutes; the elapsed share adds a fraction of one 15-degree term.
        // Example: previous term 春分 (offset 3, 45 degrees) with half its span elapsed gives 45 +
        // 7.5 = 52.5 degrees, progress ≈ 0.146.
        val totalDuration = (endTime - startTime) / 60000
        if (totalDuration <= 0) {
            return 0f
        }
        // Clamped at 0 so a time before the previous term's start adds nothing.
        val elapsedTime = ((currentTime - startTime) / 60000).coerceAtLeast(0L)
        val timeProgress = elapsedTime.toFloat() / totalDuration * anglePerTerm
        val totalAngle = angleOffset + timeProgress
        val progress = totalAngle / 360f
        return progress.coerceIn(0f, 1f)
    }

    init {
        // The padding is applied as real view padding and is also subtracted in onSizeChanged to
        // get the content width.
        setPadding(padding.toInt(), padding.toInt(), padding.toInt(), padding.toInt())

        // Text sizes are set here rather than in the paint initializers because they need sp2px.
        sunTextPaint.textSize = sp2px(SUN_TEXT_SIZE_SP)
        termTextPaint.textSize = sp2px(TERM_TEXT_SIZE_SP)
        zodiacTextPaint.textSize = sp2px(ZODIAC_TEXT_SIZE_SP)
        jupiterTextPaint.textSize = sp2px(JUPITER_TEXT_SIZE_SP)
        lunarTextPaint.textSize = sp2px(LUNAR_TEXT_SIZE_SP)
        expandedLunarTextPaint.textSize = sp2px(EXPANDED_LUNAR_TEXT_SIZE_SP)

        jupiterEndRingPaint.strokeWidth = dp2px(1f)
        moonOrbitBgPaint.strokeWidth = dp2px(MOON_ORBIT_WIDTH_DP)
        moonOrbitProgressPaint.strokeWidth = dp2px(MOON_ORBIT_WIDTH_DP)

        // onTouchEvent forwards to super, so this click still fires after the down position has
        // been recorded.
        setOnClickListener { handleClick(it) }
    }

    private companion object {
        // 颜色常量
        const val CONNECTION_LINE_COLOR = 0xFFEEEEEE.toInt()


        // 半径比例常量
        const val CORE_CIRCLE_RATIO = 1.0f / 7.0f
        /**
         * Ratios apply to contentWidth: the core diameter is one seventh of it and the inner ring
         * diameter two fifths.
         */
        const val INNER_RING_RATIO = 2.0f / 5.0f
        const val EARTH_IMAGE_RATIO = 1.0f / 3.0f
        const val EXPANDED_EARTH_RATIO = 1.0f / 3.0f

        // 尺寸常量（dp）
        const val PADDING_DP = 10f
        const val EARTH_RING_WIDTH_DP = 12f
        const val JUPITER_RING_WIDTH_DP = 14f
        const val EARTH_MOON_DISK_RADIUS_DP = 30f
        const val EXPANDED_EARTH_MOON_RADIUS_DP = 50f
        const val MOON_ORBIT_WIDTH_DP = 4f
        const val EARTH_MOON_SHADOW_DP = 5f
        const val LUNAR_TEXT_MARGIN_DP = 2f

        // 字体尺寸（sp）
        const val SUN_TEXT_SIZE_SP = 14f
        const val TERM_TEXT_SIZE_SP = 10f
        const val ZODIAC_TEXT_SIZE_SP = 12f
        const val JUPITER_TEXT_SIZE_SP = 12f
        /**
         * Also passed through dp2px and subtracted from the disk radius in onSizeChanged to pull
         * the label ring inside the disk edge.
         */
        const val LUNAR_TEXT_SIZE_SP = 4f
        const val EXPANDED_LUNAR_TEXT_SIZE_SP = 6f

        // 边距常量
        const val ZODIAC_MARGIN_DP = 11f
        const val TERM_MARGIN_DP = 15f
        const val START_CIRCLE_MARGIN_DP = 2f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景圆
        val bgRadius = outerRingRadius + dp2px(8f)
        // The transparent fill paints only its shadow layer, giving a soft halo 8 dp beyond the
        // outer ring; the ring area fill then covers its centre.
        canvas.drawCircle(centerX, centerY, bgRadius, outerRingShadowPaint)
        canvas.drawCircle(centerX, centerY, outerRingRadius, innerAreaPaint)

        // 绘制太阳核心
        canvas.drawCircle(centerX, centerY, coreCircleRadius, sunPaint)
        // Baseline moved down a quarter of the text size to roughly centre the glyph on the point;
        // the orbit and branch labels use the same offset.
        canvas.drawText(
            "日",
            centerX,
            centerY + sunTextPaint.textSize / 4,
            sunTextPaint
        )

        // 绘制轨道与文字
        drawConnectionsToEarthlyBranches(canvas)
        drawEarthOrbit(canvas)
        drawJupiterOrbit(canvas)
        drawSolarTerms(canvas)
        drawEarthlyBranches(canvas)

        if (isExpanded) drawExpandedEarthMoonDisk(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Only when the width is exact and the layout asks for match_parent is the width replaced
        // by the screen width minus the parent's own left and right margins. The height spec is
        // ignored, so the view is always measured square.
        if (widthMode == MeasureSpec.EXACTLY && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            val parent = parent
            val viewGroup = if (parent is ViewGroup) parent else null
            val params = viewGroup?.layoutParams
            val leftMargin = if (params is ViewGroup.MarginLayoutParams) params.leftMargin else 0
            val rightMargin = if (params is ViewGroup.MarginLayoutParams) params.rightMargin else 0
            widthSize = screenWidth - leftMargin - rightMargin
        }
        setMeasuredDimension(widthSize, widthSize)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        totalWidth = width.toFloat()
        contentWidth = totalWidth - padding * 2
        coreCircleDiameter = contentWidth * CORE_CIRCLE_RATIO
        coreCircleRadius = coreCircleDiameter / 2
        innerRingDiameter = contentWidth * INNER_RING_RATIO
        innerRingRadius = innerRingDiameter / 2

        // 外环半径计算
        val maxTermWidth =
            measureMaxTextWidth(listEarthlyBranches, zodiacTextPaint)
        val zodiacTextHeight = zodiacTextPaint.textSize
        val spaceForSymbols = Math.max(maxTermWidth, zodiacTextHeight)
        // Leaves room for the widest branch label plus a margin on each side, capped at 40% of the
        // content width. Example at density 3 on 1080 px: contentWidth 1020 and a label of about
        // 36 px give (1020 - 36) / 2 - 33 = 459, capped to 408.
        outerRingRadius =
            ((contentWidth - spaceForSymbols) / 2 - dp2px(ZODIAC_MARGIN_DP))
                .coerceAtMost(contentWidth * 0.8f / 2)

        // 环宽
        earthRingWidth = dp2px(EARTH_RING_WIDTH_DP)
        jupiterRingWidth = dp2px(JUPITER_RING_WIDTH_DP)

        // 文字半径
        val jupiterRingOuterRadius = outerRingRadius + jupiterRingWidth / 2
        // Branch labels sit outside the Jupiter ring's stroke and solar-term labels inside it.
        zodiacTextRadius = jupiterRingOuterRadius + dp2px(ZODIAC_MARGIN_DP)
        termTextRadius =
            outerRingRadius - jupiterRingWidth / 2 - dp2px(TERM_MARGIN_DP)

        // Centre of the padded square; the height is taken to equal the width, which onMeasure
        // enforces.
        centerX = padding + contentWidth / 2
        centerY = padding + contentWidth / 2

        // 画笔宽度
        earthRingBgPaint.strokeWidth = earthRingWidth
        earthRingProgressPaint.strokeWidth = earthRingWidth
        jupiterRingBgPaint.strokeWidth = jupiterRingWidth
        jupiterRingProgressPaint.strokeWidth = jupiterRingWidth

        // 起始点大小
        jupiterStartCircleRadius = jupiterRingWidth / 2 - dp2px(START_CIRCLE_MARGIN_DP)
        earthStartCircleRadius = earthRingWidth / 2 - dp2px(START_CIRCLE_MARGIN_DP)

        // 地球/月亮盘半径
        earthMoonDiskRadius = dp2px(EARTH_MOON_DISK_RADIUS_DP)
        earthImageRadius = earthMoonDiskRadius * EARTH_IMAGE_RATIO
        // Example at density 3: disk 90 px, earth image radius 30, label ring 90 - 12 - 6 = 72.
        lunarTextRadius =
            earthMoonDiskRadius - dp2px(LUNAR_TEXT_SIZE_SP) - dp2px(LUNAR_TEXT_MARGIN_DP)

        // 扩展模式
        expandedEarthMoonRadius = dp2px(EXPANDED_EARTH_MOON_RADIUS_DP)
        expandedEarthImageRadius = expandedEarthMoonRadius * EXPANDED_EARTH_RATIO
        expandedLunarTextRadius =
            expandedEarthMoonRadius - dp2px(EXPANDED_LUNAR_TEXT_SIZE_SP) - dp2px(
                LUNAR_TEXT_MARGIN_DP
            )
        // Midway between the expanded earth image edge and the label ring; at density 3 the image
        // is 50, the label ring 150 - 18 - 6 = 126, and the orbit 88.
        moonOrbitRadius = (expandedEarthImageRadius + expandedLunarTextRadius) / 2
    }

    private fun drawEarthOrbit(canvas: Canvas) {
        // 1. 背景环
        canvas.drawCircle(centerX, centerY, innerRingRadius, earthRingBgPaint)
        // 2. 地球运行角度计算
        val sweepAngle = -earthProgress * 360f
        val startAngle = 315f
        // 3. 计算绘制地球进度弧的渐变
        val startX =
            centerX + innerRingRadius * cos(toRadians(startAngle))
        val startY =
            centerY + innerRingRadius * sin(toRadians(startAngle))
        val endAngle = startAngle + sweepAngle // 计算扫描后的终点角度
        val endX =
            centerX + innerRingRadius * cos(toRadians(endAngle))
        val endY =
            centerY + innerRingRadius * sin(toRadians(endAngle))
        // 定义渐变颜色
        val startColor = Color.parseColor("#C5E0FA")    // 渐变起始色
        val endColor = Color.parseColor("#A9C5E1")          // 渐变结束色（完全不透明）
        // 创建线性渐变
        val gradient = LinearGradient(
            startX, startY, endX, endY,                     // 渐变方向：从起始点到终点
            intArrayOf(startColor, endColor),               // 颜色数组
            null,                                           // 颜色分布位置（自动均匀分布）
            Shader.TileMode.CLAMP                          // 边缘处理：颜色延伸到边缘
        )
        // 将渐变应用到画笔
        earthRingProgressPaint.shader = gradient
        // 4. 绘制地球进度弧
        canvas.drawArc(
            centerX - innerRingRadius, centerY - innerRingRadius,
            centerX + innerRingRadius, centerY + innerRingRadius,
            startAngle, sweepAngle, false, earthRingProgressPaint
        )
        // 5. 绘制起点小球
        canvas.drawCircle(
            startX,
            startY,
            earthStartCircleRadius,
            startPointPaint
        )
        // Stored for drawExpandedEarthMoonDisk and handleClick, which both run after this.
        earthMoonCenterX = endX
        earthMoonCenterY = endY
        if (!isExpanded) drawEarthMoonDisk(canvas, endX, endY)
    }

    private fun drawJupiterOrbit(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, outerRingRadius, jupiterRingBgPaint)
        val sweepAngle = -jupiterProgress * 360f
        // Starts at 0 degrees, where 子 sits, and sweeps counter-clockwise by jupiterProgress of a
        // turn.
        val startAngle = 0f
        val endAngle = startAngle + sweepAngle
        val startX =
            centerX + outerRingRadius * cos(toRadians(startAngle))
        val startY =
            centerY + outerRingRadius * sin(toRadians(startAngle))
        val endX =
            centerX + outerRingRadius * cos(toRadians(endAngle))
        val endY =
            centerY + outerRingRadius * sin(toRadians(endAngle))
        val startColor = Color.parseColor("#F0D1BD")
        val endColor = Color.parseColor("#EF9F6E")
        val gradient = LinearGradient(
            startX, startY, endX, endY,
            intArrayOf(startColor, endColor),
            null,
            Shader.TileMode.CLAMP
        )
        jupiterRingProgressPaint.shader = gradient
        canvas.drawArc(
            centerX - outerRingRadius,
            centerY - outerRingRadius,
            centerX + outerRingRadius,
            centerY + outerRingRadius,
            startAngle,
            sweepAngle,
            false,
            jupiterRingProgressPaint
        )
        canvas.drawCircle(
            startX,
            startY,
            jupiterStartCircleRadius,
            startPointPaint
        )
        // 28 px, not scaled by density; the inner fill is 1 dp smaller so the white ring shows as
        // an outline.
        val jupiterEndRadius = 28f
        canvas.drawCircle(endX, endY, jupiterEndRadius, jupiterEndRingPaint)
        canvas.drawCircle(
            endX,
            endY,
            jupiterEndRadius - dp2px(1f),
            jupiterEndInnerPaint
        )
        canvas.drawText(
            "木",
            endX,
            endY + jupiterTextPaint.textSize / 4,
            jupiterTextPaint
        )
    }


    private fun drawSolarTerms(canvas: Canvas) {
        val termRange = listSolarTerms.size
        val anglePerTerm = 360f / termRange
        // Degrees covered by the earth arc, counted counter-clockwise from 315.
        val earthOrbitEndAngle = (earthProgress * 360f)
        var currentTerm: String? = null

        // isPassed stays true when there is no Lunar or next term, and becomes false only when the
        // Lunar's own solar date is not earlier than the next term's date, with both formatted the
        // same way.
        var isPassed = true
        if (currentLunar?.getSolar() != null && currentLunar?.getNextJieQi()
                ?.getSolar() != null
        ) {
            val currentSolarTime =
                TimeUtils.string2Millis(
                    formatJieQiDate(
                        currentLunar!!.getSolar()
                    ), "yyyy-MM-dd HH:ss"
                )
            val nextSolarTime =
                TimeUtils.string2Millis(
                    formatJieQiDate(
                        currentLunar!!.getNextJieQi().getSolar()
                    ), "yyyy-MM-dd HH:ss"
                )
            if (currentSolarTime < nextSolarTime) {
                isPassed = true
            } else {
                isPassed = false
            }
        }

        // With isPassed the previous term's name is highlighted; otherwise the next term's, or an
        // empty string that matches no label.
        if (isPassed) {
            currentTerm = currentLunar?.getPrevJieQi()?.getName()
        } else {
            currentTerm = currentLunar?.getNextJieQi()?.getName()
            if (currentTerm == null) {
                currentTerm = ""
            }
        }

        for (i in 0 until termRange) {
            // Term i sits at -15 * i degrees: 冬至 at 0 (right), 立春 at 315, each later term 15
            // degrees counter-clockwise.
            val startAngle = -i * anglePerTerm
            val angle = toRadians(startAngle.toFloat())
            val termX = centerX + termTextRadius * cos(angle)
            val termY =
                centerY + termTextRadius * sin(angle) + termTextPaint.textSize / 4
            // Normalised to 0..345 so it compares directly with the arc range.
            val termAngle = (startAngle + 360) % 360
            // 判断节气是否落在地球进度弧（从 315° 起）覆盖的范围内
            val coveredByEarth = if (315f >= earthOrbitEndAngle) {
                termAngle <= 315f && termAngle >= (315f - earthOrbitEndAngle)
            } else {
                termAngle <= 315f || termAngle >= (360f - (earthOrbitEndAngle - 315f))
            }
            // Every case sets both typeface and colour because the shared paint otherwise keeps
            // what the previous label set.
            if (currentTerm == listSolarTerms[i]) {
                termTextPaint.typeface = Typeface.DEFAULT_BOLD
                termTextPaint.color = Color.parseColor("#597DBA") // 深蓝色
            } else if (coveredByEarth) {
                termTextPaint.typeface = Typeface.DEFAULT
                termTextPaint.color = Color.parseColor("#597DBA") // 深蓝色
            } else {
                termTextPaint.typeface = Typeface.DEFAULT
                termTextPaint.color = Color.parseColor("#ABABAB") // 灰色
            }
            canvas.drawText(listSolarTerms[i], termX, termY, termTextPaint)
        }
    }

    /**
     * Builds the Solar's date followed by a two-digit hour and minute.
     */
    private fun formatJieQiDate(solar: Solar): String {
        val date = solar.toYmd()
        val time = String.format(
            Locale.CHINA, "%02d:%02d",
            solar.getHour(), solar.getMinute()
        )
        return "$date $time"
    }

    private fun drawEarthlyBranches(canvas: Canvas) {
        val biCount = listEarthlyBranches.size
        val anglePerBi = 360f / biCount
        val jupiterOrbitEndAngle = (jupiterProgress * 360f)

        for (i in 0 until biCount) {
            val startAngle = -i * anglePerBi
            val angle = toRadians(startAngle.toFloat())
            val biX = centerX + zodiacTextRadius * cos(angle)
            val biY = centerY + zodiacTextRadius * sin(angle) + zodiacTextPaint.textSize / 4
            // The Jupiter arc covers 360 - end up to 360, plus 0 itself, so 子 is always coloured.
            // Example: progress 0.25 gives end 90, so 丑 at 330, 寅 at 300 and 卯 at 270 are coloured
            // while 辰 at 240 is not.
            val biAngle = (startAngle + 360) % 360
            val coveredByJupiter =
                biAngle >= 360 - jupiterOrbitEndAngle || biAngle <= 0
            zodiacTextPaint.color =
                if (coveredByJupiter) Color.parseColor("#F19C69") else Color.parseColor(
                    "#ABABAB"
                )
            canvas.drawText(listEarthlyBranches[i], biX, biY, zodiacTextPaint)
        }
    }

    // ✅ 地球月亮小盘（未展开状态）
    private fun drawEarthMoonDisk(canvas: Canvas, x: Float, y: Float) {
        // Disk, labels, earth, then moon, so the moon image sits on top of the earth image.
        canvas.drawCircle(x, y, earthMoonDiskRadius, earthMoonDiskPaint)
        drawLunarDays(canvas, x, y, false)
        drawEarthImage(canvas, x, y, false)
        drawMoonImage(canvas, x, y, false)
    }

    private fun drawExpandedEarthMoonDisk(canvas: Canvas) {
        val x = earthMoonCenterX
        val y = earthMoonCenterY
        canvas.drawCircle(x, y, expandedEarthMoonRadius, earthMoonDiskPaint)
        drawLunarDays(canvas, x, y, true)
        // Orbit ring, then a progress arc from the month start angle sweeping counter-clockwise 12
        // degrees per day after day 1. Example: day 16 sweeps -180.
        canvas.drawCircle(x, y, moonOrbitRadius, moonOrbitBgPaint)
        val startAngle = calculateMoonDayStartAngle()
        val currentDay = calculateLunarDay()
        val sweepAngle = -((currentDay - 1).toFloat() / 30) * 360f
        canvas.drawArc(
            x - moonOrbitRadius,
            y - moonOrbitRadius,
            x + moonOrbitRadius,
            y + moonOrbitRadius,
            startAngle,
            sweepAngle,
            false,
            moonOrbitProgressPaint
        )
        // Dot marking where the month's first day sits on the orbit.
        val startCircleAngle = toRadians(startAngle)
        val startCircleX = x + moonOrbitRadius * cos(startCircleAngle)
        val startCircleY = y + moonOrbitRadius * sin(startCircleAngle)
        canvas.drawCircle(
            startCircleX,
            startCircleY,
            dp2px(1.5f),
            startPointPaint
        )
        drawEarthImage(canvas, x, y, true)
        drawMoonImage(canvas, x, y, true)
    }

    // ✅ 地球图片
    private fun drawEarthImage(canvas: Canvas, x: Float, y: Float, isExpanded: Boolean) {
        // Decodes the hour-branch bitmap on each draw and scales it into a square twice the chosen
        // radius wide, centred on the disk.
        val hourIndex = calculateCurrentHourIndex()
        val earthImageRes =
            earthImages[hourIndex.coerceIn(0, earthImages.lastIndex)]
        val bitmap =
            BitmapFactory.decodeResource(resources, earthImageRes)
        val imageSize = if (isExpanded) expandedEarthImageRadius else earthImageRadius
        val rect = RectF(
            x - imageSize,
            y - imageSize,
            x + imageSize,
            y + imageSize
        )
        canvas.drawBitmap(bitmap, null, rect, null)
    }

    // ✅ 月亮图片
    private fun drawMoonImage(canvas: Canvas, x: Float, y: Float, isExpanded: Boolean) {
        val currentLunarDay = calculateLunarDay()
        val lunarDayIndex = currentLunarDay - 1

        val dayIndex = lunarDayIndex.coerceIn(0, moonImages.lastIndex)
        val moonImageRes =
            if (isExpanded) moonExpandedImages[dayIndex] else moonImages[dayIndex]

        // Expanded: the moon rides the orbit ring, sized at 40% of the earth image radius. Small
        // disk: it sits midway between the label ring and the earth image edge, sized at 23% of
        // the earth image radius.
        val (moonDisplayRadius, moonImageSize) = if (isExpanded) {
            moonOrbitRadius to (expandedEarthImageRadius * 0.4f)
        } else {
            (lunarTextRadius + earthImageRadius) / 2 to (earthImageRadius * 0.23f)
        }

        val startAngle = calculateMoonDayStartAngle()
        // 12 degrees per day counter-clockwise from the month start angle, matching the lunar-day
        // labels. Example: day 15 with start 150 gives 150 - 168 = -18 degrees.
        val moonAngle = startAngle - (lunarDayIndex.toFloat() / 30) * 360f
        val moonX = x + moonDisplayRadius * cos(toRadians(moonAngle))
        val moonY = y + moonDisplayRadius * sin(toRadians(moonAngle))

        val bitmap =
            BitmapFactory.decodeResource(resources, moonImageRes)
        val rect = RectF(
            moonX - moonImageSize,
            moonY - moonImageSize,
            moonX + moonImageSize,
            moonY + moonImageSize
        )

        canvas.drawBitmap(bitmap, null, rect, null)
    }

    private fun drawConnectionsToEarthlyBranches(canvas: Canvas) {
        val biCount = listEarthlyBranches.size
        val anglePerBi = 360f / biCount

        for (i in 0 until biCount) {
            val startAngle = -i * anglePerBi
            val angleRad =
                toRadians(startAngle.toFloat())

            // Each spoke runs from the sun's edge to the outer ring at one branch angle and lies
            // under everything drawn after it.
            val startX = centerX + coreCircleRadius * cos(angleRad)
            val startY = centerY + coreCircleRadius * sin(angleRad)

            val endX = centerX + outerRingRadius * cos(angleRad)
            val endY = centerY + outerRingRadius * sin(angleRad)

            canvas.drawLine(startX, startY, endX, endY, connectionLinePaint)
        }
    }

    // ✅ 绘制月亮日期
    private fun drawLunarDays(canvas: Canvas, x: Float, y: Float, isExpanded: Boolean) {
        // 15 labels, 24 degrees apart, starting at the month start angle and running
        // counter-clockwise.
        val anglePerDay = 360f / listLunarDays.size
        val paint = if (isExpanded) expandedLunarTextPaint else lunarTextPaint
        val radius = if (isExpanded) expandedLunarTextRadius else lunarTextRadius
        val startAngle = calculateMoonDayStartAngle()

        for (i in listLunarDays.indices) {
            val currentAngle = startAngle - anglePerDay * i
            val angleRad = toRadians(currentAngle).toDouble()

            val currentX = x + radius * cos(angleRad).toFloat()
            val currentY = y + radius * sin(angleRad).toFloat()

            // Translate, then rotate by angle + 90 so each label's baseline is tangent to the
            // circle with its top facing outward; restoreToCount in finally undoes both even if
            // drawing throws.
            val save = canvas.save()
            canvas.translate(currentX, currentY)
            try {
                canvas.rotate(currentAngle + 90f)

                // A y of one sixth of the text size lowers the baseline so the glyphs centre on
                // the ring point.
                canvas.drawText(listLunarDays[i], 0f, paint.textSize / 6, paint)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }

    // 测量最大宽度
    private fun measureMaxTextWidth(list: List<String>, paint: Paint): Float {
        // Returns 0 for an empty list.
        var max = 0f
        for (s in list) {
            max = Math.max(max, paint.measureText(s))
        }
        return max
    }

    /**
     * 点击事件
     */
    private fun handleClick(view: View) {
        // Distance from the touch-down point to the current disk centre. The hit radius is the
        // expanded radius when open and the small one when closed, so only a tap inside the
        // visible disk toggles it.
        val distance = Math.hypot(
            (lastTouchX - earthMoonCenterX).toDouble(),
            (lastTouchY - earthMoonCenterY).toDouble()
        ).toFloat()
        val maxDistance = let {
            if (isExpanded) expandedEarthMoonRadius else earthMoonDiskRadius
        }
        if (distance <= maxDistance) {
            isExpanded = !isExpanded
            invalidate()
        }
    }

    /**
     * 触摸记录
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the down position is kept; returning super's result keeps the default click
        // handling that ends in handleClick.
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.x
            lastTouchY = event.y
        }
        return super.onTouchEvent(event)
    }

    /**
     * 设置出生日期，刷新所有绘制数据
     */
    fun setBirthDate(birthDate: String) {
        // Expects "yyyy-MM-dd HH:mm"; on a parse failure or a null result the current time is used
        // instead.
        val calendar = Calendar.getInstance()
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
            val date = sdf.parse(birthDate)
            calendar.time = date ?: Date()
        } catch (e: Exception) {
            e.printStackTrace()
            calendar.time = Date()
        }

        // currentLunar must be assigned before calculateEarthProgress, which reads it; Jupiter
        // progress needs only the calendar.
        currentLunar = Solar(calendar).getLunar()
        currentCalendar = calendar
        earthProgress = calculateEarthProgress(calendar)
        jupiterProgress = calculateJupiterProgress(calendar)

        invalidate()
    }
}
