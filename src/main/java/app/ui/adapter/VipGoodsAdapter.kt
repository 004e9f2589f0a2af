/*
 * Binds VIP product cards, giving the card at baseCheckPosition the selected background and
 * filling price, struck-through original price, name and remark.
 */
package app.ui.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.model.VipGoodsModel

@Suppress("DEPRECATION")
class VipGoodsAdapter : CheckableAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_goods) {

    init {
        // The first product starts selected, before any data is set.
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // Every bind re-evaluates the background, so a reused holder loses a stale selected look.
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setBackgroundResource(R.id.view_bg, R.drawable.item_vip_goods_select)
        } else {
            holder.setBackgroundResource(R.id.view_bg, R.drawable.item_vip_goods_bg)
        }
        holder.setText(R.id.tv_price, item.productPrice)
        val tvOriginalPrice = holder.getView<TextView>(R.id.tv_original_price)
        // OR-ing the flag keeps the view's other paint flags, and repeating it on a reused view
        // changes nothing.
        tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.setText(R.id.tv_original_price, "原价¥${item.productOriginalPrice}")
        holder.setText(R.id.tv_title, item.productName)
        holder.setText(R.id.tv_desc, item.remark)
    }

}
