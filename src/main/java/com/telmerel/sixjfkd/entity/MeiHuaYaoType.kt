/*
 * Two line kinds, each carrying a Chinese title string.
 */
package com.telmerel.sixjfkd.entity

enum class MeiHuaYaoType(val title: String) {
    LESS_YANG("少阳"),
    LESS_YIN("少阴");
}
