/*
 * Holds a response code, a message and a list of hour models, which starts empty.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class PerpetualCalendarHourResp {
    var code = 0
    var msg = ""
    var obj: ArrayList<PerpetualCalendarHourModel> = java.util.ArrayList()
}
