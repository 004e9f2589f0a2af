/*
 * Shows each RulesSwitchModel as its rule name plus the switch text that the model builds itself.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.RulesSwitchModel

class RulesSwitchAdapter5 : CheckableAdapter<RulesSwitchModel, BaseViewHolder>(R.layout.item_rules5_setting) {

    override fun convert(
        holder: BaseViewHolder,
        item: RulesSwitchModel
    ) {
        holder.setText(R.id.tvTitle, item.ruleName)
        holder.setText(R.id.tvRuleName, item.getUserRuleSwitchText())

    }
}
