/*
 * Shows each rule's name and mirrors its userRuleSwitch flag as the selected state of the row's
 * switch button.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.entity.RulesSwitchSetChildModel
import com.telmerel.sixjfkd.R

/**
 * 命盘规则设置
 */
class RulesSwitchAdapter2 : CheckableAdapter<RulesSwitchSetChildModel, BaseViewHolder>(R.layout.adapter_rules_switch_item2) {
    override fun convert(holder: BaseViewHolder, item: RulesSwitchSetChildModel) {
        holder.setText(R.id.tv_item_title, item.name)
        // Set on every bind, so a recycled row never shows the previous rule's state.
        holder.getView<QMUIAlphaImageButton>(R.id.btn_switch).isSelected = item.userRuleSwitch
    }
}
