/*
 * Reads the device OAID through the Mdid SDK and keeps the last usable result. init loads the
 * native library, builds the certificate file name and path, and starts certificate setup; getOAID
 * then makes sure the certificate is set up before asking the SDK for identifiers. Certificate
 * setup runs on a single-thread executor: an existing local file is used as it is, otherwise the
 * file is downloaded and, if that leaves nothing, copied from assets. A certificate the SDK
 * rejects triggers a bounded number of re-downloads. Replies reach callers on the main thread
 * through mainHandler, except the early reply when init has not run.
 */
package com.telmerel.sixjfkd.util.track

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.pojo.IdSupplierImpl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

object OAIDUtils {

    // 证书下载基础URL
    private const val CERT_DOWNLOAD_URL =
        "https://cert-storage.example/appCertificateFile/"

    // 内部持有ApplicationContext
    private lateinit var appContext: Context

    private const val TAG = "OAIDUtils"
    private lateinit var CERT_LOCAL_PATH: String
    private lateinit var CERT_FILE_NAME: String
    /**
     * Set only when InitCert accepts a certificate; while it is false, each getOAID call runs
     * certificate setup again.
     */
    private var isCertInitialized = false
    private var isSdkInitialized = false
    private var debug = false
    /**
     * Holds only a result that is supported, not limited and has a non-empty ID; any other result
     * is passed to the caller but never cached.
     */
    private var oaidResult: OAIDResult? = null

    // 证书下载重试次数
    private var certDownloadRetryCount = 0
    /**
     * With a limit of 2, the first two rejected certificates each start a re-download (count 0→1,
     * then 1→2) and the third gives up; the count goes back to 0 only after a certificate is
     * accepted.
     */
    private const val MAX_RETRY_COUNT = 2

    // 单线程处理证书操作
    private val executor = Executors.newSingleThreadExecutor()

