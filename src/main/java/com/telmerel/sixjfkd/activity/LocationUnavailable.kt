/*
 * Dismisses the tip, then shows and returns a short failure toast.
 */
package com.telmerel.sixjfkd.activity

import android.widget.Toast

internal fun ComposingStickDetailTabActivity.showLocationUnavailable(): Toast {
    dismissTip()
    return Toast.makeText(this, "未获取到经纬信息", Toast.LENGTH_SHORT).apply { show() }
}
