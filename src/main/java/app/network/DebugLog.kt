/*
 * Writes messages to Logcat. logError and logException both log under the tag DebugLog with the
 * stack trace, at error and warning level respectively.
 */
package app.network

import android.util.Log

/**
 * 调试日志：统一输出到Logcat
 */
object DebugLog {

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun logError(e: Throwable) {
        Log.e("DebugLog", e.toString(), e)
    }

    @JvmStatic
    fun logException(e: Throwable) {
        Log.w("DebugLog", e.toString(), e)
    }
}
