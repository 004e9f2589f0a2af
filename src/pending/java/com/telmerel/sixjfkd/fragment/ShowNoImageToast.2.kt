package com.telmerel.sixjfkd.fragment

import android.widget.Toast

fun CSSeniorInfoFragment.showNoImageToast(): Toast {
    // Throws if the fragment is detached; the returned toast is already showing.
    return Toast.makeText(requireActivity(), "暂无需要保存的图片", Toast.LENGTH_SHORT).apply {
        show()
    }
}
