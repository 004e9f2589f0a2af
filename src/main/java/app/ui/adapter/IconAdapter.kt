package app.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

class IconAdapter : CheckableAdapter<Int,BaseViewHolder>(R.layout.item_vip_icon) {


    /**
     * The items are drawable resource ids, not URLs. The image is loaded through
     * Glide.with(context).
     */
    override fun convert(holder: BaseViewHolder, drawable: Int) {
        Glide.with(context)
            .load(drawable)
            .into(holder.getView<ImageView>(R.id.ivIcon))
    }
}
