package com.telmerel.sixjfkd.entity

/**
 * 奇门流年每一年的数据
 */
class QiMenLiuNianModel {

    //流年地支
    var liuNianDiZhi: String = ""

    //年份
    var liuNianYear: String = ""

    //转盘星
    var liuNianZhuXinStr: String = ""

    //伏吟星
    var liuNianFuXinStr: String = ""

    //年龄
    var liuNianAge: String = ""

    //哪一年
    var liuNianIndex: String = ""

    //流年天干
    var liuNianTianGan: String = ""
}
