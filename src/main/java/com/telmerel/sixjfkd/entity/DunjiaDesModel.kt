/*
 * Holds one key and value string pair, both defaulting to empty.
 */
package com.telmerel.sixjfkd.entity

class DunjiaDesModel {
    var key: String = ""
    var value: String = ""
}
