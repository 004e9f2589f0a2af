/*
 * Binds each saved chart report row with its name, gender label, optional content and formatted
 * time. Paging comes from LoadMoreModule.
 */
package app.ui.adapter

import android.text.TextUtils
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ComposingStickReportModel
import com.chad.library.adapter.base.module.LoadMoreModule

class ComposingStickReportAdapter : CheckableAdapter<ComposingStickReportModel, BaseViewHolder>(R.layout.item_composing_stick_report), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ComposingStickReportModel) {
        holder.setText(R.id.tv_f_name, item.paiPanReportName)
        // Turns the numeric sex field into display text.
        holder.setText(R.id.tv_f_sex, WuXingUtils.getGenderName(item.sex))
        // Both branches set visibility because holders are recycled. Without the show call, a row
        // reused after an empty report would keep its content hidden.
        if (TextUtils.isEmpty(item.reportValue)) {
            holder.setGone(R.id.tv_f_content, true)
        } else {
            holder.setGone(R.id.tv_f_content, false)
            holder.setText(R.id.tv_f_content, item.reportValue)
        }
        holder.setText(R.id.tv_f_time, item.createTimeFormat)
    }

}
