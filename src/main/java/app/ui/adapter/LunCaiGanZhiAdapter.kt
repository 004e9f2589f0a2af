/*
 * Shows one stem and branch pair per row under a title. The stem text is coloured through
 * WuXingUtils, and isChongCaiKu picks one of two looks for the branch and whether the tvChongTitle
 * label appears.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LunCaiGanZhiModel

class LunCaiGanZhiAdapter : CheckableAdapter<LunCaiGanZhiModel, BaseViewHolder>(R.layout.item_lunmingder_luncaixinggong) {

    override fun convert(holder: BaseViewHolder, item: LunCaiGanZhiModel) {
        val tvTitle = holder.getView<TextView>(R.id.tvGanZhiTitle)
        val tvTianGan = holder.getView<TextView>(R.id.tvTianGan)
        val tvDiZhi = holder.getView<TextView>(R.id.tvDiZhi)
        val tvChongTitle = holder.getView<TextView>(R.id.tvChongTitle)

        tvTitle.setText(item.title)
        tvTianGan.setText(item.tianGan)
        tvDiZhi.setText(item.diZhi)
        // The stem's text colour comes from the colour resource that WuXingUtils.getWuXingColorRes
        // gives for it.
        tvTianGan.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.tianGan)))

        // A flagged row gets the filled shape with colorBackground text and shows tvChongTitle. An
        // unflagged row gets the stroked shape with its branch's five-element colour.
        if (item.isChongCaiKu) {
            tvDiZhi.setBackgroundResource(R.drawable.shape_mingg_c9574f)
            tvDiZhi.setTextColor(ContextCompat.getColor(context, R.color.colorBackground))
            tvChongTitle.visibility = View.VISIBLE
        } else {
            // Background, colour and visibility are all reset here so a holder recycled from a
            // flagged row does not keep the filled look or the label.
            tvDiZhi.setBackgroundResource(R.drawable.shape_mingg_c9574f_stork_bg)
            tvDiZhi.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.diZhi)))
            tvChongTitle.visibility = View.GONE
        }
    }
}
