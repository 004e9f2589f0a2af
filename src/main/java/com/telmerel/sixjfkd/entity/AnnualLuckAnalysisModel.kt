package com.telmerel.sixjfkd.entity

import java.io.Serializable

/** 岁运分析：运气特征、运气判断、气候特征与司化特征 */
class AnnualLuckAnalysisModel : Serializable {
    /** 运气特征 */
    var luckTraits = ""
    /** 运气判断 */
    var luckAssessment = ""
    /** 气候特征 */
    var climaticCharacteristics = ""
    /** 司化特征 */
    var characteristicsSintering = ""
}
