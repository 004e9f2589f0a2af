/*
 * A single-method callback that a caller implements to be told of a cancel.
 */
package com.telmerel.sixjfkd.view.picker

/**
 * 选择器点击取消回调
 */
interface OnClickCancelListener {
    fun onCancel()
}
