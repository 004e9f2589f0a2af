/*
 * Holds one almanac row's title, value, description and jiStatus text; getJiStatusImageRes turns
 * the status into a resource id.
 */
package com.telmerel.sixjfkd.entity

import android.text.TextUtils

class ChineseAlmanacFiveListModel(var title: String,var value: String,var valueDesc: String, var jiStatus: String) {

    // 根据吉凶状态返回对应的图标资源
    fun getJiStatusImageRes() : Int{
        // Matching uses exact string equality, so any status other than 凶 or 平, including empty
        // text, falls to the else id.
        return when {
            TextUtils.equals(jiStatus, "凶") -> {
                2131624175
            }
            TextUtils.equals(jiStatus, "平") -> {
                2131624311
            }
            else -> {
                2131624250
            }
        }
    }

}
