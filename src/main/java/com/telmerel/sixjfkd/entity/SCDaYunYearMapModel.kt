/*
 * Plain holder of four string fields, each defaulting to empty.
 */
package com.telmerel.sixjfkd.entity

class SCDaYunYearMapModel {
    var yunTianGan: String = ""
    var daYunYear: String = ""
    var yunSui: String = ""
    var yunDiZhi: String = ""
}
