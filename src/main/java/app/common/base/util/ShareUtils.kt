package app.common.base.util

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import java.io.File

/**
 * 分享工具：把本地图片交给系统分享面板
 */
object ShareUtils {

    /** imagePath 为已保存的图片文件；找不到文件时只提示 */
    @JvmStatic
    fun share(activity: Activity, imagePath: String) {
        val file = File(imagePath)
        val uri = if (file.exists()) contentUriOf(activity, file) else null
        if (uri == null) {
            Toast.makeText(activity, "图片不存在，无法分享", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, "分享图片"))
    }

    /**
     * A file Uri may not leave the app, so the image is looked up in the media store, and added to
     * it when the scan has not reached it yet.
     */
    @Suppress("DEPRECATION")
    private fun contentUriOf(activity: Activity, file: File): Uri? {
        val resolver = activity.contentResolver
        resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=?",
            arrayOf(file.absolutePath),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
            }
        }
        return try {
            MediaStore.Images.Media.insertImage(resolver, file.absolutePath, file.name, null)?.let { Uri.parse(it) }
        } catch (e: Exception) {
            null
        }
    }
}
