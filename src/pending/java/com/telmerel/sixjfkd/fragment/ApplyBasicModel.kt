package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.entity.CSBasicModel

fun CSSeniorInfoFragment.applyBasicModel(model: CSBasicModel?) {
    // A null model returns early, leaving the chart and cached text as they were.
    if (model == null) {
        return
    }
    bindCurrentModel(model)
    setCachedText(mModel.baZi.naYinYear)
    // Fill every section of the chart from the newly bound model
    showPillars()
    showHiddenStems()
    showTenGods()
    showNaYin()
    showLifeStages()
    showEmptyBranches()
    showSpiritStars()
    showFiveElements()
    showLuckCycles()
}
