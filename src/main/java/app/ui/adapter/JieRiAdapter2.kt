/*
 * Fills each row with an image loaded through Glide, the item's name, and a day-count span whose
 * wording and color depend on the sign of daysBetween.
 */
package app.ui.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.JieRiModel
import com.blankj.utilcode.util.SpanUtils

class JieRiAdapter2 :
    CheckableAdapter<JieRiModel, BaseViewHolder>(R.layout.home_item_other_15) {

    override fun convert(holder: BaseViewHolder, item: JieRiModel) {

        Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.home_item_other_image))

        holder.setText(R.id.home_item_other_tv_1, item.name)

        val spanUtils = SpanUtils()
       // A negative count is shown negated after 已过, so -3 becomes 已过3天 with the number in red; 0
       // or more, e.g. 5, becomes 还有5天 with the number in blue.
       if (item.daysBetween < 0) {
            spanUtils.append("已过")
            spanUtils.append((-item.daysBetween).toString())
            // The color and the size of 18 set after an append apply to that number segment only,
            // not to the words around it.
            spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.qmui_config_color_red))
            spanUtils.setFontSize(18, true)
            spanUtils.append("天")
        } else {
            spanUtils.append("还有")
            spanUtils.append(item.daysBetween.toString())
            spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.qmui_s_blue))
            spanUtils.setFontSize(18, true)
            spanUtils.append("天")
        }


        holder.setText(R.id.home_item_other_tv_2, spanUtils.create())

    }
}
