/*
 * Shows feedback image thumbnails, with a placeholder entry for adding a new picture.
 */
package app.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.FeedbackImgModel

class FeedbackImgAdapter : BaseQuickAdapter<FeedbackImgModel, BaseViewHolder>(R.layout.item_feedback_img) {
    override fun convert(holder: BaseViewHolder, item: FeedbackImgModel) {
        // The add placeholder shows a fixed icon and hides its delete button. Real entries load
        // mediaModel.path with Glide and show the delete button.
        if (item.isAdd) {
            holder.setImageResource(R.id.feedbackImg, R.drawable.ic_pic_add)
            holder.setVisible(R.id.feedbackImgDelete, false)
        } else {
            holder.setVisible(R.id.feedbackImgDelete, true)
            Glide.with(context).load(item.mediaModel.path).into(holder.getView<ImageView>(R.id.feedbackImg))
        }
    }
}
