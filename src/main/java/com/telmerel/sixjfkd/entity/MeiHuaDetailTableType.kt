/*
 * Integer tags for table section kinds, stored in MeiHuaDetailTableParentModel.type; no constant
 * has the value 3.
 */
package com.telmerel.sixjfkd.entity

object MeiHuaDetailTableType {
    const val DEFAULT = 1
    const val GAN_ZHI = 2
    const val SHEN_SHA = 4
    const val HEXAGRAM = 5
    const val KONG_WANG = 6
}
