/*
 * Works as a four-argument function that opens ComposingDownloadActivity from the fragment's
 * context when called.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.activity.ComposingDownloadActivity
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel

class PaiPanDownloadCallback(
    private val fragment: ComposingStickCaseListFragment,
    private val model: ComposingStickCaseModel
) : (ArrayList<BaZiListOnSiZhuModel>, ComposingStickCaseModel, String, String) -> Unit {
    override fun invoke(
        result: ArrayList<BaZiListOnSiZhuModel>,
        caseModel: ComposingStickCaseModel,
        suiYunTianGanArr: String,
        suiYunDiZhiArr: String
    ) {
        // Passes on the result list, both strings and the model given to the constructor. The
        // caseModel argument is not forwarded.
        ComposingDownloadActivity.start(fragment.mContext, result, model, suiYunTianGanArr, suiYunDiZhiArr)
    }
}
