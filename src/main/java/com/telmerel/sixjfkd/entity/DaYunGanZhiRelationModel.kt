package com.telmerel.sixjfkd.entity

/**
 * Each relation text starts empty until a value is assigned.
 */
class DaYunGanZhiRelationModel {
    var tianGanRelation = ""
    var diZhiRelation = ""
    var ganZhiRelation = ""
}
