/*
 * Binds each rule row with its name and the value text the model formats. convert does not read
 * any selection state.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.RulesSwitchModel

class RulesSwitchAdapter: CheckableAdapter<RulesSwitchModel, BaseViewHolder>(2131493222) {
    override fun convert(holder: BaseViewHolder, item: RulesSwitchModel) {
        holder.setText(R.id.tv_name, item.ruleName)
        holder.setText(R.id.tv_rule_value, item.getRuleValueText())
    }

}
