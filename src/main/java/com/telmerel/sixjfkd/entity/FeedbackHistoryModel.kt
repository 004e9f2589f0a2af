/*
 * Holds one feedback entry; the times are kept as plain text rather than parsed dates.
 */
package com.telmerel.sixjfkd.entity

/**
 * 反馈记录：提交时间与内容、回复内容与时间，imgSrc 为以 ";" 分隔的图片地址
 */
class FeedbackHistoryModel {
    var createTime: String = ""
    var contactData: String = ""
    var replyMessage: String = ""
    var replyTime: String = ""
    var imgSrc: String = ""
}
