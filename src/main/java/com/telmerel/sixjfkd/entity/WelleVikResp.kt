/*
 * Wraps the day result; obj starts as an empty WelleVikListModel instead of null.
 */
package com.telmerel.sixjfkd.entity

/** 吉日查询（api/baZi/getAuspiciousDay）的应答：obj 为当日的黄历信息 */
class WelleVikResp {
    var code: Int = 0
    var msg: String = ""
    var obj: WelleVikListModel = WelleVikListModel()
}
