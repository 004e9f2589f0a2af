package com.telmerel.sixjfkd.util

/**
 * 检查App版本回调
 */
val CheckAppVersionCallback = { version: Int -> }
