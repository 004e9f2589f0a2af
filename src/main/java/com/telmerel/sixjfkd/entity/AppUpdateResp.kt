/*
 * Wraps the update result; obj starts as an empty AppUpdateModel rather than null.
 */
package com.telmerel.sixjfkd.entity

/**
 * 版本更新接口返回，code为200时obj有效
 */
class AppUpdateResp {
    var code: Int = 0
    var msg: String = ""
    var obj: AppUpdateModel = AppUpdateModel()
}
