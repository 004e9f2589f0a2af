package com.telmerel.sixjfkd.fragment

import android.widget.Toast

/**
 * Throws via requireActivity() when detached. Returns the already shown Toast.
 */
internal fun CSMiddleInfoFragment.showNoImageToast() = Toast.makeText(
    requireActivity(),
    "暂无需要保存的图片",
    Toast.LENGTH_SHORT
).apply { show() }
