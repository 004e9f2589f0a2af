/*
 * Shows case names as selectable chips. It reads the selection marker from CheckableAdapter and
 * hides or shows each delete icon according to editMode. The -1024 entry is the one exception,
 * drawn as a "+" with no delete icon.
 */
package app.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel

class ComposingStickCaseAdapter2 : CheckableAdapter<ComposingStickCaseModel, BaseViewHolder>(R.layout.item_lunchgx_case) {


    @JvmField
    var editMode : Boolean = false

    init {
        // -1 never matches a bound position, so no case starts selected.
        baseCheckPosition = -1
    }

    fun setEditMode(mode : Boolean){
        editMode = mode
        // Passes the current data back to setList so that every row is bound again and picks up
        // the new mode.
        setList(data)
    }

    override fun convert(holder: BaseViewHolder, item: ComposingStickCaseModel) {

        val tvCaseName = holder.getView<TextView>(R.id.tv_f_name)
        tvCaseName.isSelected = baseCheckPosition == holder.bindingAdapterPosition
        tvCaseName.text = item.caseName
        if (item.id == -1024L){//创建本事件按钮
            tvCaseName.text = "+"
        }else{
            tvCaseName.text = item.caseName
        }
        // Hidden unless edit mode is on and the row is a real case. For example, with editMode
        // false every icon is gone.
        holder.setGone(R.id.ivDel, !(editMode && item.id != -1024L))
    }


}
