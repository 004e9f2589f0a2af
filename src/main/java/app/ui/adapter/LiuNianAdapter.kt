/*
 * Binds each row with its start and end years and a nested list of its years, drawn by a new
 * LiuNianChildAdapter built from the current formatSettings. A click in the nested list updates
 * that list's checked position. It then reports the row position, the child position and the row
 * item through itemChildListener.
 */
package app.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.LiuNianModel
import com.telmerel.sixjfkd.entity.SwitchSettingModel
import com.telmerel.sixjfkd.R

/**
 * 流年列表
 */
class LiuNianAdapter : CheckableAdapter<LiuNianModel, BaseViewHolder>(R.layout.recycle_item_liunian) {

    /**
     * 配置
     */
    var formatSettings = SwitchSettingModel()
        private set

    interface OnItemChildClickListener {
        fun onItemChildClick(position: Int, childPosition:Int, item: LiuNianModel)
    }

    var itemChildListener: OnItemChildClickListener? = null
        private set

    override fun convert(holder: BaseViewHolder, item: LiuNianModel) {
        holder.setText(R.id.tvYearStart, item.yearStart)
        holder.setText(R.id.tvYearEnd, item.yearEnd)

        val recyclerView = holder.getView<RecyclerView>(R.id.listRecyclerView)
        // A child adapter is built on every bind, so a SwitchSettingModel passed to
        // setFormatSettingMap reaches only rows bound after that call.
        val adapter = LiuNianChildAdapter(formatSettings)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.updateCheckPosition(position)
            // bindingAdapterPosition is read when the click happens, not when the row is bound, so
            // it follows the row if items move.
            itemChildListener?.onItemChildClick(holder.bindingAdapterPosition, position, item)
        }
        adapter.setList(item.listYear)
    }

    fun setFormatSettingMap(formatSettingMap: SwitchSettingModel) {
        formatSettings = formatSettingMap
    }

    fun setItemChildClickListener(listener: OnItemChildClickListener) {
        itemChildListener = listener
    }
}
