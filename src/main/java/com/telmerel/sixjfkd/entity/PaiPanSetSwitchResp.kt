/*
 * Wraps a status code, message and switch-settings payload, each with a non-null default.
 */
package com.telmerel.sixjfkd.entity

/**
 * PaiPanSetSwitchResp描述:排盘页-设置开关
 */
class PaiPanSetSwitchResp {
    /**
     * code : 0
     * msg :
     * obj : {}
     */
    var  code = 0
    var  msg = ""
    var  obj =  PaiPanSetSwitchData()
}
