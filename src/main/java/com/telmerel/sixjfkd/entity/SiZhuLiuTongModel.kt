package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * 四柱流通图中的一柱：天干、地支、主星、副星，以及截脚/盖头等关系。
 */
class SiZhuLiuTongModel(
    var heavenlyStem: String = "",
    var earthlyBranch: String = "",
    var mainStar: String = "",
    var subStar: String = "",
    var restrictiveRelation: String = ""
) : Serializable
