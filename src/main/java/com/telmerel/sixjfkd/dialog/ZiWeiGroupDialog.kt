/*
 * Adapts its own OnSelListener to CSGroupDialog's listener type and passes a fixed group endpoint,
 * so all behaviour comes from CSGroupDialog.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import com.telmerel.sixjfkd.entity.TypeModel

/**
 * 紫微命盘保存设置：与 CSGroupDialog 相同，分组取自紫微分组
 */
class ZiWeiGroupDialog(
    context: Context,
    group: TypeModel?,
    isSave: Boolean,
    listener: OnSelListener?
) : CSGroupDialog(context, group, isSave, listener?.let { l ->
    object : CSGroupDialog.OnSelListener {
        // Forwards each selection unchanged; a null listener stays null.
        override fun onSel(typeModel: TypeModel, isOk: Boolean) = l.onSel(typeModel, isOk)
    }
}, "api/ziwei/getUserZiWeiGroup") {

    interface OnSelListener {
        fun onSel(typeModel: TypeModel, isOk: Boolean)
    }
}
