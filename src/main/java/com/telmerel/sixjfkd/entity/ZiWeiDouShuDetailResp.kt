/*
 * Response holder: a code, a message and a detail model, each non-null by default.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiDouShuDetailResp {
    var code = 0            // 标识
    var msg = ""         // 消息
    var obj = ZiWeiDouShuDetailModel()
}
