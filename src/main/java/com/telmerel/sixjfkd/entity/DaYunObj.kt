/*
 * Groups DaYunDataModel entries, one relation model, and left and right BaZiListOnSiZhuModel
 * lists, all starting empty.
 */
package com.telmerel.sixjfkd.entity

class DaYunObj {
    var suiYunDataList: ArrayList<DaYunDataModel> = ArrayList()
    var ganZhiRelationsMap: DaYunGanZhiRelationModel = DaYunGanZhiRelationModel()
    var leftDataList: ArrayList<BaZiListOnSiZhuModel> = ArrayList()
    var rightDataList: ArrayList<BaZiListOnSiZhuModel> = ArrayList()
}
