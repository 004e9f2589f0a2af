/*
 * Binds one feedback history row: the message time and content, an optional reply block, and a
 * three-column image grid built from the semicolon-separated imgSrc string. An empty reply hides
 * the reply block. Otherwise the reply text and time are filled in and the team label is
 * underlined. The image grid gets its own ImageUrlAdapter, which receives the list after trailing
 * empty entries are trimmed.
 */
package app.ui.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseDraggableModule

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.FeedbackHistoryModel

class FeedbackHistoryProvider :
    CheckableAdapter<FeedbackHistoryModel, BaseViewHolder>(R.layout.item_feedback_history),
    DraggableModule, LoadMoreModule {
    override fun addDraggableModule(adapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        return super.addDraggableModule(adapter)
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackHistoryModel) {
        holder.setText(R.id.tv_msg_time, "${item.createTime}:")
        holder.setText(R.id.tv_msg_content, item.contactData)

        val clContainerMsgReply = holder.getView<ConstraintLayout>(R.id.cl_container_msg_reply)
        if (TextUtils.isEmpty(item.replyMessage)) {
            clContainerMsgReply.isGone = true
        } else {
            clContainerMsgReply.isVisible = true
            holder.setText(R.id.tv_reply_content, item.replyMessage)
            holder.setText(R.id.tv_reply_time, item.replyTime)

            val tvImdevTeam = holder.getView<TextView>(R.id.tv_imdev_team)
            // The flags are OR-ed onto the current ones, so any paint flags already on the view
            // stay set.
            tvImdevTeam.paintFlags = tvImdevTeam.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        val rvImageUrl = holder.getView<RecyclerView>(R.id.rv_image_url)
        val reply_pic = holder.getView<TextView>(R.id.tv_reply_pic)
        // Example: "a;b;" splits into [a, b, ""] and the loop below keeps [a, b]. Both "" and ";;"
        // keep nothing, so the grid and its label are hidden.
        val imgSrcList: List<String> = item.imgSrc.split(";")
        // Drop trailing empty entries
        var tempList: List<String> = emptyList()
        if (imgSrcList.isNotEmpty()) {
            // Scans from the end for the last non-empty entry and keeps everything up to it, so
            // empty entries in the middle stay, as in "a;;b".
            for (index: Int in imgSrcList.indices.reversed()) {
                if (0 != imgSrcList[index].length) {
                    tempList = imgSrcList.take((index + 1))
                    break
                }
            }
        }

        if (tempList.isEmpty()) {
            rvImageUrl.isGone = true
            reply_pic.isGone = true
        } else {
            reply_pic.isVisible = true
            rvImageUrl.isVisible = true

            val adapter = ImageUrlAdapter()
            // The layout manager and adapter are set on every bind, so a recycled holder does not
            // keep an earlier row's images.
            rvImageUrl.layoutManager = GridLayoutManager(context, 3)
            rvImageUrl.adapter = adapter
            adapter.setList(tempList)
        }

    }
}
