/*
 * Holds one serializable yun row whose selection and xiaoYun flags are private 0/1 Ints reached
 * only through the accessor methods.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * 大运、流年
 */
class DaYunYearMapModel : Serializable {
    /**
     * 是否被选中
     */
    private var isSelect = 0  //1 被选中   0 没有被选中

    private var isXiaoYun = 0  //1 是小运  0 不是小运只是大运

    var yunTianGan = ""//运干

    var daYunYear = ""
    var yunPaiPanData: BaZiListOnSiZhuModel = BaZiListOnSiZhuModel()//运（大运）排盘

    var yunSui: String = "" //岁
    var yunDiZhi: String = "" // 支 地支名称
    /**
     * Stays 10 unless a caller assigns another count.
     */
    var liuNianCount: Int = 10 //流年个数
    /**
     * Only a stored 1 gives true, so 0 or any other number, such as 2, reads as not selected.
     */
    fun getSelect(): Boolean {
        //由Int转化为boolean
        return this.isSelect == 1
    }


    fun isSelect(): Int {
        return this.isSelect
    }

    fun setSelect(isSelect: Int) {
        this.isSelect = isSelect
    }

    fun isXiaoYun(): Int {
        return this.isXiaoYun
    }

    fun setXiaoYun(isXiaoYun: Int) {
        this.isXiaoYun = isXiaoYun
    }


}
