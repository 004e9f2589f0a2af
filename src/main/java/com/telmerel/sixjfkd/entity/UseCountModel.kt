/*
 * Holds four usage counters: freeCount, haveNumber, remainCount and useNumber. Each starts at zero
 * and has a getter that returns the stored value.
 */
package com.telmerel.sixjfkd.entity

class UseCountModel {

    var freeCount = 0
        get() {
            return field
        }

    var haveNumber = 0
        get() {
            return field
        }

    var remainCount = 0
        get() {
            return field
        }

    var useNumber = 0
        get() {
            return field
        }
}
