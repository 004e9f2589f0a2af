/*
 * Sends a tracking event to a reporter chosen by the channel string resource, and reports the
 * outcome through a (success, message) callback. trackEvent reads the channel and, for "vivo",
 * hands the event type to trackVivoEvent. That method forwards REGISTER, PAY and ACTIVATION to
 * VivoTrackHelper and adds a payment amount only for PAY. Any other channel or event type gets an
 * immediate failure callback.
 */
package com.telmerel.sixjfkd.util.track

import android.content.Context
import android.text.TextUtils
import com.telmerel.sixjfkd.R

/**
 * 渠道回传管理器
 * 根据不同渠道调用对应的回传接口进行数据回传
 */
object ChannelTrackManager {
    
    // 事件类型常量
    object EventType {
        /**
         * These strings are passed on unchanged as the event names given to VivoTrackHelper.
         */
        const val REGISTER = "REGISTER"           // 注册事件
        const val PAY = "PAY"                     // 付费事件  
        const val ACTIVATION = "ACTIVATION"       // 激活事件（VIVO渠道）
    }
    
    /**
     * 统一的事件回传入口
     * @param context 上下文
     * @param eventType 事件类型 (REGISTER, PAY, ACTIVATION)
     * @param payInfo 付费信息（仅当eventType为PAY时需要）
     * @param onResult 回调结果
     */
    @JvmStatic
    fun trackEvent(
        context: Context, 
        eventType: String, 
        payInfo: PayInfo? = null,
        onResult: (success: Boolean, message: String) -> Unit = { _, _ -> }
    ) {
        // The channel comes from packaged resources, so it is fixed for a given build.
        val channelCode = context.getString(R.string.channel)
        
        // The match is exact and case-sensitive, so "VIVO" falls to the failure branch.
        when (channelCode) {
            "vivo" -> trackVivoEvent(context, eventType, payInfo, onResult)
            else -> {
                // 其他渠道直接回调失败
                onResult(false, "当前渠道无需回传: $channelCode")
            }
        }
    }
    
    /**
     * OPPO渠道事件回传
     */
    private fun trackOppoEvent(
        context: Context, 
        eventType: String, 
        payInfo: PayInfo? = null, 
        callback: (success: Boolean, message: String) -> Unit
    ) {
        when (eventType) {
            EventType.REGISTER -> {
                OppoTrackHelper.trackEvent(context, 2, null, callback)
            }
            EventType.PAY -> {
                if (payInfo == null || TextUtils.isEmpty(payInfo.payId) || TextUtils.isEmpty(payInfo.payAmount)) {
                    callback(false, "付费事件缺少必要参数")
                    return
                }
                OppoTrackHelper.trackPayment(context, payInfo, callback)
            }
            else -> {
                callback(false, "OPPO渠道不支持该事件类型: $eventType")
            }
        }
    }
    
    /**
     * VIVO渠道事件回传
     */
    private fun trackVivoEvent(
        context: Context, 
        eventType: String, 
        payInfo: PayInfo? = null, 
        callback: (success: Boolean, message: String) -> Unit
    ) {
        when (eventType) {
            EventType.REGISTER -> {
                VivoTrackHelper.trackEvent(context, EventType.REGISTER, null, callback)
            }
            EventType.PAY -> {
                // A null payInfo still sends the event, with an empty amount string.
                val payValue = payInfo?.payAmount ?: ""
                VivoTrackHelper.trackEvent(context, EventType.PAY, payValue, callback)
            }
            EventType.ACTIVATION -> {
                VivoTrackHelper.trackEvent(context, EventType.ACTIVATION, null, callback)
            }
            else -> {
                // Unsupported events are reported through the callback, not thrown.
                callback(false, "VIVO渠道不支持该事件类型: $eventType")
            }
        }
    }
}
