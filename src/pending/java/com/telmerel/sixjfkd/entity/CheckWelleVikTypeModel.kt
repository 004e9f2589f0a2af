package com.telmerel.sixjfkd.entity

import i6cajCu10ai6cajCu665u10a.h9pBVu103h9pBVu82du103.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.DTUQAu112DTUQAuaedu112.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100
import i6cajCu10ai6cajCu665u10a.h9pBVu103h9pBVu82du103.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.DTUQAu112DTUQAuaedu112.RuLJQWu100RuLJQWu169u100.WHfR81u101WHfR81u770u101_2

/**
 * The child list is kept by reference and returned as given, so later changes to it show through;
 * null passes through unchanged.
 */
class CheckWelleVikTypeModel(private val childNode: MutableList<WHfR81u101WHfR81u770u101_2>?, var title: String, var imageRes: Int) : RuLJQWu100RuLJQWu169u100() {
    override fun getChildNode(): MutableList<WHfR81u101WHfR81u770u101_2>? {
        return childNode
    }
}
