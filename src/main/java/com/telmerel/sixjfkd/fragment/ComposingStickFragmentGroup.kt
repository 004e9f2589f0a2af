/*
 * Wires the group label to a CSGroupDialog and stores the returned group in groupModel.
 * startBaZiChart and startLiuYaoChart later send that group's id.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.TextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.CSGroupDialog
import com.telmerel.sixjfkd.entity.TypeModel

/*
 * 排盘页的保存分组选择：ComposingStickFragment.initView() 调用 initGroupListener()。
 */

fun ComposingStickFragment.initGroupListener() {
    val tvGroupName = findCachedViewById(R.id.tvGroupName) as TextView
    tvGroupName.setOnClickListener(GroupClickListener(tvGroupName, ComposingStickFragment.CLICK_INTERVAL, this))
}

/** 选择保存分组 */
fun ComposingStickFragment.callShowGroupDialog() {
    CSGroupDialog(contextOf(), groupModel, true, object : CSGroupDialog.OnSelListener {
        // isOk is not read. Any selection replaces groupModel and the label.
        override fun onSel(typeModel: TypeModel, isOk: Boolean) {
            groupModel = typeModel
            (findCachedViewById(R.id.tvGroupName) as TextView).text = typeModel.groupName
        }
    }).show()
}
