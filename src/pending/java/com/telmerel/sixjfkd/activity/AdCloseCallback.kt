package com.telmerel.sixjfkd.activity

import kotlin.jvm.internal.Lambda

/**
 * No-argument callback that runs runSolarTimeClick on the activity and returns Unit.
 */
class AdCloseCallback(private val activity: AddComposingStickActivity) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        activity.runSolarTimeClick()
        return Unit
    }
}
