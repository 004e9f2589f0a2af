/*
 * Fills a CSMiddleInfoFragment from a model: binds the model, then sets up header, list, tabs,
 * buttons and footer in that order.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.entity.CSBasicModel

fun initWidgets(model: CSBasicModel?, fragment: CSMiddleInfoFragment) {
    // A null model leaves the fragment untouched.
    if (model == null) return
    CSMiddleInfoFragment.bindModel(fragment, model)
    CSMiddleInfoFragment.setupHeader(fragment)
    CSMiddleInfoFragment.setupList(fragment)
    CSMiddleInfoFragment.setupTabs(fragment)
    CSMiddleInfoFragment.setupButtons(fragment)
    CSMiddleInfoFragment.setupFooter(fragment)
}
