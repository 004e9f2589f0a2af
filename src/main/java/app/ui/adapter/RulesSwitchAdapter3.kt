/*
 * Lists rules by name, each with an image button whose selected state shows whether the user's
 * switch for that rule is on.
 */
package app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.RulesSwitchModel

class RulesSwitchAdapter3 : BaseQuickAdapter<RulesSwitchModel, BaseViewHolder>(R.layout.adapter_qiu_qian_jie_guo_history) {
    override fun convert(holder: BaseViewHolder, item: RulesSwitchModel) {
        holder.setText(R.id.ivTitle, item.ruleName)
        // Only a value of exactly 1 marks the switch on. Zero or any other value shows it off.
        holder.getView<QMUIAlphaImageButton>(R.id.ibtnIsSwitch).isSelected = item.userRuleSwitch == 1
    }
}
