/*
 * Carries one page of a server reply: a status code, a message, total counts and the case models.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class ComposingStickCaseResp {


    var code:Int=0
    /**
     * 总共结果集
     */
    var count:Int = 0
    /**
     * 总共有多少页
     */
    var pageCount:Int = 0
    var data: ArrayList<ComposingStickCaseModel> = ArrayList()
    var msg:String = ""
}
