package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 高度有上限的列表：内容超过 maxHeight（默认屏幕高度的 60%）时在其内部滚动
 */
class MaxLimitRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    var maxHeight: Int = (resources.displayMetrics.heightPixels * 0.6f).toInt()

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val mode = MeasureSpec.getMode(heightSpec)
        val size = MeasureSpec.getSize(heightSpec)
        val spec = when {
            mode == MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            mode == MeasureSpec.EXACTLY && size <= maxHeight -> heightSpec
            else -> MeasureSpec.makeMeasureSpec(minOf(maxHeight, size), MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, spec)
    }
}
