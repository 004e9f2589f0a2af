package com.telmerel.sixjfkd.entity

/**
 * Not a data class, so equals compares identity. Every field has a default, giving a no-arg
 * constructor; strings start empty and numbers at zero.
 */
class ZiWeiMingGongModel {
    /**
     * id
     */
    var id: Long = 0

    /**
     * 命宫名称
     */
    var name = ""

    /**
     * 宫位索引
     */
    var indexFw = 0


    /**
     * 大限
     */
    var daXian = ""

    /**
     * 流年
     */
    var liuNian = ""

    /**
     * 小限
     */
    var xiaoXian = ""

    /**
     * 主星
     */
    var zhuXing = ""

    /**
     * 副星
     */
    var fuXing = ""

    /**
     * 杂星
     */
    var zaXing = ""

    /**
     * 杂曜
     */
    var zaYao = ""

    /**
     * 干支
     */
    var ganZhi = ""

    /**
     * 星运
     */
    var xinYun = ""

    /**
     * 神宫
     */
    var shenGong = ""

    /**
     * 年
     */
    var year = 0

    /**
     * 月
     */
    var month = 0

    /**
     * 日
     */
    var day = 0

    /**
     * 小时
     */
    var hour = 0

    /**
     * 性别
     */
    var sex = 0
}
