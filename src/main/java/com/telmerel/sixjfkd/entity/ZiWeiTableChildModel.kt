/*
 * Holds one mutable string that defaults to "/" when no value is given.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiTableChildModel(value: String = "/") {
    var value:String

    init {
        this.value = value
    }
}
