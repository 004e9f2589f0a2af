/*
 * Callback that sets each received string as yaoText on a LiuYaoLineSelectView.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.view.LiuYaoLineSelectView

class YaoTextSetter(
    private val tvYao: LiuYaoLineSelectView
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        tvYao.yaoText = it
    }
}
