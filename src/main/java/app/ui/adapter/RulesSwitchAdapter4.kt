/*
 * Binds a titled group of rule switches, and each group row gets its own nested list backed by
 * RulesSwitchAdapter2. Toggling a child switch writes the new state into the group's data list and
 * reports the change to the listener registered through setListener.
 */
package app.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.telmerel.sixjfkd.entity.RulesSwitchSetModel

class RulesSwitchAdapter4 : CheckableAdapter<RulesSwitchSetModel, BaseViewHolder>(R.layout.item_app_rules_group_set_4) {


    override fun convert(holder: BaseViewHolder, item: RulesSwitchSetModel) {
        // An empty name leaves only the bare label; otherwise the name follows the label after a
        // full-width colon.
        holder.setText(R.id.appRulesGroupTitle,if (item.name.isEmpty()) "条件" else "条件：${item.name}")
        val rv = holder.getView<RecyclerView>(R.id.childRecyclerView)
        val adapter2 = RulesSwitchAdapter2()
        // The nested RecyclerView is reused across binds, so the decoration is added only once,
        // while the child adapter is replaced each time.
        if (rv.itemDecorationCount == 0) rv.addItemDecoration(ListItemDecoration(context))
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter2
        adapter2.addChildClickViewIds(R.id.btn_switch)
        adapter2.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_switch -> {
                    val item1 = adapter2.getItem(position)
                    // Any value other than 1, including 0, turns the switch on.
                    if (item1.userSetingSwitch == 1) {
                        item1.userSetingSwitch = 0
                    } else {
                        item1.userSetingSwitch = 1
                    }
                    item.dataList[position] = item1
                    adapter2.setData(position, item1)
                    // Without a listener set, the toggle is kept only in the group's data.
                    listener?.onSwitchChanged(holder.bindingAdapterPosition, position, item)
                }
            }
        }
        adapter2.setList(item.dataList)
    }


    private var listener: RulesSwitchListener? = null

    /**
     * 监听事件
     */
    interface RulesSwitchListener {
        fun onSwitchChanged(parentPosition: Int, childPosition: Int, groupItem: RulesSwitchSetModel)
    }


    fun setListener(listener: RulesSwitchListener) {
        this.listener = listener
    }
}
