/*
 * Keeps the media picker's selection for a list adapter: an ordered selectedItems list seeded from
 * parameter.pickerData, plus one highlighted position. Subclasses bind rows and report to
 * SelectionListener.
 */
package app.picker.adapter

import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter

abstract class BaseMediaAdapter(

    val parameter: MediaPickerParameter,

    val listener: SelectionListener,

    layoutResId: Int

) : BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutResId), DraggableModule {

    /**
     * List order is selection order, which subclasses use for badge numbers.
     */
    val selectedItems = ArrayList<MediaModel>()

    var selectedPosition: Int = -1
        set(value) {
            // The same value skips redrawing; otherwise both the old and the new rows rebind, so
            // the highlight moves.
            if (value == field) {
                return
            }
            val oldPosition = field
            field = value
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }

    val selectedIndex: Int
        get() = selectedPosition

    val selectedCount: Int
        get() = selectedItems.size

    val selectedData: ArrayList<MediaModel>
        get() = selectedItems

    init {
        selectedItems.addAll(parameter.pickerData)
    }
}
