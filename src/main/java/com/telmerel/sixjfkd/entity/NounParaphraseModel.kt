/*
 * Pairs a noun with its paraphrase under a numeric id.
 */
package com.telmerel.sixjfkd.entity

class NounParaphraseModel {
    var id:Long = 0
    var noun:String = ""
    var paraphrase:String = ""
}
