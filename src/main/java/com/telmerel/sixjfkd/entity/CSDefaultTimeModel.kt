/*
 * LitePal-stored default time choice; selectDate defaults to DateUtils2.getCurrentDate() at
 * construction, and id starts at 1.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2
import org.litepal.crud.LitePalSupport

class CSDefaultTimeModel(
    val defaultType: Int = 1,
    var selectDate: String = DateUtils2.getCurrentDate(),
    var dateDesc: String = "",
    var typePosition: Int = 0,
    var isDST: Boolean = false
) : LitePalSupport() {
    var id: Long = 1
}
