/*
 * Mutable holder grouping a selected Long, one ComposingStickCaseModel and nine lists of chart
 * rows; every field starts non-null, with lists empty.
 */
package com.telmerel.sixjfkd.entity

class PersonalCalenderBasicInfoModel {
    /**
     * Starts at 0; this class sets no unit or range for it.
     */
    var selectedTime: Long = 0
    var baZiUserCase: ComposingStickCaseModel = ComposingStickCaseModel()
    var leftDataList: ArrayList<BaZiListOnSiZhuModel> = arrayListOf()
    var rightDataList: ArrayList<BaZiListOnSiZhuModel> = arrayListOf()
    var taiMingShengList: ArrayList<BaZiListOnSiZhuModel> = arrayListOf()
    var daYunYearMap: ArrayList<DaYunYearMapModel> = arrayListOf()
    var liuNianDataList: ArrayList<DaYunDataModel> = arrayListOf()
    var liuMonthDataList: ArrayList<DaYunDataModel> = arrayListOf()
    var liuDayDataList: ArrayList<DaYunDataModel> = arrayListOf()
    var liuHourDataList: ArrayList<DaYunDataModel> = arrayListOf()
    /**
     * Plain Int list that starts empty; nothing here ties its entries to the other lists.
     */
    var selectedIndexList: ArrayList<Int> = arrayListOf()
}
