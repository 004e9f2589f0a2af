/*
 * Holds a pillar's text fields and counts the lines in zhuXin and fuXin.
 */
package com.telmerel.sixjfkd.entity

class SCSiZhuModel {
    var title: String = ""
    var tianGan: String = ""
    var diZhi: String = ""
    var zhuXin: String = ""
    var fuXin: String = ""

    /**
     * An empty string still counts as 1, because split returns one empty element.
     */
    fun getListFuXingSize(): Int {
        return fuXin.split("\n").size
    }

    fun getListZhuXingSize(): Int {
        return zhuXin.split("\n").size
    }
}
