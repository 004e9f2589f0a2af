/*
 * Holds a ganZhi label with start and end times as strings, and each getter returns the stored
 * value.
 */
package com.telmerel.sixjfkd.entity

class TodayTimeModel {

    var ganZhi: String = ""
        get() {
            return field
        }

    var startTime: String = ""
        get() {
            return field
        }

    var endTime: String = ""
        get() {
            return field
        }
}
