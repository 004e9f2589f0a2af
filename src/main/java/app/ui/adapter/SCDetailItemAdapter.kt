/*
 * Draws one table row per SCDetailItemModel with a title and two case columns. Rows alternate
 * background by position parity, and position 0 is styled as a header with tinted background,
 * single-line middle-ellipsized cells and a different text colour. Case texts turn spaces into
 * line breaks and show "/" when empty.
 */
package app.ui.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SCDetailItemModel

class SCDetailItemAdapter : CheckableAdapter<SCDetailItemModel, BaseViewHolder>(R.layout.item_sc_detail) {

    override fun convert(holder: BaseViewHolder, item: SCDetailItemModel) {
        val tvTitle = holder.getView<TextView>(R.id.tvItemTitle)
        val tvCase1 = holder.getView<TextView>(R.id.tvCase1)
        val tvCase2 = holder.getView<TextView>(R.id.tvCase2)

        // Odd positions get colorBackground and even ones white, e.g. 3 gives colorBackground and
        // 4 gives white.
        if (holder.bindingAdapterPosition % 2 == 1) {
            holder.setBackgroundColor(R.id.llRuleContent, ContextCompat.getColor(context, R.color.colorBackground))
        } else {
            holder.setBackgroundColor(R.id.llRuleContent, ContextCompat.getColor(context, R.color.color_white))
        }

        // This runs after the parity step so row 0, which parity made white, is repainted with the
        // header tint.
        if (holder.bindingAdapterPosition == 0) {
            holder.setBackgroundColor(R.id.llRuleContent, ContextCompat.getColor(context, R.color.colorThemeTransparent))
            tvCase1.setTextColor(ContextCompat.getColor(context, R.color.color_content2))
            tvCase2.setTextColor(ContextCompat.getColor(context, R.color.color_content2))
            // Header cells keep to one line and cut long text in the middle.
            tvCase1.isSingleLine = true;
            tvCase1.ellipsize = TextUtils.TruncateAt.MIDDLE;

            tvCase2.isSingleLine = true;
            tvCase2.ellipsize = TextUtils.TruncateAt.MIDDLE;
        } else {
            tvCase1.setTextColor(ContextCompat.getColor(context, R.color.color_content1))
            tvCase2.setTextColor(ContextCompat.getColor(context, R.color.color_content1))
            tvCase1.isSingleLine = false;

            tvCase2.isSingleLine = false;
        }
        // Each space becomes a line break, so "a b" shows on two lines. The replace runs before
        // the empty check, so only a truly empty case shows "/".
        val case1 = item.case1.replace(" ", "\n")
        val case2 = item.case2.replace(" ", "\n")

        tvTitle.setText(item.title)
        tvCase1.setText(if (TextUtils.isEmpty(case1)) "/" else case1)
        tvCase2.setText(if (TextUtils.isEmpty(case2)) "/" else case2)
    }
}
