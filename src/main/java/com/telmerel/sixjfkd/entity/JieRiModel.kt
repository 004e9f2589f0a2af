/*
 * Holds one day entry's fields, with empty-string and zero defaults.
 */
package com.telmerel.sixjfkd.entity

class JieRiModel {
    var gongLi = ""
    var holidayCount = 0
    var daysBetween = 0
    var id = 0
    var image = ""
    var name = ""
    var time = ""
    var type = ""
    var week = ""
}
