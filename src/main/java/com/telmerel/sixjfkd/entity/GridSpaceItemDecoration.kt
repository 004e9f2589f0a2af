/*
 * Splits the column gap between neighbouring items so every column loses the same width and the
 * outer edges get no inset.
 */
package com.telmerel.sixjfkd.entity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：spanCount 列，行间距 rowSpacing、列间距 columnSpacing（dp），首行与两侧不留空；
 * 前 headerCount 项（列表头）不参与网格
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val columnSpacing: Int,
    private val headerCount: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val row = (rowSpacing * density).toInt()
        val column = (columnSpacing * density).toInt()
        val position = parent.getChildAdapterPosition(view) - headerCount
        if (position < 0) return
        val col = position % spanCount
        // Example with spanCount 3 and a 30 px gap: the left/right insets are 0/20, 10/10 and
        // 20/0, so each inner gap totals 30 and each column gives up 20.
        outRect.left = col * column / spanCount
        outRect.right = column - (col + 1) * column / spanCount
        outRect.top = if (position >= spanCount) row else 0
    }
}
