/*
 * Mutable holder like the middle model that adds liuRi, liuYue, liuNian and daYun strings; its
 * switch defaults to visible and unchecked.
 */
package com.telmerel.sixjfkd.entity

class CSSeniorSiZhuSetModel(var dateValue: String,
                            var liuRiValue: String, var liuYueValue: String, var liuNianValue: String, var daYunValue: String,
                            var yearValue: String, var monthValue: String, var dayValue: String, var hourValue: String, var isSwitchVisible: Boolean = true, var isChecked : Boolean = false)
