/*
 * Partial-shadow popup listing strings, highlighting the one equal to item and returning the
 * tapped string through callback before closing. onCreate sizes the container, wires MyAdapter,
 * fills it, then sets the checked row; MyAdapter colours each row by comparing its position with
 * the checked position.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CheckableAdapter
import app.net.oss.upload.util.ClickUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.view.LiuYaoLineView
import com.telmerel.sixjfkd.view.getLiuYaoMovingMark

class LiuYaoSelectDialog(
    context: Context,
    private val data: List<String>,
    private val item: String,
    private val callback: (String) -> Unit
) : PartShadowPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val adapter = MyAdapter()
        // Height is one dp_32 per row plus dp_16, so four entries give 4 × 32dp + 16dp = 144dp.
        findViewById<LinearLayout>(R.id.ll).layoutParams.height =
            data.size * resources.getDimensionPixelSize(R.dimen.dp_32) + resources.getDimensionPixelSize(
                R.dimen.dp_16
            )
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener
            callback(adapter.getItem(position) as String)
            dismiss()
        }
        adapter.setList(data)
        // Runs after setList; indexOf gives -1 when item is not in data.
        adapter.updateCheckPosition(data.indexOf(item))
    }

    override fun getImplLayoutId() = R.layout.dialog_liu_yao_select

    class MyAdapter : CheckableAdapter<String, BaseViewHolder>(R.layout.item_liu_yao_select) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Takes the text before the first space, so "ab cd" shows "ab"; a string without a
            // space is shown whole.
            holder.getView<TextView>(R.id.tv_label).text = item.substringBefore(" ")
            // The line view and the mark both receive the full string, not the cut label.
            holder.getView<LiuYaoLineView>(R.id.liu_yao_view).setYaoText(item)
            holder.getView<TextView>(R.id.tv_mark).text = item.getLiuYaoMovingMark()

            // Only the row whose bound position equals baseCheckPosition gets the first
            // background.
            holder.itemView.setBackgroundResource(
                if (holder.bindingAdapterPosition == baseCheckPosition) 2131099741
                else 2131100031
            )
        }
    }
}
