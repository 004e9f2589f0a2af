/*
 * Serializable leaf node for BaseNode-based adapter lists that carries a display title and a
 * childType string.
 */
package com.telmerel.sixjfkd.entity

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

class CheckWelleVikChildModel(var title: String, var childType: String) : BaseNode(), Serializable {

    // 子项没有下级节点
    override val childNode: MutableList<BaseNode>?
        get() = null
}
