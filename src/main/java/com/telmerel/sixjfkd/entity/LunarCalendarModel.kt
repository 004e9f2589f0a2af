package com.telmerel.sixjfkd.entity

import com.github.gzuliyujiang.wheelview.contract.TextProvider as GanzhiYears
import java.io.Serializable

/**
 * dataList holds nested children of the same type; the wheel shows lunarValue.
 */
class LunarCalendarModel: Serializable, GanzhiYears {
    var lunarValue:String=""
    var time:String=""
    var dataList:ArrayList<LunarCalendarModel> = ArrayList()

    override fun provideText(): String {
        return lunarValue
    }
}
