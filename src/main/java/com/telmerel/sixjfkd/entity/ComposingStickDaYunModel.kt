/*
 * Pairs a list of yearly DaYun entries with the year's naYin string.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class ComposingStickDaYunModel {
    //“年”大运干支信息
    var daYunYearMap : ArrayList<DaYunYearMapModel> = ArrayList<DaYunYearMapModel>()
    //“年”纳音五行
    var naYinYear:String=""
}
