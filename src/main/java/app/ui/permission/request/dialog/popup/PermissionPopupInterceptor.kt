/*
 * Puts explanation UI around XXPermissions requests: a dialog before any ungranted special
 * permission, a top popup while runtime permissions are being asked, a toast after an ordinary
 * denial, and a settings-page dialog after a permanent denial. launchPermissionRequest picks the
 * path. It hands permissions to PermissionFragment with this interceptor, so results come back
 * through grantedPermissionRequest and deniedPermissionRequest, and finishPermissionRequest hides
 * the popup. The mutable title is shared state. It is rebuilt from the currently denied
 * permissions before each request and each settings dialog, and is read by the popup and both
 * dialogs.
 */
package app.ui.permission.request.dialog.popup

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.doris.media.picker.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions

/**
 *    desc   : 权限申请拦截器
 */
class PermissionPopupInterceptor(
    private var title: String,
    private val content: String
) : OnPermissionInterceptor {


    /**
     * Built lazily by the first showPermissionPopup call and reused afterwards, so it stays tied
     * to the first Activity it was created with.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Bound to the main looper, so the delayed popup is always shown on the UI thread, whichever
     * callback scheduled it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        val deniedPermissions = XXPermissions.getDenied(activity, allPermissions)
        var onlyRequestAccessLocationPermission = true
        // Only the permissions not yet granted go into the title, so already granted ones are
        // never described to the user.
        title = PermissionStrings.getPermissionString(deniedPermissions.toMutableList())

        val specialPermissions = ArrayList<String>()
        val normalPermissions = ArrayList<String>()
        for (permission in allPermissions) {
            // Below Android 11, MANAGE_EXTERNAL_STORAGE goes into the special list even though
            // XXPermissions may not flag it as special.
            if (XXPermissions.isSpecial(permission) || isManageExternalStorageLegacy(permission)) {
                specialPermissions.add(permission)
            } else {
                normalPermissions.add(permission)
            }
            // 遇到未授予的特殊权限时，改为弹窗说明
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(activity, permission) && !isManageExternalStorageLegacy(permission)) {
                // The flag is cleared only by a special permission that is still ungranted and is
                // not the legacy storage case. For example, CAMERA plus MANAGE_EXTERNAL_STORAGE on
                // Android 10 keeps it true, so both are requested directly without the dialog.
                onlyRequestAccessLocationPermission = false
            }
        }

        // With the flag still true, the denied permissions are requested at once, and the popup is
        // allowed only in portrait. When it is false, the permission that cleared it is in
        // specialPermissions, so the second branch always runs.
        if (onlyRequestAccessLocationPermission) {
            val permissions = ArrayList<String>(deniedPermissions)
            launchPermissionFragment(activity, permissions, callback, activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        } else if (specialPermissions.isNotEmpty()) {
            // 先显示权限描述弹窗
            PermissionDialog.show(activity, title, content, listener = object : PermissionDialog.DialogButtonListener {

                override fun onPositive(dialog: PermissionDialog) {
                    dialog.dismiss()
                    // 请求特殊权限
                    PermissionFragment.launch(activity, specialPermissions, this@PermissionPopupInterceptor, object : OnPermissionCallback{
                        override fun onDenied(
                            permissions: List<String>,
                            doNotAskAgain: Boolean
                        ) {
                            if (callback != null) {
                                callback.onDenied(permissions, doNotAskAgain)
                            }
                        }

                        override fun onGranted(
                            permissions: List<String>,
                            all: Boolean
                        ) {
                            // 特殊权限授权成功后，继续请求普通权限
                            if (all && normalPermissions.isNotEmpty()) {
                                launchPermissionFragment( activity,normalPermissions, callback)
                            } else {
                                if (callback != null) {
                                    callback.onGranted(permissions, all)
                                }
                            }
                        }

                    })

                }

                override fun onNegative(dialog: PermissionDialog) {
                    dialog.dismiss()
                    // 用户拒绝权限
                    if (callback != null) {
                        // Only the special permissions are reported, with doNotAskAgain false,
                        // because the normal ones were never requested.
                        callback.onDenied(specialPermissions, false)
                    }
                }
            })

        }
    }



    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        grantedPermissions: List<String>,
        all: Boolean,
        callback: OnPermissionCallback?
    ) {
        if (callback == null) {
            return
        }
        callback.onGranted(grantedPermissions, all)
    }

    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // The caller hears about the denial first. If the user later grants everything from the
        // settings dialog, the same callback also receives onGranted.
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain)
        }

        // Permanent denial leads to the settings dialog, titled with only the denied permissions.
        // A plain denial only shows a short toast.
        if (doNotAskAgain) {
            title = PermissionStrings.getPermissionString(deniedPermissions.toMutableList())
            showSettingsDialog(activity, allPermissions, deniedPermissions, callback)
        } else {
            Toast.makeText(activity, "未授予权限，会导致功能无法使用", Toast.LENGTH_SHORT).show()
        }
    }

    override fun finishPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        skipRequest: Boolean,
        callback: OnPermissionCallback?
    ) {
        // Runs whether or not the request was skipped, so a popup left over from
        // launchPermissionFragment is removed either way.
        dismissPopup()
    }

    /**
     * 是否是 Android 11 以下的特殊权限（MANAGE_EXTERNAL_STORAGE）
     */
    private fun isManageExternalStorageLegacy(permission: String): Boolean {
        // R is API 30, so this matches only on Android 10 and lower.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                TextUtils.equals(Permission.MANAGE_EXTERNAL_STORAGE, permission)
    }

    private fun launchPermissionFragment(
        activity: Activity,
        permissions: ArrayList<String>,
        callback: OnPermissionCallback?,
        isShowPopup:Boolean = true
    ) {
        PermissionFragment.launch(activity, permissions, this@PermissionPopupInterceptor, callback)

        // The popup appears 300 ms after the fragment is launched. It is skipped when isShowPopup
        // is false or the activity is finishing or destroyed by then.
        handler.postDelayed(
            {
                if(!isShowPopup){
                    return@postDelayed
                }
                // 如果当前的页面已经销毁，就不要执行后面的代码了
                if (activity.isFinishing || activity.isDestroyed) {
                    return@postDelayed
                }

                // 显示权限提醒弹窗
                val decorView = activity.window.decorView as ViewGroup
                showPermissionPopup(activity, decorView)
            },
            300
        )
    }

    private fun showPermissionPopup(activity: Activity, parent: ViewGroup) {
        // The view is inflated once. Later calls only refresh the texts, so the current title is
        // shown each time.
        if (popupWindow == null) {
            val view = LayoutInflater.from(activity).inflate(
                R.layout.media_picker_popup_permission_description,
                parent,
                false
            )
            val permissionPopup = PopupWindow(activity)
            popupWindow = permissionPopup
            permissionPopup.contentView = view
            permissionPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
            permissionPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            permissionPopup.animationStyle = android.R.style.Animation_Dialog
            permissionPopup.isTouchable = true
            permissionPopup.isOutsideTouchable = true
            // 弹窗设置成透明背景
            permissionPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val popup = popupWindow ?: return

        val permissionTitle = popup.contentView.findViewById<TextView>(R.id.mediaPicker_permission_title)
        permissionTitle.text = title

        val permissionContent = popup.contentView.findViewById<TextView>(R.id.mediaPicker_permission_content)
        permissionContent.text = content

        // Anchored to the decor view and pinned to the top edge at full width, so it sits above
        // the system permission prompt.
        popup.showAtLocation(parent, Gravity.TOP, 0, 0)
    }

    private fun dismissPopup() {
        val popup = popupWindow ?: return
        if (!popup.isShowing) {
            return
        }
        popup.dismiss()
    }


    private fun showSettingsDialog(activity: Activity?, permissions: List<String>, deniedPermissions: List<String>,callback: OnPermissionCallback?) {
        // A null, finishing or destroyed activity cannot host the dialog, so nothing is shown and
        // the caller gets no further callback.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        PermissionDialog.show(activity, title, "" + content, listener = object : PermissionDialog.DialogButtonListener {
            override fun onPositive(dialog: PermissionDialog) {
                dialog.dismiss()
                // 跳转到应用权限设置页
                XXPermissions.startPermissionActivity(activity, deniedPermissions, object : OnPermissionPageCallback{
                    // Success is reported with the full permission list and all set to true, not
                    // just the permissions that were denied.
                    override fun onGranted() {
                        dismissPopup()
                        if (callback != null) {
                            callback.onGranted(permissions, true)
                        }
                    }

                    override fun onDenied() {
                        // The denied set is recomputed from the original list, and the dialog
                        // reopens with a matching title. The loop continues until everything is
                        // granted or the user cancels.
                        val newDeniedPermissions = XXPermissions.getDenied(activity, permissions)
                        title = PermissionStrings.getPermissionString(newDeniedPermissions)
                        showSettingsDialog(activity, permissions, newDeniedPermissions, callback)
                    }
                })
            }

            override fun onNegative(dialog: PermissionDialog) {
                // Cancelling sends nothing to the callback, since deniedPermissionRequest already
                // reported the denial.
                dismissPopup()
                dialog.dismiss()
            }
        })
    }
}
