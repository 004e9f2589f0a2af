/*
 * Works like YaoTextSetter: each received string becomes the view's yaoText.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.view.LiuYaoLineSelectView

class YaoTextSetterAlt(
    private val tvYao: LiuYaoLineSelectView
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        tvYao.yaoText = it
    }
}
