/*
 * Holds display data for one view: text strings, plus Int resource ids for the background and two
 * icons.
 */
package com.telmerel.sixjfkd.entity

class WuXingImgModel {
    var bgRes: Int = 0 // 的背景resource
    var wuXing: String = "" // 中间的中文
    var topRightText: String = ""
    var yunQiText1: String = "" // 中间的气运描述
    var yunQiText2: String = "" // 中间的气运描述2
    var centerText: String = ""
    var yunQiImg1: Int = 0 // 中间的气运描述图标
    var yunQiImg2: Int = 0 // 中间的气运描述图标2

}
