/*
 * Renders selectable group tabs. The tab whose position equals the adapter's checked position is
 * highlighted and shows a selection flag. The flag's width is set from the label's measured width
 * on every bind.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.TypeModel

class TypeGroupProvider : CheckableAdapter<TypeModel, BaseViewHolder>(R.layout.adapter_mh_detail_group) {
    /**
     * Holds the flag's width from the layout, read on the first bind before this adapter changes
     * it. The same layout params are overwritten later, so the original value must be kept here.
     */
    private var defaultFlagWidth: Int? = null
    override fun convert(holder: BaseViewHolder, item: TypeModel) {
        holder.setText(R.id.tvGroupName, item.groupName)
        // Each bind compares positions, so the highlight moves only when rows are rebound after
        // the checked position changes.
        holder.getView<TextView>(R.id.tvGroupName).isSelected = baseCheckPosition == getItemPosition(item)
        holder.setVisible(R.id.vSelectFlag, baseCheckPosition == getItemPosition(item))
        val textView = holder.getView<TextView>(R.id.tvGroupName)
        // UNSPECIFIED specs give the label's natural text width, independent of the row's current
        // size.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val measuredWidth = textView.measuredWidth
        val flagParams = holder.getView<View>(R.id.vSelectFlag).layoutParams
        // Only the first bound row's layout width is cached, and later rows reuse it even if their
        // own params were already changed.
        val defaultWidth = defaultFlagWidth ?: flagParams.width.also { defaultFlagWidth = it }
        // Labels wider than dp46 set the flag width to dp46. Narrower labels restore the layout's original width.
        if (measuredWidth > context.resources.getDimensionPixelSize(R.dimen.dp46)) {
            flagParams.width = context.resources.getDimensionPixelSize(R.dimen.dp46)
        } else {
            flagParams.width = defaultWidth
        }
    }
}
