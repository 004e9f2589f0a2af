/*
 * Holds three serializable relation strings, tianGan, diZhi and ganZhi, each defaulting to empty.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class DaYunGanZhiRelationModel : Serializable {
    var tianGanRelation = ""
    var diZhiRelation = ""
    var ganZhiRelation = ""
}
