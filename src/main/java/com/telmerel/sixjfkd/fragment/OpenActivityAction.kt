/*
 * No-argument callback that opens WuYunLiuQiTabActivity using the context from the fragment's
 * contextOf.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.activity.WuYunLiuQiTabActivity

class OpenActivityAction(
    private val fragment: ComposingStickFragment
) : Function0<Unit> {
    override fun invoke() {
        WuYunLiuQiTabActivity.start(fragment.contextOf())
    }
}
