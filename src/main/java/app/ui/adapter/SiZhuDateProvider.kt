/*
 * Shows each item's formatted solar date after a fixed prefix, drawn underlined.
 */
package app.ui.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SiZhuDateModel

/**
 * 四柱日期展示
 */
class SiZhuDateProvider : CheckableAdapter<SiZhuDateModel, BaseViewHolder>(R.layout.adapter_sizhu_date) {
    override fun convert(holder: BaseViewHolder, item: SiZhuDateModel) {

        // The underline and anti-alias flags are OR-ed into the current flags. Repeated binds on a
        // recycled view leave them set and keep any other paint flags.
        val tvSolarDate = holder.getView<TextView>(R.id.tvSolarDate)
        //设置下划线
        tvSolarDate.paintFlags = tvSolarDate.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        holder.setText(R.id.tvSolarDate, "公历：" + item.formatDate)
    }
}
