package com.telmerel.sixjfkd.entity

/**
 * 四柱干支表的一行：依次为年、月、日、时柱的值（标题行、天干行或地支行）
 */
class SiZhuGanZhiBasicInfoModel(
    var yearValue: String,
    var monthValue: String,
    var dayValue: String,
    var hourValue: String
)
