/*
 * Wraps the relation lists in a nested holder; obj and both of its lists start as empty instances,
 * not null.
 */
package com.telmerel.sixjfkd.entity

/**
 * api/paiPan/getGanZhiRelationList 的返回：obj 中为四柱天干、地支之间的关系列表。
 */
class GanZhiRelationResp {
    var code: Int = 0
    var msg: String = ""
    var obj: GanZhiRelationObj = GanZhiRelationObj()

    class GanZhiRelationObj {
        var tianGanRelation: ArrayList<SiZhuGanZhiModel> = ArrayList()
        var diZhiRelation: ArrayList<SiZhuGanZhiModel> = ArrayList()
    }
}
