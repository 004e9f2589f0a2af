/*
 * Mutable response holder pairing status code and message with WelleVikListModel items.
 */
package com.telmerel.sixjfkd.entity

class WelleVikListResp {
    var code: Int = 0
    var msg: String = ""
    var obj: ArrayList<WelleVikListModel> = ArrayList()

    constructor()
}
