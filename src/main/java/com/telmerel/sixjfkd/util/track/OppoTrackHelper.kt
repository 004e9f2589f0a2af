package com.telmerel.sixjfkd.util.track

import android.content.Context

/**
 * Stand-in for OPPO's ad-attribution callback service (an outside server): nothing is sent, every
 * call reports that the service is not available.
 */
object OppoTrackHelper {
    fun trackEvent(context: Context, dataType: Int, extra: String?, callback: (success: Boolean, message: String) -> Unit) {
        callback(false, "OPPO回传服务不可用")
    }

    fun trackPayment(context: Context, payInfo: PayInfo, callback: (success: Boolean, message: String) -> Unit) {
        callback(false, "OPPO回传服务不可用")
    }
}
