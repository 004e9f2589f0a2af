/*
 * Shows one hexagram as a vertical column: a bracketed label, the name, a palace annotation, and
 * six line views from top to bottom. setData colours the three texts, orders the line models with
 * buildLines so they match the view slots, then sets each MeiHuaLineView's visibility, solid or
 * broken type and colour. The view keeps no hexagram data between calls, so every refresh goes
 * through setData.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.MeiHuaHexagramLineModel
import com.telmerel.sixjfkd.entity.MeiHuaHexagramModel

class MeiHuaHexagramColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val labelView: TextView
    private val nameView: TextView
    private val palaceView: TextView
    private val lineViews: List<MeiHuaLineView>

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_mei_hua_hexagram_column, this, true)
        labelView = findViewById(R.id.tvMeiHuaColumnLabel)
        nameView = findViewById(R.id.tvMeiHuaColumnName)
        palaceView = findViewById(R.id.tvMeiHuaColumnPalace)
        // The list runs from line6 down to line1, so index 0 is the top line; buildLines sorts by
        // descending lineNo, so sortedLines[idx] lands in the matching slot.
        lineViews = listOf(
            findViewById(R.id.line6),
            findViewById(R.id.line5),
            findViewById(R.id.line4),
            findViewById(R.id.line3),
            findViewById(R.id.line2),
            findViewById(R.id.line1)
        )
    }

    /**
     * 将爻数据按 6→1 排序，不足 6 爻时在末尾补空爻
     */
    private fun buildLines(lines: List<MeiHuaHexagramLineModel>): List<MeiHuaHexagramLineModel> {
        // With more than six models, only the six with the highest lineNo are kept; with fewer,
        // default models fill the lowest slots, so setData's index loop always finds six entries.
        val sorted = lines.sortedByDescending { it.lineNo }
        return if (sorted.size >= LINE_COUNT) {
            sorted.take(LINE_COUNT)
        } else {
            val placeholders = List(LINE_COUNT - sorted.size) { MeiHuaHexagramLineModel() }
            sorted + placeholders
        }
    }

    /**
     * 绑定卦数据并着色
     *  - label: 卦标签
     *  - isPrimary: 仅主卦才高亮动爻
     *  - isSelected: 选中柱体高亮(金色)，覆盖 label/name/palace 文字颜色
     */
    fun setData(
        label: String,
        hexagram: MeiHuaHexagramModel,
        movingLine: Int,
        isPrimary: Boolean,
        isSelected: Boolean
    ) {
        // 卦标签，选中时金色
        labelView.text = "【$label】"
        labelView.setTextColor(
            ContextCompat.getColor(context, if (isSelected) R.color.gold else R.color.secondary_text)
        )

        // 卦名，为空显示"-"，选中时金色
        val name = hexagram.name.takeIf { it.isNotBlank() } ?: "-"
        nameView.text = name
        nameView.setTextColor(
            ContextCompat.getColor(context, if (isSelected) R.color.gold else R.color.foreground_primary)
        )

        // 宫位（去掉"宫"字，为空时用五行，括号显示），选中时金色
        val annotation = hexagram.palace.removeSuffix("宫").takeIf { it.isNotBlank() }
            ?: hexagram.palaceElement.takeIf { it.isNotBlank() }
        palaceView.text = if (annotation != null) "($annotation)" else "-" // 有值加括号，没有显示"-"
        palaceView.setTextColor(
            ContextCompat.getColor(context, if (isSelected) R.color.gold else R.color.foreground_primary)
        )

        // 构建排序后的爻列表
        val sortedLines = buildLines(hexagram.lines)

        lineViews.forEachIndexed { idx, lineView ->
            val line = sortedLines[idx]

            // 爻状态：6/7/8/9 为有效爻显示，其余隐藏
            val isValid = line.value in YAO_VALUES
            // INVISIBLE rather than GONE keeps the slot's space, so a hidden line leaves a gap
            // instead of shifting the other lines.
            lineView.visibility = if (isValid) View.VISIBLE else View.INVISIBLE

            // 6/8 为阴爻，画成断线
            val isYinChanged = line.value == 6 || line.value == 8
            // Values 6 and 8 draw broken and 7 and 9 draw solid; any other value is already hidden
            // above.
            lineView.setLineType(isYinChanged)

            // 仅主卦：动爻所在爻位用金色
            val isMovingLine = isPrimary && line.lineNo == movingLine
            lineView.setLineColor(
                ContextCompat.getColor(context, if (isMovingLine) R.color.gold else R.color.dark_orange)
            )
        }
    }

    companion object {
        private const val LINE_COUNT = 6
        private val YAO_VALUES = setOf(6, 7, 8, 9)
    }
}
