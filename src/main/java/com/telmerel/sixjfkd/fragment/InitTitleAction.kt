/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package com.telmerel.sixjfkd.fragment

import kotlin.jvm.internal.Lambda

/**
 * The arity 0 given to Lambda matches the no-argument function type.
 */
object InitTitleAction : Lambda<Unit>(0), () -> Unit {
    public operator override fun invoke() {
    }
}
