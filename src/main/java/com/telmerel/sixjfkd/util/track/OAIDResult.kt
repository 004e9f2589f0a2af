package com.telmerel.sixjfkd.util.track

/**
 * @describe OAID获取结果
 * 封装OAID的三种状态... 是否支持获取、是否处于限制状态、实际的OAID值
 */
class OAIDResult(val isSupported: Boolean, val isLimited: Boolean, val oaId: String?)
