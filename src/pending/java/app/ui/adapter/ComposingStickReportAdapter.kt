package app.ui.adapter

import android.text.TextUtils
import app.bazi.helper.BaziUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ComposingStickReportModel
import i6cajCu10ai6cajCu665u10a.h9pBVu103h9pBVu82du103.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.e3Bj4u116e3Bj4udf2u116.iOtwZu10diOtwZu424u10d_2

class ComposingStickReportAdapter : CheckableAdapter<ComposingStickReportModel, BaseViewHolder>(R.layout.item_composing_stick_report), iOtwZu10diOtwZu424u10d_2 {

    override fun convert(holder: BaseViewHolder, item: ComposingStickReportModel) {
        holder.setText(R.id.tv_f_name, item.paiPanReportName)
        holder.setText(R.id.tv_f_sex, BaziUtils.GenderFormatter.getGenderName(item.sex))
        // TextUtils.isEmpty is true for both null and "", so either hides the content line.
        if (TextUtils.isEmpty(item.reportValue)) {
            holder.setGone(R.id.tv_f_content, true)
        } else {
            // Recycled holders may still carry the gone state from an earlier empty row, so
            // visibility is reset here.
            holder.setGone(R.id.tv_f_content, false)
            holder.setText(R.id.tv_f_content, item.reportValue)
        }
        holder.setText(R.id.tv_f_time, item.createTimeFormat)
    }

}
