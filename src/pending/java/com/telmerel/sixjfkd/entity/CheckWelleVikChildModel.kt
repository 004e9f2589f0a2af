package com.telmerel.sixjfkd.entity

import i6cajCu10ai6cajCu665u10a.h9pBVu103h9pBVu82du103.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.DTUQAu112DTUQAuaedu112.RuLJQWu100RuLJQWu169u100.WHfR81u101WHfR81u770u101_2
import java.io.Serializable

/**
 * Marked Serializable; both fields it declares are Strings.
 */
class CheckWelleVikChildModel(var title: String, var childType: String) : WHfR81u101WHfR81u770u101_2(), Serializable {

    // 子项没有下级节点
    override fun getChildNode(): MutableList<WHfR81u101WHfR81u770u101_2>? {
        // Null rather than an empty list.
        return null
    }
}
