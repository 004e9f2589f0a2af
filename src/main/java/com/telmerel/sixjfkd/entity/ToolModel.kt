/*
 * Describes one tool entry through id, status, package, channel, download and icon strings.
 * iconRes and pageType default to -1 when unset.
 */
package com.telmerel.sixjfkd.entity

class ToolModel {
    var id: Long = 0

    var status: Int = 0

    var appid: String = ""

    var packageName: String = ""

    var channel: String = ""

    var downloadUrl: String = ""

    var channelPackageName: String = ""

    var icon: String = ""

    var jumpType: String = ""

    var iconRes: Int = -1
    var pageType: Int= -1
}
