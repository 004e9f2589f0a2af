package com.telmerel.sixjfkd.loginAndVip.model

/**
 * 用户信息刷新开始、结束事件
 */
class UserRefreshEvent
