/*
 * Draws a divider below each RecyclerView row except the final adapter item. The constructor
 * converts the dp height and left margin to pixels once; getItemOffsets reserves that height under
 * every row, and onDrawOver paints a rectangle into that gap for each visible child.
 */
package com.telmerel.sixjfkd.entity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telmerel.sixjfkd.R

class ListItemDecoration @JvmOverloads constructor(
    context: Context,
    color: Int = ContextCompat.getColor(context, R.color.line_color),
    lineHeightDp: Int = 1,
    lineMarginLeftDp: Int = 0,
) : RecyclerView.ItemDecoration() {

    private val mPaint = Paint();
    private var lingHeight = 1;
    private var lineMarginLeft = 0;

    init {
        mPaint.isAntiAlias = true
        mPaint.color = color
        // Rounded to the nearest pixel, so at density 2.75 a 1 dp line becomes 3 px.
        lingHeight = dpToPx(context, lineHeightDp)
        lineMarginLeft = dpToPx(context, lineMarginLeftDp)
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val scale: Float = context.resources.displayMetrics.density
        return Math.round(dp * scale)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space is reserved under the last row too, which stays blank.
        outRect.bottom = lingHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val count = parent.childCount
        val state1 = state.itemCount
        for (i in 0 until count) {

            // no divider below the last item
            val adapterPosition = parent.getChildAdapterPosition(parent.getChildAt(i))
            // Compared with the adapter item count, so only the data set's final item is skipped.
            if (adapterPosition == state1 - 1) {
                continue
            }

            val child = parent.getChildAt(i)
            val left = child.left + lineMarginLeft
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin;
            // With margin 16 and width 300, the line ends at child.left + 300, the child's right
            // edge.
            val right = left + child.width - lineMarginLeft
            val bottom = top + lingHeight

            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
        }
    }
}
