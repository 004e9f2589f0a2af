/*
 * Mutable holder for a case's id, name, sex and date strings, defaulting to zero or empty.
 */
package com.telmerel.sixjfkd.entity

class SCBasicInfoModel {
    var sex: Int = 0
    var userCaseId: Long = 0
    var userCaseName: String = ""
    var solarTime: String = ""
    var nongLiDate: String = ""
}
