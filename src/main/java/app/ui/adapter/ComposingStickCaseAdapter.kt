/*
 * Shows one saved chart case as a list card: name, zodiac animal, gender and both calendar dates,
 * followed by four stems and four branches. Each of the eight stem and branch cells goes through
 * bindElement. That call asks the item for a color resource and an icon resource keyed by the
 * cell's character. LoadMoreModule adds load-more paging to the list.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel

class ComposingStickCaseAdapter : CheckableAdapter<ComposingStickCaseModel, BaseViewHolder>(R.layout.item_composing_stick_case), LoadMoreModule {
    fun setRightDrawable(textView: TextView, resId: Int) {
        // The drawable goes in the right slot at its intrinsic size, and the left, top and bottom
        // slots are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, resId), null);
    }

    fun bindElement(textView: TextView, textValues: String, item: ComposingStickCaseModel) {
        textView.text = textValues
        // getColorInt gives a color resource id, not a color value, so it is resolved through the
        // context here.
        textView.setTextColor(ContextCompat.getColor(context, item.getColorInt(textValues)));
        setRightDrawable(textView, item.getImgRes(textValues))
    }

    override fun convert(holder: BaseViewHolder, item: ComposingStickCaseModel) {
        holder.setText(R.id.tv_caseName, item.caseName)
        holder.setText(R.id.tv_zodiacAnimal, "生肖：${item.animal}")
        holder.setText(R.id.tv_sex, WuXingUtils.getGenderName(item.sex))
        holder.setText(R.id.tv_solarCalendar, "公历：${item.solarCalendar}")
        holder.setText(R.id.tv_lunarCalendar, "农历：${item.getLunarDateFormat()}")

        // Stem cells go in year, month, day, hour order, and the branch cells below follow the
        // same order.
        bindElement(holder.getView(R.id.tv_yearCanValue), item.tianGanYear, item)
        bindElement(holder.getView(R.id.tv_monthCanValue), item.tianGanMonth, item)
        bindElement(holder.getView(R.id.tv_dayCanValue), item.tianGanDay, item)
        bindElement(holder.getView(R.id.tv_hourCanValue), item.tianGanHour, item)

        bindElement(holder.getView(R.id.tv_yearZhiValue), item.diZhiYear, item)
        bindElement(holder.getView(R.id.tv_monthZhiValue), item.diZhiMonth, item)
        bindElement(holder.getView(R.id.tv_dayZhiValue), item.diZhiDay, item)
        bindElement(holder.getView(R.id.tv_hourZhiValue), item.diZhiHour, item)
    }
}
