/*
 * Fills one row of the item_bazi_library layout for each BaZiLibraryModel. Name, gender label,
 * dynasty and identity go in as plain text. Then eight pillar cells, the four tianGan and four
 * diZhi values, are each written and coloured through bindPillarText. The adapter also mixes in
 * drag and load-more support, and the drag module comes from the default implementation.
 */
package app.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import app.bazi.core.helper.WuXingUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiLibraryModel

class BaZiLibraryAdapter :CheckableAdapter<BaZiLibraryModel, BaseViewHolder>(R.layout.item_bazi_library),DraggableModule, LoadMoreModule {

    /**
     * Sets the cell text and then colours the cell by that same text. model.getColorInt(text)
     * gives a colour resource id, which ContextCompat resolves against the adapter's context, so
     * each value picks its own colour.
     */
    private fun bindPillarText(view: TextView, text: String, model: BaZiLibraryModel) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(context, model.getColorInt(text)))
    }

    override fun convert(holder: BaseViewHolder, item: BaZiLibraryModel) {
        holder.setText(R.id.baZiLibItemName,item.name)
        // The sex value is shown through WuXingUtils.getGenderName rather than raw.
        holder.setText(R.id.baZiLibItemSex,WuXingUtils.getGenderName(item.sex))
        holder.setText(R.id.baZiLibItemDynasty,item.dynasty)
        holder.setText(R.id.baZiLibItemIdentity,item.identity)
        val baZiLibItemYearGan = holder.getView<TextView>(R.id.baZiLibItemYearGan)
        val baZiLibItemMonthGan = holder.getView<TextView>(R.id.baZiLibItemMonthGan)
        val baZiLibItemDayGan = holder.getView<TextView>(R.id.baZiLibItemDayGan)
        val baZiLibItemTimeGan = holder.getView<TextView>(R.id.baZiLibItemTimeGan)
        // Year, month, day and hour cells are bound in that order for both rows, so each layout id
        // must stay paired with its matching model field.
        bindPillarText(baZiLibItemYearGan, item.tianGanYear, item)
        bindPillarText(baZiLibItemMonthGan, item.tianGanMonth, item)
        bindPillarText(baZiLibItemDayGan, item.tianGanDay, item)
        bindPillarText(baZiLibItemTimeGan, item.tianGanHour, item)

        val baZiLibItemYearZhi = holder.getView<TextView>(R.id.baZiLibItemYearZhi)
        val baZiLibItemMonthZhi = holder.getView<TextView>(R.id.baZiLibItemMonthZhi)
        val baZiLibItemDayZhi = holder.getView<TextView>(R.id.baZiLibItemDayZhi)
        val baZiLibItemTimeZhi = holder.getView<TextView>(R.id.baZiLibItemTimeZhi)
        bindPillarText(baZiLibItemYearZhi, item.diZhiYear, item)
        bindPillarText(baZiLibItemMonthZhi, item.diZhiMonth, item)
        bindPillarText(baZiLibItemDayZhi, item.diZhiDay, item)
        bindPillarText(baZiLibItemTimeZhi, item.diZhiHour, item)
    }

    /**
     * Only delegates to the default, so dragging behaves exactly as the library's module provides.
     */
    override fun addDraggableModule(adapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        return super.addDraggableModule(adapter)
    }
}
