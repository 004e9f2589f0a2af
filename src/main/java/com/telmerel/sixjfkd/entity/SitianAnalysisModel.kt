/*
 * Serializable holder of one analysis row with five text fields: title, 化气, organs, 药食 and 主克, all
 * empty by default.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class SitianAnalysisModel : Serializable {
    /**
     * 列表标题
     */
    var heavenlyAttribute = ""

    /**
     * 化气
     */
    var heavenlyInfluence = ""

    /**
     * 对应脏腑
     */
    var correspondingOrgans = ""

    /**
     * 药食
     */
    var yinsheng = ""

    /**
     * 主克
     */
    var zhize = ""
}
