/*
 * Applies a group-dialog selection to the activity: mode becomes 1 when saving is switched on and
 * 0 otherwise, groupModel always takes the returned type, and the group labels are updated to
 * match.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.CSGroupDialog
import com.telmerel.sixjfkd.entity.TypeModel

class GroupSelListener(private val activity: AddComposingStickActivity) : CSGroupDialog.OnSelListener {
    override fun onSel(typeModel: TypeModel, isOk: Boolean) {
        activity.mode = if (isOk) 1 else 0
        activity.groupModel = typeModel
        if (isOk) {
            activity.findViewById<TextView>(R.id.tvGroupSaveTips).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvGroupName).text = typeModel.groupName
            activity.findViewById<TextView>(R.id.tvGroupName).setTextColor(ContextCompat.getColor(activity.mContext, 2131099730))
        } else {
            // Off state hides the save tip and shows a fixed label in place of a group name.
            activity.findViewById<TextView>(R.id.tvGroupSaveTips).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tvGroupName).text = "已关闭保存"
            activity.findViewById<TextView>(R.id.tvGroupName).setTextColor(ContextCompat.getColor(activity.mContext, 2131099703))
        }
    }
}
