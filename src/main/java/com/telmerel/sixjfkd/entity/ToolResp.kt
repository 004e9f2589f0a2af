/*
 * Response wrapper holding a status code, message and ToolModel entries.
 */
package com.telmerel.sixjfkd.entity

class ToolResp {

    var code: Int = 0

    var msg: String = ""

    var data: List<ToolModel> = arrayListOf()


}
