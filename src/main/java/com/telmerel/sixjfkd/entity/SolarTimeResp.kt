/*
 * Response wrapper with a numeric code, a message and a string data payload.
 */
package com.telmerel.sixjfkd.entity

class SolarTimeResp {
    var code = 0
    var msg = ""
    var data = ""
}
