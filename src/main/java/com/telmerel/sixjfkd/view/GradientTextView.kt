/*
 * A TextView that paints its text with a horizontal two-color LinearGradient spanning a share of
 * the text's own measured width. Colors and offsets come from XML attributes in init or from
 * setGradientConfig, and setTextGradient rebuilds the shader after each setText, each layout pass
 * and each config change.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.telmerel.sixjfkd.R

class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var startColor: Int = 0xffE53935.toInt() // 默认渐变开始颜色（可通过XML修改）
    private var endColor: Int = 0xffFDD835.toInt()   // 默认渐变结束颜色（可通过XML修改）
    // 渐变开始/结束偏移（0.0~1.0，如0.2表示从20%宽度处开始渐变）
    private var gradientStartOffset = 0f
    private var gradientEndOffset = 1f

    init {
        // 读取自定义属性（支持XML配置）
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.GradientTextView)
            startColor = typedArray.getColor(R.styleable.GradientTextView_gradientStartColor, startColor)
            endColor = typedArray.getColor(R.styleable.GradientTextView_gradientEndColor, endColor)
            // Out-of-range offsets are clamped; for example, 1.5 becomes 1.
            gradientStartOffset = typedArray.getFloat(R.styleable.GradientTextView_gradientStartOffset, gradientStartOffset).coerceIn(0f, 1f)
            gradientEndOffset = typedArray.getFloat(R.styleable.GradientTextView_gradientEndOffset, gradientEndOffset).coerceIn(0f, 1f)
            typedArray.recycle()
        }
    }

    /**
     * 设置文字水平渐变
     */
    private fun setTextGradient() {
        // 防止文字为空时计算异常
        val textStr = text ?: return
        // 1. 计算文字总宽度（用于渐变位置计算）
        val textWidth = paint.measureText(textStr.toString())
        if (textWidth <= 0f) return // 文字为空或宽度为0时不处理

        // 2. 计算渐变实际坐标（基于文本宽度和偏移量）
        val startX = textWidth * gradientStartOffset
        // Example: text 200 px wide with offsets 0.2 and 0.8 gives 40 and 160, so the gradient
        // follows the text width, not the view width.
        val endX = textWidth * gradientEndOffset
        // 确保startX < endX（避免颜色反向问题）
        val realStartX = minOf(startX, endX)
        // Only the positions are swapped, so startColor stays on the left and offsets 0.8/0.2 give
        // the same 40-to-160 gradient as 0.2/0.8.
        val realEndX = maxOf(startX, endX)

        // 3. 创建线性渐变（水平方向）
        val gradient = LinearGradient(
            realStartX,//渐变起点X
            0f, // 垂直方向不处理（水平渐变）
            realEndX,//渐变终点X
            0f,
            startColor,//开始颜色
            endColor,//结束颜色
            Shader.TileMode.CLAMP //铺满策略（渐变超出范围时用边缘色填充）
        )

        // 4. 应用渐变效果
        paint.shader = gradient
        invalidate() // 刷新视图生效
    }

    // 布局完成后（如宽度改变）重新设置渐变
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setTextGradient()
    }

    /**
     * 外部可通过代码动态设置渐变相关参数（可选）
     */
    fun setGradientConfig(
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        startOffset: Float = 0f,
        endOffset: Float = 1f
    ) {
        this.startColor = startColor
        this.endColor = endColor
        // Clamped the same way as the XML values.
        this.gradientStartOffset = startOffset.coerceIn(0f, 1f)
        this.gradientEndOffset = endOffset.coerceIn(0f, 1f)
        setTextGradient()
    }

    // 当文字内容改变时，重新计算渐变（TextView内容改变回调）
    override fun setText(text: CharSequence?, type: BufferType?) {
        // super.setText runs first so that measureText sees the new text.
        super.setText(text, type)
        setTextGradient()
    }
}
