/*
 * Fills a rule row from the model's type, location and result texts, then uses isCanChange to
 * choose between an editable layout with delete and edit controls and a locked layout.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.RulesSwitchShenShaModel

class RulesSwitchShenShaAdapter : CheckableAdapter<RulesSwitchShenShaModel, BaseViewHolder>(R.layout.item_rules_shensha_setting) {

    override fun convert(
        holder: BaseViewHolder,
        item: RulesSwitchShenShaModel
    ) {
        holder.setText(R.id.tvRuleType, item.getUserRuleTypeText())
        holder.setText(R.id.tvLiuNian, item.getUserLocation())
        holder.setText(R.id.tvR5, item.getUserResultDataListText())

        // Only the value 1 counts as editable. Any other value, such as 0, hides delete and edit,
        // shows the lock title and labels the condition "特殊条件" instead of "条件".
        if (item.isCanChange == 1) {
            holder.setVisible(R.id.tvDeleteTitle, true)
            holder.setVisible(R.id.tvDelete, true)
            holder.setVisible(R.id.tvEdit, true)
            holder.setVisible(R.id.tvLockTitle, false)
            holder.setText(R.id.tvConditionName, "条件")
        } else {
            holder.setVisible(R.id.tvDeleteTitle, false)
            holder.setVisible(R.id.tvDelete, false)
            holder.setVisible(R.id.tvEdit, false)
            holder.setVisible(R.id.tvLockTitle, true)
            holder.setText(R.id.tvConditionName, "特殊条件")
        }
    }
}
