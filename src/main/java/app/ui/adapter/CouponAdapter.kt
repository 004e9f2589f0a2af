/*
 * Renders each coupon as a single image, which Glide loads from the item's retUrl into the row's
 * ImageView.
 */
package app.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.model.CouponModel
import com.bumptech.glide.Glide

class CouponAdapter : BaseQuickAdapter<CouponModel, BaseViewHolder>(
    R.layout.item_coupon
) {
    override fun convert(holder: BaseViewHolder, item: CouponModel) {
        var img = holder.getView<ImageView>(R.id.iv_coupon)
        // Passing the view to Glide.with ties the request to that view, so a recycled row starts
        // its own load.
        Glide.with(img).load(item.retUrl).into(img)
    }
}
