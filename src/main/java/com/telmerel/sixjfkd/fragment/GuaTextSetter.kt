/*
 * Callback that writes each received string into the tvGua TextView.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.TextView

class GuaTextSetter(
    private val tvGua: TextView
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        tvGua.text = it
    }
}
