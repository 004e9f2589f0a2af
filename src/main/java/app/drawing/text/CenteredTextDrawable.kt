/*
 * Draws one text string centred in its bounds, using a paint whose size, colour and alpha come
 * from DisplayConfig when the drawable is created. draw turns the centre of the bounds into a
 * baseline through baselineOffset. The text must be set before drawing, because draw asserts it is
 * non-null.
 */
package app.drawing.text

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.widget.calendar.DisplayConfig

class CenteredTextDrawable : Drawable() {
    val paint: Paint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        val config = DisplayConfig
        textSize = config.cornerRadius.toFloat()
        color = config.frameCount
        // Set after color, because setting color also replaces the alpha.
        alpha = config.columnCount
    }
    var text: String? = null

    // Baseline y that centres the text vertically on centerY.
    fun baselineOffset(centerY: Float): Float {
        val fm = paint.fontMetrics
        val textHeight = fm.bottom - fm.top
        // With top -30, bottom 8 and centerY 50, the height is 38 and the baseline is 50 - 19 + 30
        // = 61, so the glyphs span 31 to 69, centred on 50.
        return centerY - textHeight / 2f - fm.top
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        canvas.drawText(
            text!!,
            bounds.centerX().toFloat(),
            baselineOffset(bounds.centerY().toFloat()),
            paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @SuppressLint("WrongConstant")
    override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
