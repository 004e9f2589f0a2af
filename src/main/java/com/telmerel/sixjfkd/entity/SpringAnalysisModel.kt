/*
 * Serializable holder of one spring-analysis row with five text fields like SitianAnalysisModel,
 * though its first two fields are named differently.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class SpringAnalysisModel : Serializable {
    /**
     * 列表标题
     */
    var inSpringAttribute = ""

    /**
     * 化气
     */
    var influenceInTheSpring = ""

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
