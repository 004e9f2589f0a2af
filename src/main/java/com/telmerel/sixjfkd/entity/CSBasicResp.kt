/*
 * Response wrapper pairing code and msg with one CSBasicModel in obj.
 */
package com.telmerel.sixjfkd.entity

class CSBasicResp {
    var code: Int = 0
    var msg: String = ""
    var obj: CSBasicModel = CSBasicModel()


}
