package com.telmerel.sixjfkd.entity

/**
 * Every field starts as an empty string, never null, so a value that is never set reads as "".
 */
class WuYunLiuQiModel {
    var id: String =""
//    农历年份
    var year: String =""
//    农历月份
    var month: String =""
//    农历日期
    var day: String =""
//    农历
    var nongLi: String =""
//    中运
    var zhongYun: String =""
//    上运
    var shangYun: String =""
//    司天
    var siTian: String =""
//    在泉
    var zaiQuan: String =""
//    运气主从
    var yunQiZhuCong: String =""
//    运气顺逆
    var yunQiShunNi: String =""
//    运气同化
    var yunQiTonHua: String =""
//    中运
    var wuYunZhongYun: String =""
//    主运
    var wuYunZhuYun: String =""
//    五运
    var wuyun: String =""
//    六气
    var liuqi: String =""
    var yearAnalysis: String =""
    var yunqiAnalysis: String =""
    var wuyunAnalysis: String =""
    var liuqiAnalysis: String =""
}
