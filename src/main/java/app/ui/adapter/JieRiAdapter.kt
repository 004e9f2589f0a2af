/*
 * Binds holiday rows: name, date with weekday, an optional days-off badge, and a countdown text
 * built with SpanUtils.
 */
package app.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.JieRiModel
import com.blankj.utilcode.util.SpanUtils

/**
 * 节日
 */
class JieRiAdapter : CheckableAdapter<JieRiModel, BaseViewHolder>(
    R.layout.item_jieri) {

    override fun convert(holder: BaseViewHolder, item: JieRiModel) {
        holder.setText(R.id.tvJieRiName, item.name)
        holder.setText(R.id.tvDate, item.time + " " + item.week)

        // A holidayCount of zero or below hides the badge; 3 shows "3天假".
        if (item.holidayCount <= 0) {
            holder.setVisible(R.id.tvWorkJiari,false)
        } else {
            holder.setVisible(R.id.tvWorkJiari,true)
            holder.setText(R.id.tvWorkJiari, item.holidayCount.toString() + "天假")
        }

        //距离天数
        val spanUtils = SpanUtils()
        // A negative daysBetween means the date has passed and is negated for display, so -5 reads
        // 已过5天, while 0 or more reads 还有N天.
        if (item.daysBetween < 0) {
            spanUtils.append("已过")
            spanUtils.append((-item.daysBetween).toString())
            // SpanUtils styles apply to the span just appended, so only the number gets the color
            // and the 18dp size, and the trailing 天 keeps the default style.
            spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.telmerel_font_red25))
            spanUtils.setFontSize(18, true)
            spanUtils.append("天")
        }else {
            spanUtils.append("还有")
            spanUtils.append(item.daysBetween.toString())
            spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.telmerel_font_red))
            spanUtils.setFontSize(18, true)
            spanUtils.append("天")
        }

        // create() joins the appended spans into one styled text.
        holder.setText(R.id.tvDayCount, spanUtils.create())
    }

}
