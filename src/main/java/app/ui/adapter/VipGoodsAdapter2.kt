/*
 * Binds each VipGoodsModel to a product card with an optional tip, name, price and struck-through
 * original price, and a gradient level title. The card counts as selected when its position from
 * getItemPosition equals baseCheckPosition, and that selection drives the selected state and bold
 * price.
 */
package app.ui.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.model.VipGoodsModel
import com.telmerel.sixjfkd.view.GradientTextView

class VipGoodsAdapter2 : CheckableAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_goods2) {

    init {
        //设置默认选择
        baseCheckPosition = 0
    }

    override fun convert(
        holder: BaseViewHolder, item: VipGoodsModel
    ) {
        // The tip is hidden when paperWork is empty, and its text is still set either way.
        holder.setVisible(R.id.tvTitleTips, !TextUtils.isEmpty(item.paperWork))
        holder.setText(R.id.tvTitleTips, item.paperWork)
        holder.setText(R.id.tvGoodsName, item.name)
        holder.setText(R.id.tvCurrentPrice, item.productPrice)

        // With an original price of "99" the label reads "原价¥99". When it is empty the text is
        // cleared, which leaves nothing for the strike-through to mark.
        if (!TextUtils.isEmpty(item.productOriginalPrice)) {
            holder.setText(R.id.tvPrice, "原价¥" + item.productOriginalPrice)
            val tvPrice = holder.getView<TextView>(R.id.tvPrice)
            //设置中划线
            tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.setText(R.id.tvPrice, "")
        }

        val tvCurrentPrice = holder.getView<TextView>(R.id.tvCurrentPrice)
        val tvTitle = holder.getView<GradientTextView>(R.id.tvLevelName)
        tvTitle.setText(item.memberLevelName)
        // Only memberLevel 2 gets a two-colour gradient with 0.3f. Other levels pass
        // color_content2 for both stops, which gives one flat colour.
        if (item.memberLevel == 2) {
            tvTitle.setGradientConfig(
                ContextCompat.getColor(context, R.color.colorThemeAppearance),
                ContextCompat.getColor(context, R.color.colorThemeFeeling),
                0.3f
            )
        } else {
            tvTitle.setGradientConfig(
                ContextCompat.getColor(context, R.color.color_content2),
                ContextCompat.getColor(context, R.color.color_content2)
            )
        }
        // Selection uses the item's position in the data from getItemPosition, not the holder's
        // binding position.
        val isCheck = baseCheckPosition == getItemPosition(
            item
        )
        holder.getView<View>(R.id.viewDialogBg)
            .setSelected(isCheck)
        holder.getView<View>(R.id.tvGoodsName)
            .setSelected(isCheck)
        holder.getView<View>(R.id.tvUnit)
            .setSelected(isCheck)
        tvCurrentPrice.setSelected(isCheck)
        // Fake bold is set on the paint every bind, so it is turned off again for rows that are no
        // longer checked.
        tvCurrentPrice.getPaint().setFakeBoldText(isCheck)

    }
}
