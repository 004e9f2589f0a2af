/*
 * Holds update data; every field defaults to zero or empty.
 */
package com.telmerel.sixjfkd.entity

/**
 * 版本更新信息：isRenew为1时强制更新
 */
class AppUpdateModel {
    var isRenew: Int = 0
    var apkUrl: String = ""
    var versionName: String = ""
    var renewContent: String = ""
}
