/*
 * Binds one row of a three-column table: a key colored by WuXingUtils.getWuXingResId from its
 * title, and two value texts. Position 0 is styled as a header with its own background and text
 * color. Later rows alternate backgrounds between odd and even positions.
 */
package app.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import app.bazi.core.helper.WuXingUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SCDetailItemModel

class SCDetailProvider :
    CheckableAdapter<SCDetailItemModel, BaseViewHolder>(R.layout.item_sc_detail) {

    override fun convert(holder: BaseViewHolder, item: SCDetailItemModel) {
        val tv_key = holder.getView<TextView>(R.id.tv_key)
        val tv_value1 = holder.getView<TextView>(R.id.tv_value1)
        val tv_value2 = holder.getView<TextView>(R.id.tv_value2)

        // Default colors are set on every bind, so a recycled header holder gets them back before
        // the position check overrides them for row 0.
        tv_key.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingResId(item.title)))
        tv_value1.setTextColor(ContextCompat.getColor(context, R.color.color_234))
        tv_value2.setTextColor(ContextCompat.getColor(context, R.color.color_234))

        if (holder.bindingAdapterPosition == 0) {
            holder.setBackgroundColor(R.id.cl_container, ContextCompat.getColor(context, R.color.color_107))
            tv_key.setTextColor(ContextCompat.getColor(context, R.color.color_256))
            tv_value1.setTextColor(ContextCompat.getColor(context, R.color.color_256))
            tv_value2.setTextColor(ContextCompat.getColor(context, R.color.color_256))
        } else {
            // Example: positions 1, 3 and 5 get color_84, and positions 2 and 4 get color_21.
            if (holder.bindingAdapterPosition % 2 == 1) {
                holder.setBackgroundColor(R.id.cl_container, ContextCompat.getColor(context, R.color.color_84))
            } else {
                holder.setBackgroundColor(R.id.cl_container, ContextCompat.getColor(context, R.color.color_21))
            }
        }

        tv_key.text = item.title
        tv_value1.text = item.case1
        tv_value2.text = item.case2
    }


}
