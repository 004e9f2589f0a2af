/*
 * Holds a reminder result as one text, empty by default.
 */
package com.telmerel.sixjfkd.entity

class NoticeResultModel {
    var reminderData:String = ""
}
