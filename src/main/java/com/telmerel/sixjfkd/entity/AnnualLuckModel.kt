package com.telmerel.sixjfkd.entity

import java.io.Serializable

/** 岁运：三气之纪、胜、复、郁发与岁运影响 */
class AnnualLuckModel : Serializable {
    /** 三气之纪 */
    var threeOutrages = ""
    /** 胜 */
    var competitiveSpirit = ""
    /** 复 */
    var restoreVitality = ""
    /** 郁发 */
    var frustrated = ""
    /** 岁运影响 */
    var ofAnnualLuck = ""
}
