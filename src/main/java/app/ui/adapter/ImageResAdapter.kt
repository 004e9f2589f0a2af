/*
 * Shows a list of drawable resource ids as images, one per row.
 */
package app.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.bumptech.glide.Glide

class ImageResAdapter : CheckableAdapter<Int, BaseViewHolder>(R.layout.item_image){

    override fun convert(holder: BaseViewHolder, item: Int) {
        // Glide treats the Int item as a resource id.
        Glide.with(context)
                .load(item)
                .into(holder.getView<ImageView>(R.id.iv_image))
    }

}
