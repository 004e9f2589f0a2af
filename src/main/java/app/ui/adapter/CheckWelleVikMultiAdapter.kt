/*
 * Shows a two-level tree in which each type header can expand or collapse the child items beneath
 * it. Headers span a full row, and children are laid out by the second provider.
 */
package app.ui.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import wellevik.WelleVikChildProvider
import wellevik.WelleVikTypeProvider
import com.telmerel.sixjfkd.entity.CheckWelleVikChildModel
import com.telmerel.sixjfkd.entity.CheckWelleVikTypeModel

class CheckWelleVikMultiAdapter : BaseNodeAdapter() {
    init {
        // 类型标题占满一行，其下的子项按网格排列
        addFullSpanNodeProvider(WelleVikTypeProvider())
        addNodeProvider(WelleVikChildProvider())
    }

    /**
     * Headers get view type 0 and children 1. Any other node gets -1. These values must match the
     * item types the two registered providers report.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is CheckWelleVikTypeModel -> 0
            is CheckWelleVikChildModel -> 1
            else -> {
                -1
            }
        }
    }

    /**
     * 点击类型标题：展开或收起该类型下的子项
     */
    fun selectItem(position: Int) {
        // This toggles the node's current state, so calling it twice on the same header restores
        // the original view.
        expandOrCollapse(position)
    }
}
