/*
 * Describes a group by id, groupName and caseSize, and each getter returns the stored value. It
 * implements Serializable, so instances can go through Java serialization.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class TypeModel: Serializable {

    var caseSize = 0
        get() {
            return field
        }

    var id: Long = 0
        get() {
            return field
        }

    var groupName = ""
        get() {
            return field
        }

    companion object {
        /**
         * Builds a new group on each call, with id 0 and the fixed name 默认分组.
         */
        fun getDefaultGroup(): TypeModel {
            return TypeModel().apply {
                id = 0
                groupName = "默认分组"
            }
        }
    }

}
