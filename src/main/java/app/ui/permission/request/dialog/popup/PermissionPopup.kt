/*
 * Requests runtime permissions through XXPermissions, with an interceptor that displays the
 * reason, and turns the outcome into Callback calls.
 */
package app.ui.permission.request.dialog.popup

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 权限申请：先说明用途，再申请运行时权限，结果通过Callback回调
 */
object PermissionPopup {

    /**
     * noPermission has an empty default body, so an implementation may leave denial unhandled.
     */
    interface Callback {
        /** 全部权限已授予 */
        fun havePermission()

        /** 有权限被拒绝 */
        fun noPermission() {}
    }

    /**
     * reason is shown next to the system request, so the user reads why each permission is asked
     * for.
     */
    @JvmStatic
    fun request(context: Context, reason: String, callback: Callback, vararg permissions: String) {
        XXPermissions.with(context)
            .permission(*permissions)
            .interceptor(PermissionPopupInterceptor("", reason))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // havePermission runs only when every requested permission is granted. A
                    // partial grant calls neither method here; noPermission comes only from
                    // onDenied.
                    if (allGranted) {
                        callback.havePermission()
                    }
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    callback.noPermission()
                }
            })
    }
}
