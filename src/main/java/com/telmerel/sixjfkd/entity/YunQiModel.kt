/*
 * Serializable aggregate of a lunar date, basic data, five-movement and six-qi lists and analysis
 * sub-models, all starting as empty instances.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class YunQiModel:Serializable {
//    农历
    var nongLiDate: String=""
    /**
     * Java serialization of this object needs every nested model and list element to be
     * Serializable.
     */
    var basic:YunQiBasicModel= YunQiBasicModel()
//    五运
    var fiveMovements:ArrayList<FiveMovementsModel> = ArrayList()
//    六气
    var sixQi:ArrayList<LiuQiModel> = ArrayList()
    var annualLuckAnalysis:AnnualLuckAnalysisModel = AnnualLuckAnalysisModel()
    var annualLuck:AnnualLuckModel = AnnualLuckModel()
    var sitianAnalysis:SitianAnalysisModel = SitianAnalysisModel()
    var springAnalysis:SpringAnalysisModel = SpringAnalysisModel()
}
