/*
 * Shows each LiuNianChildModel year text in tv_year, built one character at a time so that each
 * character can carry its own colour. The highlight follows the item's isSelect flag, not a
 * checked position. switchSetting is fixed at construction and decides whether element colours or
 * the plain table colour are used.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuNianChildModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.blankj.utilcode.util.SpanUtils
import app.bazi.core.helper.WuXingUtils

class LiuNianChildAdapter(@JvmField val switchSetting: SwitchSettingModel) :
    CheckableAdapter<LiuNianChildModel, BaseViewHolder>(R.layout.item_liu_nian_child) {

    init {
        // -1 leaves the base check position unset; convert reads only item.isSelect for the
        // highlight.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: LiuNianChildModel) {
        if (item.isSelect) {
            holder.setBackgroundColor(
                R.id.cl_item_da_yun, ContextCompat.getColor(context, R.color.bg_item_select)
            )
        } else {
            holder.setBackgroundColor(
                R.id.cl_item_da_yun, ContextCompat.getColor(context, R.color.main_bg_default)
            )
        }
        val mSpannableBuilder = SpanUtils()
        // Splitting on "" yields the single characters of the year text
        val stringSplit: List<String> = item.yearValue.split("")
        for (str in stringSplit) {
            // Kotlin's split("") adds an empty string at both ends, e.g. "AB" gives ["", "A", "B",
            // ""], so the empty ones are skipped.
            if (str.isNotEmpty()) {
                if (switchSetting.colorSuiYunWuXing == 1) {
                    mSpannableBuilder.append(str)
                    // SpanUtils applies setForegroundColor to the span appended just before it, so
                    // the append-then-colour order gives each character its own colour.
                    mSpannableBuilder.setForegroundColor(
                        ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(str))
                    )
                } else {
                    mSpannableBuilder.append(str)
                    mSpannableBuilder.setForegroundColor(
                        ContextCompat.getColor(context, R.color.main_table_text_12)
                    )
                }
            }
        }
        holder.setText(
            R.id.tv_year, mSpannableBuilder.create()
        )
    }

}
