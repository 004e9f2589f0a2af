/*
 * Draws five nodes on a ring with lines between them: each node joins its two neighbours, forming
 * the pentagon, and the nodes two steps away, forming the star. setWuXingData puts its five
 * arguments into drawing order and requests a redraw. onDraw works out the node radius, ring
 * centre and ring radius from the view size and the bottom text height, draws the lines, then
 * hands each node to drawNode. drawNode paints the node's background or a plain circle, its centre
 * and name texts, its top-right tags and up to two lower status lines with icons. The position in
 * items matches the angle index, so the first item sits at the top.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.entity.WuXingImgModel
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 运气五行图：五行按相生顺序（木→火→土→金→水）排成五边形，火在正上方。
 * 每个五行画背景图、五音（宫商角徵羽）、五行名，右上角标注司天/在泉/主气/客气，下方标注岁运/主运/客运及其图标。
 */
class YunQiWuXingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 顺时针顺序：火、土、金、水、木（相生方向）
    private var items: List<WuXingImgModel> = emptyList()

    /**
     * Paints are built in property initializers, which run after the View constructor, so dp and
     * sp can read resources here. This one stroke paint draws both the pentagon and the star
     * lines.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#D4D1D1")
        strokeWidth = dp(1f)
    }
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#F5F0E6")
    }
    private val centerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        color = Color.parseColor("#333333")
        textSize = sp(18f)
    }
    private val smallTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.parseColor("#666666")
        textSize = sp(11f)
    }
    private val tagTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        color = Color.parseColor("#E25B45")
        textSize = sp(10f)
    }

    /**
     * 参数顺序与调用方一致：土、火、水、木、金。
     */
    fun setWuXingData(tu: WuXingImgModel, huo: WuXingImgModel, shui: WuXingImgModel, mu: WuXingImgModel, jin: WuXingImgModel) {
        // Reorders tu, huo, shui, mu, jin into huo, tu, jin, shui, mu. Index 0 goes to angle(0) at
        // the top and each later index goes 72° further clockwise, so changing this order moves
        // nodes round the ring.
        items = listOf(huo, tu, jin, shui, mu)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wants 320dp wide unless the parent imposes a size. The height prefers the smaller of
        // that width and 340dp, so a 300dp-wide view asks to be 300dp tall.
        val width = resolveSize(dp(320f).toInt(), widthMeasureSpec)
        val height = resolveSize(min(width, dp(340f).toInt()), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        // The node radius is a ninth of the shorter side: a 900×900 px view gives nodes 100 px in
        // radius.
        val nodeRadius = min(width, height) / 9f
        // 下方两行运气文字需要的空间
        val bottomSpace = smallTextPaint.textSize * 2.5f
        val centerX = width / 2f
        // Centres the ring in the space above the bottom text, then moves it down half a node
        // radius. With height 900, text size 30 and r 100: bottomSpace 75, so centerY = 412.5 + 50
        // = 462.5.
        val centerY = (height - bottomSpace) / 2f + nodeRadius / 2f
        // Leaves room for a whole node plus 4dp inside the usable half-size. When the view is too
        // small this is zero or less and nothing is drawn.
        val ringRadius = min(width / 2f, (height - bottomSpace) / 2f) - nodeRadius - dp(4f)
        if (ringRadius <= 0f) return

        val xs = FloatArray(5) { centerX + ringRadius * cos(angle(it)).toFloat() }
        val ys = FloatArray(5) { centerY + ringRadius * sin(angle(it)).toFloat() }

        // 相生连线（五边形）与相克连线（五角星）
        for (i in 0 until 5) {
            // Going i→i+1 and i→i+2 for i = 0..4 draws each of the 5 edges and 5 star lines once:
            // 0-2, 1-3, 2-4, 3-0, 4-1.
            val next = (i + 1) % 5
            canvas.drawLine(xs[i], ys[i], xs[next], ys[next], linePaint)
            val overcome = (i + 2) % 5
            canvas.drawLine(xs[i], ys[i], xs[overcome], ys[overcome], linePaint)
        }

        items.forEachIndexed { i, item -> drawNode(canvas, item, xs[i], ys[i], nodeRadius) }
    }

    private fun drawNode(canvas: Canvas, item: WuXingImgModel, x: Float, y: Float, r: Float) {
        // A bgRes of 0 means no background. In that case, or when no drawable is found, the
        // fallback circle is filled.
        val background = if (item.bgRes != 0) ContextCompat.getDrawable(context, item.bgRes) else null
        if (background != null) {
            // The drawable fills the node's bounding square, with corners truncated to whole
            // pixels.
            background.setBounds((x - r).toInt(), (y - r).toInt(), (x + r).toInt(), (y + r).toInt())
            background.draw(canvas)
        } else {
            canvas.drawCircle(x, y, r, circlePaint)
        }
        // 五音在中间，五行名在下
        canvas.drawText(item.centerText, x, y + centerTextPaint.textSize / 3f, centerTextPaint)
        // The name sits inside the circle, half a text height above its lower edge.
        canvas.drawText(item.wuXing, x, y + r - smallTextPaint.textSize / 2f, smallTextPaint)

        // 右上角：司天、在泉、主气、客气（最多两行）
        var tagY = y - r + tagTextPaint.textSize
        // Tags start one tag text size below the node's top, at 0.6r right of centre. Blank lines
        // are dropped, and each kept line moves down one text size.
        item.topRightText.split("\n").filter { it.isNotEmpty() }.forEach { line ->
            canvas.drawText(line, x + r * 0.6f, tagY, tagTextPaint)
            tagY += tagTextPaint.textSize
        }

        // 下方：岁运/主运/客运及状态图标
        var lineY = y + r + smallTextPaint.textSize * 1.2f
        // An empty text skips both its icon and the row advance. So if the first text is empty,
        // the second pair is drawn on the first row.
        listOf(item.yunQiText1 to item.yunQiImg1, item.yunQiText2 to item.yunQiImg2).forEach { (text, icon) ->
            if (text.isEmpty()) return@forEach
            // The text is drawn centred on x, so its right edge is x + width/2; the icon starts
            // 2dp past that.
            val textWidth = smallTextPaint.measureText(text)
            canvas.drawText(text, x, lineY, smallTextPaint)
            val iconDrawable = if (icon != 0) ContextCompat.getDrawable(context, icon) else null
            if (iconDrawable != null) {
                val size = smallTextPaint.textSize
                val left = x + textWidth / 2f + dp(2f)
                // The icon is a square of one text size whose bottom sits on the text baseline.
                val top = lineY - size
                iconDrawable.setBounds(left.toInt(), top.toInt(), (left + size).toInt(), (top + size).toInt())
                iconDrawable.draw(canvas)
            }
            lineY += smallTextPaint.textSize * 1.2f
        }
    }

    // 第一个（火）在正上方，顺时针每 72° 一个
    private fun angle(index: Int): Double = Math.toRadians(-90.0 + 72.0 * index)

    /**
     * Converts dp to pixels with the display density, e.g. 4dp at density 3 is 12 px.
     */
    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    /**
     * Unlike dp, this also follows the user's font scale.
     */
    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
