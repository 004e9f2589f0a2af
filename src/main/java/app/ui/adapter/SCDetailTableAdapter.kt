/*
 * Draws one table row per SCDetailItemModel with title, two cases, an analysis cell and a
 * paraphrase cell. Position 0 is a header with a tinted background and color_content2 text, and
 * later rows alternate background by parity. In body rows the paraphrase cell shows "查看" or "/"
 * depending on whether paraphrase is empty.
 */
package app.ui.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SCDetailItemModel

class SCDetailTableAdapter : CheckableAdapter<SCDetailItemModel, BaseViewHolder>(R.layout.item_sc_detail_table) {

    override fun convert(holder: BaseViewHolder, item: SCDetailItemModel) {
        val tvTitle = holder.getView<TextView>(R.id.tvItemTitle)
        val tvCase1 = holder.getView<TextView>(R.id.tvCase1)
        val tvCase2 = holder.getView<TextView>(R.id.tvCase2)
        val tvJieXi = holder.getView<TextView>(R.id.tvJieXi)
        val tvParaphrase = holder.getView<TextView>(R.id.tvParaphrase)

        // All four cells start at colorContent so recycled holders drop header or "查看" colours
        // before the branches below override them.
        tvCase1.setTextColor(ContextCompat.getColor(context, R.color.colorContent))
        tvCase2.setTextColor(ContextCompat.getColor(context, R.color.colorContent))
        tvJieXi.setTextColor(ContextCompat.getColor(context, R.color.colorContent))
        tvParaphrase.setTextColor(ContextCompat.getColor(context, R.color.colorContent))

        // Position 0 is tested before parity, so the header tint is the only background row 0
        // gets. Row 1 then takes colorBackground and row 2 white.
        if (holder.bindingAdapterPosition == 0) {
            holder.setBackgroundColor(R.id.llRuleContent, ContextCompat.getColor(context, R.color.colorThemeTransparent))
            tvCase1.setTextColor(ContextCompat.getColor(context, R.color.color_content2))
            tvCase2.setTextColor(ContextCompat.getColor(context, R.color.color_content2))
            tvJieXi.setTextColor(ContextCompat.getColor(context, R.color.color_content2))
            tvParaphrase.setTextColor(ContextCompat.getColor(context, R.color.color_content2))
        } else if (holder.bindingAdapterPosition % 2 == 1) {
            holder.setBackgroundColor(R.id.llRuleContent, ContextCompat.getColor(context, R.color.colorBackground))
        } else {
            holder.setBackgroundColor(R.id.llRuleContent, ContextCompat.getColor(context, R.color.color_white))
        }



        tvTitle.setText(item.title)
        // The case cells get no "/" fallback, unlike tvJieXi just below.
        tvCase1.setText(item.case1)
        tvCase2.setText(item.case2)
        tvJieXi.setText(if (TextUtils.isEmpty(item.jieXi)) "/" else item.jieXi)


        // Body rows never show the paraphrase text itself, only "查看" in color_content1 when it is
        // non-empty, or "/" in colorContent when it is empty.
        if (holder.bindingAdapterPosition != 0) {
            if (TextUtils.isEmpty(item.paraphrase)) {
                tvParaphrase.setText("/")
                tvParaphrase.setTextColor(ContextCompat.getColor(context, R.color.colorContent))
            } else {
                tvParaphrase.setText("查看")
                tvParaphrase.setTextColor(ContextCompat.getColor(context, R.color.color_content1))
            }
        } else {
            // The header row shows paraphrase as given, with no "/" fallback.
            tvParaphrase.setText(item.paraphrase)
        }
    }
}
