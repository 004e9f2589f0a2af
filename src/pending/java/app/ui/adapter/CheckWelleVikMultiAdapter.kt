package app.ui.adapter

import app.recycler.multi.adapter.base.NodeProviderAdapter
import app.recycler.multi.adapter.base.entity.node.GanzhiYears
import wellevik.WelleVikChildProvider
import wellevik.WelleVikTypeProvider
import com.telmerel.sixjfkd.entity.CheckWelleVikChildModel
import com.telmerel.sixjfkd.entity.CheckWelleVikTypeModel

class CheckWelleVikMultiAdapter : NodeProviderAdapter() {
    init {
        addItemProvider(WelleVikTypeProvider())
        addSubProvider(WelleVikChildProvider())
    }

    /**
     * Type models map to 0 and child models to 1. Any other class gives -1.
     */
    override fun getItemType(data: List<GanzhiYears>, position: Int): Int {
        return when (data[position]) {
            is CheckWelleVikTypeModel -> 0
            is CheckWelleVikChildModel -> 1
            else -> {
                -1
            }
        }
    }
}
