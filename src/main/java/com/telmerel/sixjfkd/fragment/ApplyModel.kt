/*
 * Stores a fetched CSBasicModel on the fragment and runs its refresh steps in a fixed order; a
 * null model skips all of that and only shows a short toast.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.Toast
import com.telmerel.sixjfkd.entity.CSBasicModel

internal fun applyModel(fragment: CSSimpleInfoFragment, model: CSBasicModel?) {
    if (model == null) {
        Toast.makeText(fragment.requireActivity(), "未获取到排盘结果", Toast.LENGTH_SHORT).show()
        return
    }
    fragment.mModel = model
    CSSimpleInfoFragment.refreshState(fragment)
    CSSimpleInfoFragment.showDetails(fragment)
    CSSimpleInfoFragment.bindCase(fragment)
    CSSimpleInfoFragment.onDeLing(fragment)
    fragment.showSiLing()
    fragment.updateChengGuSection()
}
