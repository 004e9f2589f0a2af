package app.net.oss.upload.client

import android.os.Handler
import android.os.Looper
import com.telmerel.sixjfkd.App
import java.io.File
import java.util.concurrent.Executors

/** 上传结果回调，在主线程调用 */
interface UploadCallback {
    /** result 为上传后文件的地址 */
    fun onSuccess(result: String)

    fun onFailure(error: String?)
}

/**
 * Stand-in for the object-storage upload service (an outside service): the file is copied into the
 * app's own storage under the object name, and its local path is reported as the uploaded address.
 */
class OssUploader private constructor() {

    companion object {
        private val uploader by lazy { OssUploader() }

        @JvmStatic
        fun getInstance(): OssUploader = uploader
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** objectName 如“userId/图片名”，localPath 为要上传的本地文件 */
    fun uploadFile(objectName: String, localPath: String, callback: UploadCallback) {
        executor.execute {
            val result = try {
                val source = File(localPath)
                val target = File(File(App.getInstance().filesDir, "oss"), objectName)
                target.parentFile?.mkdirs()
                source.copyTo(target, overwrite = true)
                Result.success(target.absolutePath)
            } catch (e: Exception) {
                Result.failure<String>(e)
            }
            mainHandler.post {
                result.fold(
                    onSuccess = { callback.onSuccess(it) },
                    onFailure = { callback.onFailure(it.message) }
                )
            }
        }
    }
}
