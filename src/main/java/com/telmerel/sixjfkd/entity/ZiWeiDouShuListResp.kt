/*
 * Paged list response; data starts as an empty list, never null.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiDouShuListResp {
    var code = 0            // 标识
    var count = 0
    var pageCount = 0
    var msg = ""         // 消息
    var data = arrayListOf<ZiWeiDouShuListModel>()          // 数据
}
