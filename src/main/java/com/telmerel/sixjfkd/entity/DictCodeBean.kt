/*
 * Wraps a code and message around a nested DictCode holding one dictCode string.
 */
package com.telmerel.sixjfkd.entity

class DictCodeBean {
    var code: Int = 0
    var msg: String = ""
    /**
     * Backticks are needed because object is a Kotlin keyword.
     */
    var `object`: DictCode = DictCode()

    class DictCode {
        var dictCode: String = ""
    }
}
