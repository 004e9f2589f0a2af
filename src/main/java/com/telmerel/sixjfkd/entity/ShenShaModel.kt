/*
 * Implements Serializable, so instances can be put into a Bundle or Intent.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * 六爻神煞：名称、所临地支与说明
 */
class ShenShaModel : Serializable {
    var name: String = ""
    var target: String = ""
    var text: String = ""
}
