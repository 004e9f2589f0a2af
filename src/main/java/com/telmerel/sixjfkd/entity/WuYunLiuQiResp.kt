/*
 * Response wrapper: status code, message and a never-null WuYunLiuQiModel payload.
 */
package com.telmerel.sixjfkd.entity

class WuYunLiuQiResp {
    var code:Int=0
    var msg:String=""
    var obj:WuYunLiuQiModel= WuYunLiuQiModel()
}
