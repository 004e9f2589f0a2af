/*
 * Loads each compass item's small image URL into its row's image view with Glide.
 */
package app.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CompassModel

class CompassProvider : CheckableAdapter<CompassModel, BaseViewHolder>(R.layout.adapter_compass_child) {
    override fun convert(holder: BaseViewHolder, item: CompassModel) {
        // Glide replaces any earlier request on the same view, so recycled rows show the newly
        // bound image.
        Glide.with(this.context).load(item.imgSmallUrl).into(holder.getView(R.id.ivCompass) as ImageView)
    }
}
