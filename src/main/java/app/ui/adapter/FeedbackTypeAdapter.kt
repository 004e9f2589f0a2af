/*
 * Shows each feedback type's content as a row title, and marks the title selected only when the
 * row's bindingAdapterPosition equals baseCheckPosition.
 */
package app.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.FeedbackTypeModel

class FeedbackTypeAdapter :
    CheckableAdapter<FeedbackTypeModel, BaseViewHolder>(R.layout.item_feedback_type) {

    init {
        // -1 matches no row position, so no type shows as selected until baseCheckPosition is
        // changed.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackTypeModel) {
        holder.setText(R.id.feedbackTypeTitle, item.content)
        holder.getView<TextView>(R.id.feedbackTypeTitle).isSelected =
            holder.bindingAdapterPosition == baseCheckPosition
    }

}
