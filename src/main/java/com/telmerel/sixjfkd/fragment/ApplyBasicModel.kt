package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.entity.CSBasicModel

fun CSSeniorInfoFragment.applyBasicModel(model: CSBasicModel?) {
    // A null model returns early, leaving the chart and cached text as they were.
    if (model == null) {
        return
    }
    mModel = model
    naYinYear = mModel.baZi.naYinYear
    // Fill every section of the chart from the newly bound model
    updateHeaderInfo()
    updateComposingStick(null, mModel.baZiListOnSiZhu)
    updateGanZhiRelation()
    showSiLing()
    updateYunViews()
    updateDeLingViews()
    setupBaZiList()
    updateSectionVisibility()
    updateDaYun()
}
