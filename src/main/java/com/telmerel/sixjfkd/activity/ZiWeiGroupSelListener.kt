/*
 * Copies the group and checked flag picked in ZiWeiGroupDialog into the ZiWei create activity.
 */
package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.dialog.ZiWeiGroupDialog
import com.telmerel.sixjfkd.entity.TypeModel

class ZiWeiGroupSelListener(private val activity: ZiWeiCreateActivity) : ZiWeiGroupDialog.OnSelListener {
    override fun onSel(t: TypeModel, checked: Boolean) {
        activity.apply {
            isSaveEnabled = checked
            group = t
            // This call comes last, so the label is refreshed after both fields are set.
            updateGroupLabel()
        }
    }
}
