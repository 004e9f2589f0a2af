/*
 * Builds the title for a permission explanation from a list of permission strings, mapping each
 * one to a short Chinese name.
 */
package app.ui.permission.request.dialog.popup

import com.hjq.permissions.Permission

/**
 * 权限名称：把权限列表换成说明标题，如“需要存储、定位权限”
 */
object PermissionStrings {

    private fun nameOf(permission: String): String {
        return when (permission) {
            Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION -> "定位"
            Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE,
            Permission.MANAGE_EXTERNAL_STORAGE -> "存储"
            Permission.SYSTEM_ALERT_WINDOW -> "悬浮窗"
            Permission.WRITE_SETTINGS -> "修改系统设置"
            Permission.REQUEST_INSTALL_PACKAGES -> "安装应用"
            "android.permission.CAMERA" -> "相机"
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO" -> "相册"
            else -> "相关"
        }
    }

    /** Each name appears once, in the order of the list. */
    fun getPermissionString(permissions: List<String>): String {
        val names = permissions.map { nameOf(it) }.distinct()
        // Duplicates collapse in the order they first appear. Fine location, write storage and
        // coarse location give "需要定位、存储权限". An empty list gives "需要相关权限", and an unknown
        // permission reads "相关".
        return "需要" + (if (names.isEmpty()) "相关" else names.joinToString("、")) + "权限"
    }
}
