/*
 * Binds one row of a four-pillar table: a label cell (dateValue) and year, month, day and hour
 * cells. In convert, the label text picks how the four cells are colored. 天干 and 地支 rows get
 * five-element colors and end icons from WuXingUtils. 藏干 rows are split into lines by bindSpanText
 * and each line is colored separately. Every other label gets one fixed color. Rows alternate
 * background by position, and the switch button's visibility and selected state come from the
 * model.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSMiddleSiZhuSetModel
import com.blankj.utilcode.util.SpanUtils

class MiddleSiZhuSetAdapter :
    CheckableAdapter<CSMiddleSiZhuSetModel, BaseViewHolder>(R.layout.item_middle_sizhu_set) {

    /**
     * Registering ivSwitch here is what lets child-click listeners receive taps on the switch
     * button.
     */
    init {
        //添加item子view点击事件
        addChildClickViewIds(R.id.ivSwitch)
    }

    override fun convert(holder: BaseViewHolder, item: CSMiddleSiZhuSetModel) {
        // Odd positions get background and even positions get item_even; for example, position 3
        // is background and position 0 is item_even.
        holder.setBackgroundColor(
            R.id.llRow,
            if (holder.bindingAdapterPosition % 2 == 1) ContextCompat.getColor(context, R.color.background) else ContextCompat.getColor(
                context, R.color.item_even
            )
        )
        val tvYear = holder.getView<TextView>(R.id.tvYear)
        val tvMonth = holder.getView<TextView>(R.id.tvMonth)
        val tvDay = holder.getView<TextView>(R.id.tvDay)
        val tvHour = holder.getView<TextView>(R.id.tvHour)
        val ivSwitch = holder.getView<QMUIAlphaImageButton>(R.id.ivSwitch)
        // INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
        ivSwitch.visibility = if (item.isSwitchVisible) View.VISIBLE else View.INVISIBLE
        ivSwitch.isSelected = item.isChecked
        holder.setText(R.id.tvShiShen, item.dateValue)
        tvYear.text = item.yearValue
        tvMonth.text = item.monthValue
        tvDay.text = item.dayValue
        tvHour.text = item.hourValue
        // Only the 天干/地支 branch sets icons, so icons are cleared first on every bind; otherwise a
        // recycled row could keep icons from an earlier item.
        listOf(tvYear, tvMonth, tvDay, tvHour).forEach { it.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null) }
        // Each branch sets the text color of all four cells, so a recycled row never keeps a color
        // from its previous item.
        when (item.dateValue) {
            //干支
            "天干", "地支" -> {
                val tvList = listOf<TextView>(tvYear, tvMonth, tvDay, tvHour)
                val valueList = listOf(item.yearValue, item.monthValue, item.dayValue, item.hourValue)
                // tvList and valueList share the same order, so the index pairs each cell with its
                // own value.
                tvList.forEachIndexed { index, textView ->
                    val ganZhi = valueList[index]
                    textView.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(ganZhi)))
                    textView.setEndDrawable(WuXingUtils.getWuXingIconRes(ganZhi))
                }
            }
            //藏干
            "藏干" -> {
                bindSpanText(tvYear, item.yearValue)
                bindSpanText(tvMonth, item.monthValue)
                bindSpanText(tvDay, item.dayValue)
                bindSpanText(tvHour, item.hourValue)
            }
            //星运,自坐，神煞
            "星运", "自坐", "神煞" -> {
                val tvList = listOf<TextView>(tvYear, tvMonth, tvDay, tvHour)
                tvList.forEach {
                    it.setTextColor(ContextCompat.getColor(context, R.color.brown_a0522d))
                }
            }
            //日期
            "日期" -> {
                val tvList = listOf<TextView>(tvYear, tvMonth, tvDay, tvHour)
                tvList.forEach {
                    it.setTextColor(ContextCompat.getColor(context, R.color.red1))
                }
            }
            else -> {
                val tvList = listOf<TextView>(tvYear, tvMonth, tvDay, tvHour)
                tvList.forEach {
                    it.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                }
            }
        }

    }

    /**
     * Splits rawText on newlines and colors each line by the five-element color of its first
     * character. For example, "甲\n乙" gives two colored lines with one break between them.
     */
    fun bindSpanText(textView: TextView, rawText: String) {
        val split = rawText.split("\n")
        val lineSize = split.size
        val spanUtils = SpanUtils()
        split.forEachIndexed { index, s ->
            val firstStr = s.take(1)
            spanUtils.append(s)
            spanUtils.setForegroundColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(firstStr)))
            // A single-line value gets one trailing line break.
            if (lineSize == 1) {
                spanUtils.appendLine()
            }
            // With several lines, a break goes between lines but not after the last one.
            if (index < lineSize - 1) {
                spanUtils.appendLine()
            }
        }
        textView.text = spanUtils.create()
    }

    /**
     * 扩展函数，在文本右侧显示图标
     */
    fun TextView.setEndDrawable(@DrawableRes resId: Int) {
        // Inside this extension, the qualified this picks the adapter's context rather than the
        // TextView's.
        val drawable = ContextCompat.getDrawable(this@MiddleSiZhuSetAdapter.context, resId)
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

}
