/*
 * Fills one luck-period year row from SCDaYunYearMapModel with the year, the age with 岁 appended
 * (8 becomes "8岁"), and that year's stem and branch.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SCDaYunYearMapModel

class DaYunYearAdapter2 : CheckableAdapter<SCDaYunYearMapModel, BaseViewHolder>(R.layout.item_yun_year) {

    override fun convert(helper: BaseViewHolder, item: SCDaYunYearMapModel) {
        helper.setText(R.id.yun_year_txt, item.daYunYear)
        helper.setText(R.id.yun_sui_txt, item.yunSui.toString() + "岁")
        helper.setText(R.id.txt_tiangan, item.yunTianGan)
        helper.setText(R.id.txt_dizhi, item.yunDiZhi)
    }
}
