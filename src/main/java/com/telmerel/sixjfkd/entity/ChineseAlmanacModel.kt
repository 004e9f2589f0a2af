package com.telmerel.sixjfkd.entity

/**
 * 黄历一日的内容（ChineseAlmanacResp.obj）；目前没有页面读取它的字段，故只留空模型
 */
class ChineseAlmanacModel
