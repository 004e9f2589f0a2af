/*
 * Lays out five MeiHuaHexagramColumnView columns side by side and labels the upper and lower
 * trigrams with body and use marks. setData stores the labelled hexagrams, moving line and
 * selected index, then bindBodyUseMarks and bindColumns render them. setSelectedIndex reuses the
 * stored list and moving line to recolour the selection, so it relies on an earlier setData call.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.MeiHuaHexagramModel

class MeiHuaHexagramOverviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val upperTrigramMarkView: TextView
    private val lowerTrigramMarkView: TextView

    private val columns: List<MeiHuaHexagramColumnView>

    private var hexagrams: List<Pair<String, MeiHuaHexagramModel>> = emptyList()
    private var movingLine: Int = 0
    private var selectedIndex: Int = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_20),
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_20)
        )
        LayoutInflater.from(context).inflate(R.layout.layout_mei_hua_hexagram_overview, this, true)

        upperTrigramMarkView = findViewById(R.id.tvMeiHuaLine5Mark)
        lowerTrigramMarkView = findViewById(R.id.tvMeiHuaLine2Mark)

        // This order decides which entry of the hexagrams list each column shows, and index 0 is
        // treated as the primary hexagram.
        columns = listOf(
            findViewById(R.id.main_hexagram),
            findViewById(R.id.nuclear_hexagram),
            findViewById(R.id.cuo_hexagram),
            findViewById(R.id.zong_hexagram),
            findViewById(R.id.change_hexagram)
        )
    }

    private fun bindBodyUseMarks() {
        // Example: movingLine 5 puts "用" beside the upper trigram and "体" beside the lower one;
        // movingLine 1 to 3, or the default 0, reverses them.
        val isUseAtUpper = movingLine in UPPER_TRIGRAM_LINES
        upperTrigramMarkView.text = if (isUseAtUpper) "用" else "体"
        lowerTrigramMarkView.text = if (isUseAtUpper) "体" else "用"
    }

    /** 按当前数据和选中索引刷新所有柱体颜色 */
    private fun bindColumns() {
        columns.forEachIndexed { i, col ->
            val (label, hex) = hexagrams.getOrNull(i) ?: ("" to MeiHuaHexagramModel())
            col.setData(label, hex, movingLine, isPrimary = i == 0, isSelected = i == selectedIndex)
        }
    }

    /**
     * 设置梅花易数数据
     * @param movingLine 动爻位
     * @param selectedIndex 初始选中卦位
     */
    fun setData(
        hexagrams: List<Pair<String, MeiHuaHexagramModel>>,
        movingLine: Int = 0,
        selectedIndex: Int = 0
    ) {
        this.hexagrams = hexagrams
        this.movingLine = movingLine
        // The index is clamped against the list size: an empty list gives 0, and 9 with three
        // hexagrams gives 2.
        this.selectedIndex = selectedIndex.coerceIn(0, (hexagrams.size - 1).coerceAtLeast(0))
        bindBodyUseMarks()
        bindColumns()
    }

    /** 刷新选中状态：只重绘所有柱体颜色 */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index.coerceIn(0, (hexagrams.size - 1).coerceAtLeast(0))
        bindColumns()
    }

    companion object {
        private val UPPER_TRIGRAM_LINES = 4..6 // 上卦占6爻中的第4,5,6爻
    }
}
