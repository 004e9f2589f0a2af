/*
 * Fills each pillar row with its title, stem and branch text, colors the stem and branch with the
 * WuXingUtils color resource for that character, and sets the palace label that getPalaceByPillar
 * looks up from the row's title.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.R

class BaZiPillarAdapter : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.adapter_bazi_pillar_item) {
    /**
     * Matches the title exactly. The month pillar returns three labels joined by newlines, so the
     * view shows three lines. Any other title, including an empty one, returns an empty string
     * that blanks the palace view.
     */
    fun getPalaceByPillar(pillarTitle: String): String {
        return when (pillarTitle) {
            "年柱" -> "祖辈宫"
            "月柱" -> "事业宫\n父母宫\n兄弟宫"
            "日柱" -> "夫妻宫"
            "时柱" -> "子女宫"
            else -> ""
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val titleTextView = holder.getView<TextView>(R.id.tv_title)
        val tianGanTextView = holder.getView<TextView>(R.id.tv_tian_gan)
        val diZhiTextView = holder.getView<TextView>(R.id.tv_di_zhi)
        val palaceTextView = holder.getView<TextView>(R.id.tv_palace)

        titleTextView.text = item.title
        tianGanTextView.text = item.tianGan
        diZhiTextView.text = item.diZhi

        // 设置天干地支颜色（根据五行属性）
        tianGanTextView.setTextColor(
            ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.tianGan))
        )
        diZhiTextView.setTextColor(
            ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.diZhi))
        )

        // 设置宫位
        palaceTextView.text = getPalaceByPillar(item.title)
    }
}
