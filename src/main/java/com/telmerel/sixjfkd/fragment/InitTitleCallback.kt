/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package com.telmerel.sixjfkd.fragment

object InitTitleCallback : () -> Unit {
    override fun invoke() {
        // 无操作
    }
}
