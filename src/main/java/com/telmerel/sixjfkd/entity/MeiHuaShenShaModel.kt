/*
 * Serializable ShenSha entry; lineNo is nullable and defaults to null.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaShenShaModel : Serializable {
    var name: String = ""
    var lineNo: Int? = null
    var target: String = ""
    var basis: String = ""
}
