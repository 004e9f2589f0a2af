/*
 * Adapts the fragment's onAdClosed into a no-argument callback for ad closing.
 */
package com.telmerel.sixjfkd.fragment

class FragmentAdCloseAction(
    private val fragment: ComposingStickFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.onAdClosed()
    }
}
