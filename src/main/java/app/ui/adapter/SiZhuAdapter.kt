/*
 * Binds one pillar per row with its stem, branch, stars and element colors. It then sizes two
 * inner blocks from row spans set on the adapter, so every row gets the same two heights.
 */
package app.ui.adapter

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import app.core.ui.nav.DimenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.SCSiZhuModel
import com.telmerel.sixjfkd.R

class SiZhuAdapter : CheckableAdapter<SCSiZhuModel, BaseViewHolder>(R.layout.adapter_si_zhu_item) {
    /**
     * Both spans start at 1, which gives the 24dp default height.
     */
    private var firstRowSpan = 1

    private var secondRowSpan = 1

    /**
     * Spans take effect only when rows are next bound.
     */
    fun setSecondRowSpan(rowSpan: Int) {
        secondRowSpan = rowSpan
    }

    fun setFirstRowSpan(rowSpan: Int) {
        firstRowSpan = rowSpan
    }

    override fun convert(holder: BaseViewHolder, item: SCSiZhuModel) {
        holder.setText(R.id.tv_title, item.title)

        // 天干
        holder.setText(R.id.tv_tian_gan, item.tianGan)
        holder.setTextColor(R.id.tv_tian_gan, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.tianGan)))
        holder.setText(R.id.tv_zhu_xing, item.zhuXin)

        // 地支
        holder.setText(R.id.tv_di_zhi, item.diZhi)
        holder.setTextColor(R.id.tv_di_zhi, ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.diZhi)))
        holder.setText(R.id.tv_fu_xin, item.fuXin)


        val lpTop = holder.getView<LinearLayout>(R.id.si_zhu_ll_fu_xing)
        val lpBottom = holder.getView<LinearLayout>(R.id.si_zhu_ll_liuyun_loop)

        // A span above 1 gives span × (16dp + 1dp), so a span of 3 gives 51dp. A span of 1 or less
        // gives 24dp, which makes 2 (34dp) the first span taller than the default.
        val liuyunTopHeight = if (firstRowSpan > 1) (firstRowSpan * DimenUtils.DpHelper.dp(context, 16f)) + ((firstRowSpan) * DimenUtils.DpHelper.dp(context, 1f)) else DimenUtils.DpHelper.dp(context, 24f)
        lpTop.layoutParams.height = liuyunTopHeight
        val liuyunBottomHeight = if (secondRowSpan > 1) (secondRowSpan * DimenUtils.DpHelper.dp(context, 16f)) + ((secondRowSpan) * DimenUtils.DpHelper.dp(context, 1f)) else DimenUtils.DpHelper.dp(context, 24f)
        lpBottom.layoutParams.height = liuyunBottomHeight
    }
}
