/*
 * Callback that maps a selected title to a LiuYaoPaiPanMethod and applies it to the fragment.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.entity.LiuYaoPaiPanMethod

class LiuYaoMethodSelector(
    fragment: ComposingStickFragment
) : Function1<String, Unit> {
    private val fragment: ComposingStickFragment = fragment
    override fun invoke(it: String) {
        fragment.applyLiuYaoMethod(LiuYaoPaiPanMethod.fromTitle(it))
    }
}
