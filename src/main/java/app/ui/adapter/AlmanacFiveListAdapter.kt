/*
 * Fills each almanac row with the model's title and value text and with a status icon that comes
 * from the model's getJiStatusImageRes. It also underlines the link label.
 */
package app.ui.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ChineseAlmanacFiveListModel

class AlmanacFiveListAdapter : BaseQuickAdapter<ChineseAlmanacFiveListModel, BaseViewHolder>(R.layout.item_almanac_five_list) {

    override fun convert(holder: BaseViewHolder, item: ChineseAlmanacFiveListModel) {

        holder.setText(R.id.tv_five_title, item.title)

        holder.setText(R.id.tv_five_record_value, item.value)

        holder.setImageResource(R.id.iv_five_status, item.getJiStatusImageRes())

        holder.getView<TextView>(R.id.tv_five_record_link).run {
            // OR keeps the flags the view already has, so binding the same row again leaves the
            // paint unchanged.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

    }

}
