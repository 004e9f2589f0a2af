/*
 * Loads each image URL into a row's ImageView with Glide after stripping any query string.
 */
package app.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

import com.bumptech.glide.Glide

class ImageUrlAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_url) {
    override fun convert(holder: BaseViewHolder, item: String) {
        //去掉链接中的查询参数
        val url = if(item.contains("?")) item.split("?")[0] else item
        Glide.with(context).load(url).into(holder.getView<ImageView>(R.id.ivCommentImg))
    }
}
