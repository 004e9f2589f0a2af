/*
 * Describes one install guide step; drawableRes defaults to -1.
 */
package com.telmerel.sixjfkd.entity

class InstallGuideModel(
    var stepNum: String = "",
    var title: String = "",
    var content: String = "",
    var drawableRes: Int = -1
) {

}
