/*
 * Shows a bottom popup listing the groups in `list`, each row with a delete button, and hands the
 * id of the tapped row's group to `onCallback` before closing. `MyAdapter` draws the rows and
 * grays out and disables the button of the row whose id equals `curGroupId`. `onCreate` wires the
 * list, the click listener and the close button, and the click listener checks the same id again
 * so the current group can never be passed back.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.singleClick
import app.ui.adapter.CheckableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.TypeModel

@SuppressLint("ViewConstructor")
class RemoveGroupDialog(context: Context, val curGroupId: Long, val list: MutableList<TypeModel>, val onCallback: (Long) -> Unit) : BottomPopupView(context) {

    /**
     * Limits the popup's height to the `_340sdp` dimension, converted to pixels for the current
     * screen.
     */
    override fun getMaxHeight(): Int {
        return resources.getDimensionPixelSize(R.dimen._340sdp)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remove_group
    }

    override fun onCreate() {
        super.onCreate()
        val rv_list = findViewById<RecyclerView>(R.id.rv_list)
        rv_list.layoutManager = LinearLayoutManager(context)
        // The adapter gets `curGroupId` so `convert` can mark the current group's row without
        // searching the list.
        val adapter = MyAdapter(curGroupId)
        rv_list.adapter = adapter
        adapter.setList(list)
        // Only clicks on `tv_delete` are registered, so taps elsewhere in a row do nothing.
        adapter.addChildClickViewIds(R.id.tv_delete)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, childView: View, position: Int) {
                // Clicks that `ClickUtils` judges too quick after the previous one are dropped,
                // which keeps a double tap from firing the callback twice.
                if (ClickUtils.isRapidClick()) {
                    return
                }
                // Even if a click reaches the current group's row, its id is never sent, and the
                // popup stays open; any other id is passed to `onCallback` first and the popup is
                // dismissed after.
                if (adapter.getItem(position).id != curGroupId) {
                    onCallback(adapter.getItem(position).id)
                    dismiss()
                }
            }
        })

        findViewById<QMUIAlphaImageButton>(R.id.icon_close).singleClick { dismiss() }
    }

    class MyAdapter(val curGroupId: Long) : CheckableAdapter<TypeModel, BaseViewHolder>(R.layout.item_remove_group_dialog) {
        override fun convert(holder: BaseViewHolder, item: TypeModel) {
            holder.setText(R.id.tv_title, item.groupName)

            // Both branches set the color and the enabled state, because recycled holders would
            // otherwise keep the state of a row they showed before.
            if (curGroupId == item.id) {
                holder.getView<TextView>(R.id.tv_delete).setTextColor(Color.parseColor("#999999"))
                holder.getView<TextView>(R.id.tv_delete).isEnabled = false
            } else {
                holder.getView<TextView>(R.id.tv_delete).setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.getView<TextView>(R.id.tv_delete).isEnabled = true
            }
        }

    }
}
