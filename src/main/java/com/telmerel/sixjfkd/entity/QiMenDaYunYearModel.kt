package com.telmerel.sixjfkd.entity

/**
 * 奇门大运每年数据
 */
 
 class QiMenDaYunYearModel {
    /**
     * 运天干
     */
    var yunTianGan: String = ""

    /**
     * 伏吟星
     */
    var yunFuXinStr: String = ""

    /**
     * 大运年号
     */
    var daYunYear: String = ""

    /**
     * 此大运年流年数
     */
    var liuNianCount: String = ""

    /**
     * 转盘星
     */
    var yunZhuXinStr: String = ""

    /**
     * 运岁
     */
    var yunSui: String = ""

    /**
     * 是否为小运
     */
    var isXiaoYun: String = ""

    /**
     * 运地支
     */
    var yunDiZhi: String = ""

    /**
     * 流年list
     */
    var liuNianList: List<QiMenLiuNianModel> = arrayListOf()
}
