/*
 * Holds a single flag, isShowVipDown, which is false unless set.
 */
package com.telmerel.sixjfkd.entity

class UserIsPayModel {
    var isShowVipDown: Boolean = false
}
