/*
 * Callback that turns a chosen title into a MeiHuaPaiPanMethod and passes it to
 * callApplyMeiHuaMethod.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.entity.MeiHuaPaiPanMethod

class MeiHuaMethodSelector(
    private val fragment: ComposingStickFragment
) : Function1<String, Unit> {
    override fun invoke(name: String) {
        fragment.callApplyMeiHuaMethod(MeiHuaPaiPanMethod.fromTitle(name))
    }
}
