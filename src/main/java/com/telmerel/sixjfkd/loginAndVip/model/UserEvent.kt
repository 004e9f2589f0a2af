/*
 * A mutable event with a tag, a position and an untyped payload.
 */
package com.telmerel.sixjfkd.loginAndVip.model

/**
 * 登录状态变化（登录、退出）事件
 */
class UserEvent {
    var object1: Any? = null
    var tag = 0
    var position = 0
}
