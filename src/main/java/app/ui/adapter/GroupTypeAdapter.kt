/*
 * Draws one group tab. Its name is marked selected, and its underline indicator is shown, only
 * when the tab sits at the checked position. The indicator width follows the text: names wider
 * than the size_55 dimension set it to size_55, and shorter ones restore the width from the
 * layout.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.TypeModel

class GroupTypeAdapter : CheckableAdapter<TypeModel, BaseViewHolder>(R.layout.item_type) {
    override fun convert(holder: BaseViewHolder, item: TypeModel) {
        val flag = baseCheckPosition == getItemPosition(item)
        holder.setText(R.id.tv_name, item.groupName)
        holder.getView<TextView>(R.id.tv_name).setSelected(flag)
        holder.setVisible(R.id.view_id, flag)

        val titleTextView = holder.getView<TextView>(R.id.tv_name)
        // 测量文本宽度
        titleTextView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val indicator = holder.getView<View>(R.id.view_id)
        // The layout width is stored in a tag on first bind, so a recycled view that was set to
        // size_55 can go back to it.
        if (indicator.getTag(R.id.view_id) == null) {
            indicator.setTag(R.id.view_id, indicator.layoutParams.width)
        }
        val p = indicator.layoutParams
        if (titleTextView.getMeasuredWidth() > context.getResources()
                .getDimensionPixelSize(R.dimen.size_55)
        ) {
            p.width = context.getResources().getDimensionPixelSize(R.dimen.size_55)
        } else {
            p.width = indicator.getTag(R.id.view_id) as Int
        }
        indicator.layoutParams = p
    }
}
