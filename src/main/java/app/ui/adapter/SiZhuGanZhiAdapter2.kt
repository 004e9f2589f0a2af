/*
 * Hands each SiZhuGanZhiModel, together with mode (4 unless given), to the row's
 * FourPillarsChineseEraView, which does all of the drawing.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SiZhuGanZhiModel
import com.telmerel.sixjfkd.view.FourPillarsChineseEraView

class SiZhuGanZhiAdapter2(var mode:Int=4
) : CheckableAdapter<SiZhuGanZhiModel, BaseViewHolder>(R.layout.item_si_zhu_gan_zhi_2) {

    override fun convert(holder: BaseViewHolder, sizhuModel: SiZhuGanZhiModel) {
        holder.getView<FourPillarsChineseEraView>(R.id.fourPillarsChineseEraView).setPillarsModel(sizhuModel,mode)
    }
}
