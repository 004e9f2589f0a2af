/*
 * Serializable parameter bundle of an integer type, a title, a tianGan and a diZhi.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class SuiYunParamsModel : Serializable {
    var type = 0
    var title = ""
    var tianGan = ""
    var diZhi = ""
}
