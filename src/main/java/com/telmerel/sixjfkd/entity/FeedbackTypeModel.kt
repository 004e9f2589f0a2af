package com.telmerel.sixjfkd.entity

/**
 * 反馈类型：type 为提交时的类型编号，content 为显示的文字
 */
class FeedbackTypeModel(var type: Int, var content: String)
