/*
 * Lists stem-branch entries by their value2 text, each with a delete button whose visibility
 * follows one flag shared by the whole adapter.
 */
package app.ui.adapter

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel

class ShenShaGanZhiAdapter:
    CheckableAdapter<RulesSwitchShenShaModel.SetShenShaGanZhiModel, BaseViewHolder>(2131493226) {

    @JvmField
    var showDelete = false

    /**
     * convert reads showDelete only at bind time, so the current data is passed back through
     * setList to redraw the rows with the new flag.
     */
    fun setShowDelete(showDelete: Boolean) {
        this.showDelete = showDelete
        setList(data)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: RulesSwitchShenShaModel.SetShenShaGanZhiModel
    ) {
        holder.setText(R.id.tv_name, item.value2)
        holder.getView<QMUIAlphaImageButton>(R.id.btn_delete).visibility = if (showDelete) View.VISIBLE else View.GONE
    }
}
