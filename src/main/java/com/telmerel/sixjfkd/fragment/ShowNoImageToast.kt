/*
 * Both fragment types show the same short fixed-message toast through the activity and return the
 * Toast already shown.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.Toast

internal fun CSMiddleInfoFragment.showNoImageToast() = Toast.makeText(
    requireActivity(),
    "暂无需要保存的图片",
    Toast.LENGTH_SHORT
).apply { show() }

fun CSSeniorInfoFragment.showNoImageToast(): Toast {
    return Toast.makeText(requireActivity(), "暂无需要保存的图片", Toast.LENGTH_SHORT).apply {
        show()
    }
}
