/*
 * Loads each string item into the row's image with Glide and shows the same placeholder drawable
 * while loading and when the load fails.
 */
package app.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.ivImg)
        // Glide.with(imageView) ties the request to the view's owner, and into() on a reused view
        // replaces its earlier request.
        Glide.with(imageView)
            .load(item)
            .placeholder(R.mipmap.placeace_h_9_16)
            .error(R.mipmap.placeace_h_9_16)
            .into(imageView)
    }
}
