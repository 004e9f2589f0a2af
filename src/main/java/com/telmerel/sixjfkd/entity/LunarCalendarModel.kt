/*
 * A node of a nested picker list: the wheel shows lunarValue through provideText, and dataList
 * holds child nodes of the same type.
 */
package com.telmerel.sixjfkd.entity

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import java.io.Serializable

class LunarCalendarModel: Serializable, TextProvider {
    var lunarValue:String=""
    var time:String=""
    var dataList:ArrayList<LunarCalendarModel> = ArrayList()

    override fun provideText(): String {
        return lunarValue
    }
}
