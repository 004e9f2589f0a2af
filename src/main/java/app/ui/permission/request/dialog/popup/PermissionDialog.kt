/*
 * The private constructor leaves show as the only way to build this dialog. show creates an
 * AlertDialog that cannot be cancelled, so the back key and outside touches do not close it. Both
 * buttons call the listener, and the shown dialog is returned so the caller can dismiss it later.
 */
package app.ui.permission.request.dialog.popup

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/**
 * 权限说明弹窗：标题为所需权限，内容为用途，确定去授权，取消放弃
 */
class PermissionDialog private constructor(activity: Activity) : AlertDialog(activity) {

    interface DialogButtonListener {
        fun onPositive(dialog: PermissionDialog)
        fun onNegative(dialog: PermissionDialog)
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, title: String, content: String, listener: DialogButtonListener): PermissionDialog {
            val dialog = PermissionDialog(activity)
            dialog.setTitle(title)
            dialog.setMessage(content)
            // Only the two buttons answer; touching outside does not count as either choice.
            dialog.setCancelable(false)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去授权") { _, _ -> listener.onPositive(dialog) }
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { _, _ -> listener.onNegative(dialog) }
            dialog.show()
            return dialog
        }
    }
}
