package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * @desc Function：四柱对应的八字数据
 */
class BaZiListOnSiZhuModel : Serializable {
    // 类型
    var type = 0
    // 标题
    var title = ""
    // 天干
    var tianGan = ""
    // 地支
    var diZhi = ""
    // 主星
    var zhuXin = ""
    // 副星
    var fuXin = ""
    // 藏干
    var zangGan = ""
    // 星运
    var xinYun = ""
    // 自坐
    var ziZuo = ""

    var ziZuoParaphrase = ""
    // 释义
    var paraphrase = ""
    // 空亡
    var kongWang = ""
    // 纳音
    var naYin = ""
    // 旬
    var xun = ""
    // 神煞
    var shenSha = ""
    // 是否是标题
    var isTitleValue = false

    /**
     * This is kept apart from zangGanCount and is never set from zangGan here.
     */
    var zangGanSize = 1

    var zhuXinStr = ""
    var fuXinStr = ""

    var liuYunXinYun = ""

    // 农历日期
    var itemLunarDate = ""

    /**
     * 获取藏干列表（按换行拆分）
     */
    fun getZangGanList() = zangGan.split("\n")

    /**
     * 藏干的个数
     */
    val zangGanCount get() = getZangGanList().size

    /**
     * An empty fuXin still gives one empty entry, because split always returns at least one
     * element; zangGanCount behaves the same way.
     */
    val fuXingList get() = fuXin.split("\n")

    val shenShaVoList = ArrayList<ShenShaDataModel>()

    // 神煞个数
    val shenShaCount get() = shenShaVoList.size
}
