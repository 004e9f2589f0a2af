/*
 * Persists, through LitePal, a time, a count and a function name.
 */
package com.telmerel.sixjfkd.entity

import org.litepal.crud.LitePalSupport

class ComposingStickCountModel(var time: Long, var todayCount:Int, var funcName:String) : LitePalSupport(){
    //id
    var id:Long = 0
}
