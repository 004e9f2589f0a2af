/*
 * Binds each relation model to the pillar view in its row; all the drawing is left to that view's
 * setPillarsModel.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SiZhuGanZhiModel
import com.telmerel.sixjfkd.view.FourPillarsChineseEraView1

/**
 * 四柱干支关系列表（四柱固定）：每行一条关系，由 FourPillarsChineseEraView1 画出参与的柱位与关系名称。
 */
class GanZhiRelationAdapter : CheckableAdapter<SiZhuGanZhiModel, BaseViewHolder>(R.layout.item_gan_zhi_relation) {

    override fun convert(holder: BaseViewHolder, item: SiZhuGanZhiModel) {
        // The view is looked up by id on every bind, so the row layout must contain
        // fourPillarsChineseEraView1.
        holder.getView<FourPillarsChineseEraView1>(R.id.fourPillarsChineseEraView1).setPillarsModel(item)
    }
}
