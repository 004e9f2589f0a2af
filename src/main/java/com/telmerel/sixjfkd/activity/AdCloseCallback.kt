package com.telmerel.sixjfkd.activity

import kotlin.jvm.internal.Lambda

/**
 * No-argument callback that runs showGenderOrderTip on the activity and returns Unit.
 */
class AdCloseCallback(private val activity: AddComposingStickActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.showGenderOrderTip()
    }
}
