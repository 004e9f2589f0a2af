/*
 * Declares an adapter for MineModel items with layout id 0, whose convert binds nothing.
 */
package app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.MineModel

class MineAdapter protected constructor() : BaseQuickAdapter<MineModel, BaseViewHolder>(0) {

    fun checkPosition(position: Int) {
        throw NullPointerException()
    }

    override fun convert(holder: BaseViewHolder, item: MineModel) {
    }
}
