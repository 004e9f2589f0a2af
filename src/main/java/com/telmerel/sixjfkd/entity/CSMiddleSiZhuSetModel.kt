/*
 * Mutable holder for date, year, month, day and hour strings, plus two switch flags.
 */
package com.telmerel.sixjfkd.entity

class CSMiddleSiZhuSetModel(var dateValue: String, var yearValue: String, var monthValue: String, var dayValue: String, var hourValue: String, var isSwitchVisible: Boolean = true, var isChecked: Boolean = false)
