package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * SwitchSettingModel描述:排盘页-设置开关的当前取值（formatSettingMap），每项存用户设置的 userRuleSwitch，
 * 1 为开启；未下发时按系统默认开启
 */
class SwitchSettingModel : Serializable {
    var formatWholeSort: Int = 1 // 整体排序
    var formatSiZhuSort: Int = 1 // 四柱排序
    var formatSuiYunSort: Int = 1 // 大小运顺逆排序
    var formatPaiPanTabIndex: Int = 1 // 默认选中排盘tab index
    var formatDaYunSize: Int = 1 // 一页大运数量
    var basicZhuXing: Int = 1 // 主星
    var basicCangGan: Int = 1 // 藏干
    var basicFuXing: Int = 1 // 副星
    var basicXingYun: Int = 1 // 星运
    var basicZiZuo: Int = 1 // 自坐
    var basicKongWang: Int = 1 // 空亡
    var basicNaYin: Int = 1 // 纳音
    var basicShenSha: Int = 1 // 神煞
    var basicYuanJuTg: Int = 1 // 原局天干
    var basicYuanJuDz: Int = 1 // 原局地支
    var basicYuanJuZz: Int = 1 // 原局自坐
    var basicGuJi: Int = 1 // 轨迹
    var majorZhuXing: Int = 1 // 主星
    var majorCangGan: Int = 1 // 藏干
    var majorXingYun: Int = 1 // 星运
    var majorZiZuo: Int = 1 // 自坐
    var majorKongWang: Int = 1 // 空亡
    var majorNaYin: Int = 1 // 纳音
    var majorXun: Int = 1 // 旬
    var majorJiaoYun: Int = 1 // 交运
    var majorQiYun: Int = 1 // 起运
    var majorWuXing: Int = 1 // 五行
    var majorLiuYue: Int = 1 // 流月
    var majorLiuShi: Int = 1 // 流时
    var majorLiuRi: Int = 1 // 流日
    var majorDaYunXingYun: Int = 1 // 大运星运
    var majorLiuNianXingYun: Int = 1 // 流年星运
    var majorLiuYueXingYun: Int = 1 // 流月星运
    var majorLiuRiXingYun: Int = 1 // 流日星运
    var majorLiuShiXingYun: Int = 1 // 流时星运
    var majorDaYunShenSha: Int = 1 // 大运神煞
    var majorSiZhuShenSha: Int = 1 // 四柱神煞
    var majorSuiYunShenSha: Int = 1 // 岁运神煞
    var majorYuanJuTg: Int = 1 // 原局天干
    var majorYuanJuDz: Int = 1 // 原局地支
    var majorYuanJuZz: Int = 1 // 原局自坐
    var majorSuiYunTg: Int = 1 // 岁运天干
    var majorSuiYunDz: Int = 1 // 岁运地支
    var majorSuiYunZz: Int = 1 // 岁运自坐
    var majorAuspiciousBirthPosition: Int = 1 // 子孙吉利方位
    var majorXiYonShen: Int = 1 // 喜用神

    var colorSiZhuWuXing: Int = 1 // 四柱干支按五行着色
    var colorCangGanWuXing: Int = 1 // 藏干按五行着色
    var colorSuiYunWuXing: Int = 1 // 岁运干支按五行着色
    var familySiZhuTgDz: Int = 1 // 四柱天干地支字形：0 全部正体，否则阴干阴支用斜体
}
