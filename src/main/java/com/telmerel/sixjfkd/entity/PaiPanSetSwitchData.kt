package com.telmerel.sixjfkd.entity

import java.util.ArrayList

/**
 * PaiPanSetSwitchData描述:排盘页-设置开关
 */
class PaiPanSetSwitchData {

    /**
     * 整体排序
     */
    var formatWholeSort = RulesSwitchModel()

    /**
     * 四柱排序
     */
    var  formatSiZhuSort = RulesSwitchModel()

    /**
     * 大小运顺逆排序
     */
    var formatSuiYunSort = RulesSwitchModel()

    /**
     * 默认选中排盘tab index
     */
    var formatPaiPanTabIndex = RulesSwitchModel()

    /**
     * 一页大运数量
     */
    var formatDaYunSize = RulesSwitchModel()

    /**
     * 样式设置
     */
    var styleSettingList =  ArrayList<RulesSwitchModel>()

    /**
     * 主星
     */
    var basicZhuXing = RulesSwitchModel()

    /**
     * 藏干
     */
    var basicCangGan = RulesSwitchModel()

    /**
     * 副星
     */
    var basicFuXing = RulesSwitchModel()

    /**
     * 星运
     */
    var basicXingYun = RulesSwitchModel()

    /**
     * 自坐
     */
    var basicZiZuo = RulesSwitchModel()

    /**
     * 空亡
     */
    var basicKongWang = RulesSwitchModel()

    /**
     * 纳音
     */
    var basicNaYin = RulesSwitchModel()

    /**
     * 神煞
     */
    var basicShenSha = RulesSwitchModel()

    /**
     * 原局天干
     */
    var basicYuanJuTg = RulesSwitchModel()

    /**
     * 原局地支
     */
    var basicYuanJuDz = RulesSwitchModel()

    /**
     * 原局自坐
     */
    var basicYuanJuZz = RulesSwitchModel()

    /**
     * 轨迹
     */
    var basicGuJi = RulesSwitchModel()

    /**
     * 主星
     */
    var majorZhuXing = RulesSwitchModel()

    /**
     * 藏干
     */
    var majorCangGan = RulesSwitchModel()

    /**
     * 星运
     */
    var majorXingYun = RulesSwitchModel()

    /**
     * 自坐
     */
    var majorZiZuo = RulesSwitchModel()

    /**
     * 空亡
     */
    var majorKongWang = RulesSwitchModel()

    /**
     * 纳音
     */
    var majorNaYin = RulesSwitchModel()

    /**
     * 旬
     */
    var majorXun = RulesSwitchModel()

    /**
     * 交运
     */
    var majorJiaoYun = RulesSwitchModel()

    /**
     * 起运
     */
    var majorQiYun = RulesSwitchModel()

    /**
     * 五行
     */
    var majorWuXing = RulesSwitchModel()

    /**
     * 流月
     */
    var majorLiuYue = RulesSwitchModel()

    /**
     * 流时
     */
    var majorLiuShi = RulesSwitchModel()

    /**
     * 流日
     */
    var majorLiuRi = RulesSwitchModel()

    /**
     * 大运星运
     */
    var majorDaYunXingYun = RulesSwitchModel()

    /**
     * 流年星运
     */
    var majorLiuNianXingYun = RulesSwitchModel()

    /**
     * 流月星运
     */
    var majorLiuYueXingYun = RulesSwitchModel()

    /**
     * 流日星运
     */
    var majorLiuRiXingYun = RulesSwitchModel()

    /**
     * 流时星运
     */
    var majorLiuShiXingYun = RulesSwitchModel()

    /**
     * 大运神煞
     */
    var majorDaYunShenSha = RulesSwitchModel()

    /**
     * 四柱神煞
     */
    var majorSiZhuShenSha = RulesSwitchModel()

    /**
     * 岁运神煞
     */
    var majorSuiYunShenSha = RulesSwitchModel()

    /**
     * 原局天干
     */
    var majorYuanJuTg = RulesSwitchModel()

    /**
     * 原局地支
     */
    var majorYuanJuDz = RulesSwitchModel()

    /**
     * 原局自坐
     */
    var majorYuanJuZz = RulesSwitchModel()

    /**
     * 岁运天干
     */
    var majorSuiYunTg = RulesSwitchModel()

    /**
     * 岁运地支
     */
    var majorSuiYunDz = RulesSwitchModel()

    /**
     * 岁运自坐
     */
    var majorSuiYunZz = RulesSwitchModel()

    /**
     * 子孙吉利方位
     */
    var majorAuspiciousBirthPosition = RulesSwitchModel()

    /**
     * 喜用神
     */
    var majorXiYonShen = RulesSwitchModel()
}
