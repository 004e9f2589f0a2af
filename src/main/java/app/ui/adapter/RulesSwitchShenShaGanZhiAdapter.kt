/*
 * Shows each stem and branch setting as a single "value-value2" label.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel

class RulesSwitchShenShaGanZhiAdapter : CheckableAdapter<RulesSwitchShenShaModel.SetShenShaGanZhiModel, BaseViewHolder>(R.layout.item_rules4_shensha_ganzhi_setting) {

    override fun convert(
        holder: BaseViewHolder,
        item: RulesSwitchShenShaModel.SetShenShaGanZhiModel
    ) {
        // The dash is kept even when value2 is empty. Value "A" with value2 "" shows "A-", and
        // with value2 "B" it shows "A-B".
        if (item.value2.length == 0) {
            holder.setText(R.id.tvTitle, item.value + "-")
        } else {
            holder.setText(R.id.tvTitle, item.value + "-" + item.value2)

        }
    }
}
