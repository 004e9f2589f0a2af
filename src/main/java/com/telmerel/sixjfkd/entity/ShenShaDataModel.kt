/*
 * Serializable pair of a shen sha name and its paraphrase text, both defaulting to empty.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class ShenShaDataModel : Serializable {

    var shenShaName: String = ""
    var shenShaParaphrase: String = ""
}
