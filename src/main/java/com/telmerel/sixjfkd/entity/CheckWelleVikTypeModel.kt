/*
 * Expandable group node whose children list is supplied at construction, together with a title and
 * an image resource id.
 */
package com.telmerel.sixjfkd.entity

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class CheckWelleVikTypeModel(override val childNode: MutableList<BaseNode>?, var title: String, var imageRes: Int) : BaseExpandNode()
