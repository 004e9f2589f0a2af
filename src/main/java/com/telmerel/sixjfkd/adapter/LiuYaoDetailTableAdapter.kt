/*
 * Binds each parent row of the detail table: it shows the title, shows or hides the "more" view,
 * re-anchors the child RecyclerView under it, picks a grid span count and fills the child list
 * through a fresh LiuYaoDetailProvider. Clicks raised by any child provider are forwarded to the
 * one shared onMoreClick listener. The divider depends on maxVisiblePosition, which is read only
 * while binding, so a new value reaches only rows bound after it is set.
 */
package com.telmerel.sixjfkd.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CheckableAdapter
import app.ui.adapter.LiuYaoDetailProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuYaoDetailTableChildModel
import com.telmerel.sixjfkd.entity.LiuYaoDetailTableParentModel

class LiuYaoDetailTableAdapter : CheckableAdapter<LiuYaoDetailTableParentModel, BaseViewHolder>(R.layout.item_liuyao_detail_table) {

    // 位置小于该值的条目显示分隔线
    private var maxVisiblePosition = 0

    // 子列表回调
    private var onMoreClick: (() -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: LiuYaoDetailTableParentModel) {
        val flVip = holder.getView<View>(R.id.tv_more)
        val tvTitle = holder.getView<TextView>(R.id.title)
        tvTitle.text = item.title
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_197BFF))
        val child = holder.getView<RecyclerView>(R.id.child)
        flVip.isVisible = (item.type != 5)
        val layoutParams = child.layoutParams as ConstraintLayout.LayoutParams
        if (item.type == 5) {
            // 0 is ConstraintLayout's parent id and -1 means unset, so type 5 pins the list to the
            // parent top because the "more" view is hidden.
            layoutParams.topToTop = 0
            layoutParams.topToBottom = -1
        } else {
            layoutParams.topToTop = -1
            layoutParams.topToBottom = R.id.tv_more
        }
        child.layoutParams = layoutParams
        // GridLayoutManager needs at least one span, hence coerceAtLeast(1). For example, 神煞 with
        // 3 children gives 3 columns, 7 children give 5, an empty list gives 1.
        val spanCount = when {
            item.type == 3 || item.type == 4 || item.type == 5 -> 1
            item.title == "神煞" -> {  // 神煞超过 4 项时固定 5 列
                if (item.listChild.size <= 4) item.listChild.size.coerceAtLeast(1) else 5
            }
            else -> item.listChild.size.coerceAtLeast(1)
        }
        child.layoutManager = GridLayoutManager(context, spanCount)

        // 子适配器的回调转发给 onMoreClick
        val providerClick: () -> Unit = {
            onMoreClick?.invoke()
        }

        val detailProvider: BaseQuickAdapter<LiuYaoDetailTableChildModel, BaseViewHolder> =
            LiuYaoDetailProvider(item.type, item.listChild.size - 1, providerClick)
        child.adapter = detailProvider
        detailProvider.setList(item.listChild)

        // 设置分隔线可见性
        holder.setVisible(R.id.divider, holder.bindingAdapterPosition < maxVisiblePosition)
    }

    fun setMaxVisiblePosition(position: Int) {
        maxVisiblePosition = position
    }

    fun setOnMoreClick(listener: (() -> Unit)?) {
        onMoreClick = listener
    }
}