    // 主线程Handler，用于在主线程回调
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 从assets复制证书文件到本地（作为兜底方案）
     */
    private fun copyCertFromAssets() {
        try {
            // Overwrites the file at CERT_LOCAL_PATH with the bundled asset of the same name; IO
            // failures are only printed, so the caller goes on to read whatever the file then
            // holds.
            appContext.assets.open(CERT_FILE_NAME).use { inputStream ->
                FileOutputStream(CERT_LOCAL_PATH).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 从oss下载证书到本地
     * @param onComplete 下载完成回调
     */
    private fun downloadCert(onComplete: () -> Unit) {
        // The file name is appended to the base URL, e.g. the base followed by
        // "com.example.app.cert.pem".
        val certUrl = "$CERT_DOWNLOAD_URL$CERT_FILE_NAME"

        // 发送下载请求
        RxHttp.get(certUrl)
            .asDownload(CERT_LOCAL_PATH)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success and failure both call onComplete on the main thread, so callers check
                // the file themselves instead of relying on which branch ran.
                onComplete()
            }, {
                it.printStackTrace()
                onComplete()
            })
    }

    @JvmStatic
    fun init(context: Context, debug: Boolean = false) {
        // 保存ApplicationContext
        this.appContext = context.applicationContext
        this.debug = debug
        // For package "com.example.app" this gives "com.example.app.cert.pem", stored directly
        // under filesDir.
        CERT_FILE_NAME = appContext.packageName + ".cert.pem"
        CERT_LOCAL_PATH = appContext.filesDir.absolutePath + File.separator + CERT_FILE_NAME
        Log.d(TAG, "----CERT_LOCAL_PATH = $CERT_LOCAL_PATH")
        // The native library must be loaded before any MdidSdkHelper call; isSdkInitialized is set
        // only after it, and getOAID checks that flag before touching the lateinit paths.
        System.loadLibrary("msaoaidsec")
        isSdkInitialized = true
        // 初始化时预加载证书
        initCertificate()
    }

    /**
     * 初始化证书：优先从服务端下载，失败时使用本地assets兜底
     */
    private fun initCertificate(onComplete: () -> Unit = {}) {
        // 如果证书已经初始化好，直接返回
        if (isCertInitialized) {
            onComplete()
            return
        }

        // The unlocked check above skips the executor once setup has succeeded; the second check
        // inside the lock covers a setup that finished while this task was waiting.
        executor.execute {
            synchronized(this) {
                // 再次检查，可能在等待锁的过程中已经初始化完成
                if (isCertInitialized) {
                    onComplete()
                    return@execute
                }

                val certFile = File(CERT_LOCAL_PATH)
                if (certFile.exists()) {
                    processCertificate(onComplete)
                } else {
                    Log.d(TAG, "本地证书不存在，优先从服务端下载")
                    // The download finishes asynchronously on the main thread after this block has
                    // released the lock, so processCertificate then runs on the main thread.
                    downloadCert {
                        // A missing or zero-length file after the download counts as a failed
                        // download and falls back to the asset copy.
                        if (!certFile.exists() || certFile.length() <= 0) {
                            Log.d(TAG, "证书下载失败，从assets复制")
                            copyCertFromAssets()
                        }
                        processCertificate(onComplete)
                    }
                }
            }
        }
    }

    /**
     * 处理证书内容（读取并初始化SDK证书）
     * @param onComplete 处理完成回调
     */
    private fun processCertificate(onComplete: () -> Unit) {
        try {
            val certContent = readCertFile()
            var certIsValid = false
            // Blank content, which readCertFile returns for a missing or unreadable file, skips
            // InitCert and is treated as an invalid certificate.
            if (certContent.isNotBlank()) {
                certIsValid = MdidSdkHelper.InitCert(appContext, certContent)
                Log.d(TAG, "证书有效性: $certIsValid")
            }
            
            if (!certIsValid) {
                // 检查重试次数限制
                if (certDownloadRetryCount >= MAX_RETRY_COUNT) {
                    Log.e(TAG, "证书重试次数已达上限 ($MAX_RETRY_COUNT)，使用兜底方案")
                    onComplete()
                    return
                }
                
                Log.w(TAG, "证书无效，尝试从服务端重新下载最新证书 (重试次数: ${certDownloadRetryCount + 1})")
                certDownloadRetryCount++
                downloadCert {
                    try {
                        val newCertContent = readCertFile()
                        if (newCertContent.isNotBlank()) {
                            val isValid = MdidSdkHelper.InitCert(appContext, newCertContent)
                            Log.d(TAG, "重新下载后证书有效性: $isValid")
                            if (isValid) {
                                isCertInitialized = true
                                certDownloadRetryCount = 0 // 重置重试次数
                            } else {
                                Log.e(TAG, "服务端证书也无效")
                            }
                        } else {
                            Log.e(TAG, "重新下载的证书内容为空")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(TAG, "重新下载证书处理异常: ${e.message}")
                    } finally {
                        // Runs whether the re-downloaded certificate is accepted or not, so
                        // getOAID still queries the SDK after a failed retry.
                        onComplete()
                    }
                }
            } else {
                isCertInitialized = true
                certDownloadRetryCount = 0 // 证书有效，重置重试次数
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "证书处理异常: ${e.message}")
            // 异常处理也检查重试次数
            if (certDownloadRetryCount < MAX_RETRY_COUNT) {
                certDownloadRetryCount++
                downloadCert { onComplete() }
            } else {
                onComplete()
            }
        } finally {
            // 证书已生效时回调
            if (isCertInitialized) {
                onComplete()
            }
        }
    }

    /**
     * Returns "" both for a missing file and for a read failure, so callers only need a blank
     * check.
     */
    private fun readCertFile(): String {
        val certFile = File(CERT_LOCAL_PATH)
        if (!certFile.exists()) {
            return ""
        }

        return try {
            certFile.readText()
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    fun getOAID(callback: (OAIDResult) -> Unit) {
        // Before init the reply is delivered at once on the caller's thread, not through
        // mainHandler.
        if (!isSdkInitialized) {
            callback(
                OAIDResult(
                    isSupported = false,
                    isLimited = false,
                    oaId = null
                )
            )
            return
        }
        // A cached usable ID is returned without certificate setup or an SDK call.
        if (oaidResult != null && oaidResult!!.isSupported && !oaidResult!!.isLimited) {
            if (!oaidResult!!.oaId.isNullOrEmpty()) {
                val cacheResult = oaidResult!!
                // 确保callback在主线程执行
                mainHandler.post {
                    callback(cacheResult)
                }
                return
            }
        }
        // 确保证书已初始化
        initCertificate {
            // A null supplier becomes a not-supported result with no ID, so the caller always
            // receives exactly one OAIDResult per listener call.
            val idListener = IIdentifierListener { supplier ->
                mainHandler.post {
                    val result = supplier?.let {
                        OAIDResult(
                            isSupported = it.isSupported,
                            isLimited = it.isLimited,
                            oaId = it.oaid
                        )
                    } ?: OAIDResult(isSupported = false, isLimited = false, oaId = null)
                    // Only a supported, unlimited, non-empty result replaces the cache, so a later
                    // failed lookup never clears a good cached ID.
                    if (result.isSupported && !result.isLimited) {
                        if (!result.oaId.isNullOrEmpty()) {
                            oaidResult = result
                        }
                    }
                    Log.d(
                        TAG,
                        "isSupported: ${result.isSupported}  isLimited:${result.isLimited}  oaId:${result.oaId}"
                    )
                    // 确保callback在主线程执行
                    callback(result)
                }
            }
            try {
                val idSupplier = IdSupplierImpl()
                val start = System.currentTimeMillis()
                // The SDK reports its result through idListener, which may happen inside this call
                // or later; the returned code only decides the logging and the fallback below.
                val errCode = MdidSdkHelper.InitSdk(appContext, debug, true, false, false, idListener)
                Log.d(TAG, "Time Consume: ${System.currentTimeMillis() - start}")
                when (errCode) {
                    1008614 ->
                        Log.i(TAG, "result delay (async)")

                    1008610 ->
                        Log.i(TAG, "result ok (sync)")

                    1008615 ->
                        Log.w(TAG, "sdk call error")

                    1008611 ->
                        Log.w(TAG, "manufacturer not supported")

                    1008612 ->
                        Log.w(TAG, "device not supported")

                    1008613 ->
                        Log.w(TAG, "failed to load config file")

                    1008616 ->
                        Log.w(TAG, "cert not init or check not pass")

                    else -> {
                        Log.w(TAG, "getDeviceIds: unknown code: $errCode")
                    }
                }

                // 已知的失败码直接回调空结果
                when (errCode) {
                    // For the codes logged as errors, the listener is called here with a new
                    // IdSupplierImpl so the caller still gets a reply; for the other codes the
                    // reply depends on the SDK calling the listener itself.
                    1008615, 1008611, 1008612, 1008613, 1008616 -> {
                        idListener.onSupport(idSupplier)
                    }
                }
            } catch (error: Error) {
                error.printStackTrace()
                // SDK出错时，直接使用兜底方案
                val idSupplier = IdSupplierImpl()
                idListener.onSupport(idSupplier)
            }
        }
    }
}
