/*
 * Binds one row of a bazi chart table: a row label from dateValue and eight value columns (year,
 * month, day, hour, liuRi, liuYue, liuNian, daYun). The label decides which sub-layout is visible,
 * the text size and how the columns are colored: per five-element character through WuXingUtils,
 * by one fixed color, or, for the 藏干 row, through applySpanText. Rows alternate background color
 * by adapter position.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSSeniorSiZhuSetModel
import com.blankj.utilcode.util.SpanUtils

/**
 * 八字排盘列表
 *
 */
class SiZhuSetAdapter : CheckableAdapter<CSSeniorSiZhuSetModel, BaseViewHolder>(R.layout.item_si_zhu_set) {

    // Each line's first character is colored by its element; the matching sub value follows in a small hint color
    fun applySpanText(view: TextView, value: String, subValue: String) {
        // Both strings are split on newlines and matched by index, so value "甲\n乙" with subValue
        // "正财\n比肩" gives the lines 甲正财 and 乙比肩.
        val values = value.split("\n")
        val subValues = subValue.split("\n")
        val size = values.size
        val spanUtils = SpanUtils()
        values.forEachIndexed { index, s ->
            val firstChar = s.substring(0, 1)
            spanUtils.append(firstChar)
            spanUtils.setForegroundColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(firstChar)))
            // A value line with no sub value at the same index shows only its colored first
            // character.
            if (index < subValues.size) {
                spanUtils.append(subValues[index])
                spanUtils.setFontSize(8, true)
                spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.textColorHint))
            }
            // A single-line value still gets a trailing line break, so 乙 with 偏印 ends as 乙偏印
            // followed by an empty line.
            if (size == 1) {
                spanUtils.appendLine()
            }
            // With two or more lines, breaks go between lines and never after the last one.
            if (index < size - 1) {
                spanUtils.appendLine()
            }
        }
        view.text = spanUtils.create()
    }

    override fun convert(holder: BaseViewHolder, item: CSSeniorSiZhuSetModel) {

        // Odd adapter positions take the paibazi_line color and even positions the other color,
        // which gives alternating row backgrounds.
        holder.setBackgroundColor(
            R.id.itemSiZhuSetLayout,
            if (holder.adapterPosition % 2 == 1) ContextCompat.getColor(context, R.color.paibazi_line) else ContextCompat.getColor(
                context, 2131100031
            )
        )

        val dateValue = item.dateValue

        // Layout 1 shows for the 日期, 主星, 天干 and 地支 rows and layout 2 only for 藏干; any other label
        // shows neither.
        holder.setVisible(R.id.item_si_zhu_set_layout_1, TextUtils.equals(dateValue, "日期") || TextUtils.equals(dateValue, "主星") || TextUtils.equals(dateValue, "天干") || TextUtils.equals(dateValue, "地支"))
        holder.setVisible(R.id.item_si_zhu_set_layout_2, TextUtils.equals(dateValue, "藏干"))

        val yearValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_year_value)
        val monthValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_month_value)
        val dayValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_day_value)
        val hourValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_hour_value)

        val liuRiValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_liu_ri_value)
        val liuYueValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_liu_yue_value)
        val liuNianValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_liu_nian_value)
        val daYunValueTextView = holder.getView<TextView>(R.id.item_si_zhu_set_da_yun_value)

        // textViews and values are index-aligned, so in the 天干/地支 branch textViews[i] is colored
        // from values[i].
        val textViews = arrayOf(
            yearValueTextView,
            monthValueTextView,
            dayValueTextView,
            hourValueTextView,
            liuRiValueTextView,
            liuYueValueTextView,
            liuNianValueTextView,
            daYunValueTextView
        )

        val values = arrayOf(
            item.yearValue,
            item.monthValue,
            item.dayValue,
            item.hourValue,
            item.liuRiValue,
            item.liuYueValue,
            item.liuNianValue,
            item.daYunValue
        )

        val switchView = holder.getView<QMUIAlphaImageButton>(R.id.item_si_zhu_set_switch_view)
        // INVISIBLE rather than GONE keeps the switch's space in the layout when it is hidden.
        switchView.visibility = if (!item.isSwitchVisible) View.INVISIBLE else View.VISIBLE
        switchView.isSelected = item.isChecked

        holder.setText(R.id.itemSiZhuSetValue, dateValue)

        // Plain text is set on every column first; the 藏干 branch below replaces it with spanned
        // text.
        yearValueTextView.text = item.yearValue
        monthValueTextView.text = item.monthValue
        dayValueTextView.text = item.dayValue
        hourValueTextView.text = item.hourValue

        liuRiValueTextView.text = item.liuRiValue
        liuYueValueTextView.text = item.liuYueValue
        liuNianValueTextView.text = item.liuNianValue
        daYunValueTextView.text = item.daYunValue

        val isGanZhi = TextUtils.equals(dateValue, "天干") || TextUtils.equals(dateValue, "地支")

        // 天干 and 地支 rows use 18, 纳音 uses 10, and every other label uses 12.
        val textSize = if (isGanZhi)
            18f else if (TextUtils.equals(dateValue, "纳音")) 10f else 12f

        textViews.forEach {
            it.textSize = textSize
        }

        if (isGanZhi) {
            // Each column's whole value string is passed to WuXingUtils to pick that column's text
            // color.
            textViews.forEachIndexed { index, textView ->
                textView.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(values[index])))
            }
        } else if (TextUtils.equals(dateValue, "藏干")) {

            // The sub labels are fixed strings per column rather than read from item; each line of
            // a sub label pairs with the same line of the column's value.
            applySpanText(yearValueTextView, item.yearValue, "正财\n比肩\n偏印")
            applySpanText(monthValueTextView, item.monthValue, "偏印")
            applySpanText(dayValueTextView, item.dayValue, "偏财\n偏印\n七杀")
            applySpanText(hourValueTextView, item.hourValue, "偏财\n食神\n比肩")

            applySpanText(liuRiValueTextView, item.liuRiValue, "正财\n比肩\n偏印")
            applySpanText(liuYueValueTextView, item.liuYueValue, "比肩\n比肩\n正财")
            applySpanText(liuNianValueTextView, item.liuNianValue, "比肩\n偏印\n比肩")
            applySpanText(daYunValueTextView, item.daYunValue, "偏财\n偏印\n比肩")

        } else if (TextUtils.equals(dateValue, "星运") || TextUtils.equals(dateValue, "自坐") || TextUtils.equals(dateValue, "神煞")) {
            textViews.forEach {
                it.setTextColor(ContextCompat.getColor(context, R.color.qmui_s_blue))
            }

        } else if (TextUtils.equals(dateValue, "日期")) {
            textViews.forEach {
                it.setTextColor(ContextCompat.getColor(context, 2131099826))
            }
        } else {
            textViews.forEach {
                it.setTextColor(ContextCompat.getColor(context, R.color.textColorHint))
            }
        }
    }


}
