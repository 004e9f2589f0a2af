/*
 * Holds the created id, defaulting to 0; only this class assigns it.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiCreateResultModel {
    var userZiWeiId: Long = 0
        private set
}
