package com.telmerel.sixjfkd.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 时间广播：系统每分钟的时间变化转成事件100017，页面据此刷新当前时间与时辰
 */
class HourChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_TIME_TICK) {
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MINUTE_CHANGE))
        }
    }
}
