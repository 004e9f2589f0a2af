package com.telmerel.sixjfkd.util.track

import android.content.Context

/**
 * Stand-in for vivo's ad-attribution callback service (an outside server): nothing is sent, every
 * call reports that the service is not available.
 */
object VivoTrackHelper {
    fun trackEvent(context: Context, eventType: String, payValue: String?, callback: (success: Boolean, message: String) -> Unit) {
        callback(false, "vivo回传服务不可用")
    }
}
