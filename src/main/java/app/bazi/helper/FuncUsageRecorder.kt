/*
 * Keeps a daily usage count per feature in LitePal and also reports each use to FuncSwitchUtils.
 * recordFuncCount and queryTodayCount both read the newest row for a name, so one row per feature
 * carries today's count.
 */
package app.bazi.helper

import app.bazi.helper.DateUtils2
import com.telmerel.sixjfkd.entity.ComposingStickCountModel
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import org.litepal.LitePal

/**
 * 功能使用记录器
 */
object FuncUsageRecorder {

    /**
     * 记录功能使用
     */
    fun recordFuncUse(funcEnum: FuncEnum) {
        recordFuncCount(funcEnum.key)
        FuncSwitchUtils.countFuncUse(funcEnum)
    }

    /**
     * 记录功能计数
     */
    fun recordFuncCount(name: String) {
        val model = LitePal.where("funcName = ?", name)
            .order("time desc").findFirst(ComposingStickCountModel::class.java)

        val currentTime = System.currentTimeMillis()
        // A row from an earlier day is reused: its count restarts at 1 and its time moves to now,
        // so yesterday's 5 becomes 1.
        if (model != null) {
            if (DateUtils2.isSameDay(currentTime, model.time)) {
                model.todayCount++
            } else {
                model.todayCount = 1
                model.time = currentTime
            }
            model.saveOrUpdate("id = ?", model.id.toString())
        } else {
            // 初始化模型
            ComposingStickCountModel(currentTime, 1, name).save()
        }
    }

    /**
     * 查询功能计数
     */
    fun queryTodayCount(name: String): Int {
        val model = LitePal.where("funcName = ?", name)
            .order("time desc").findFirst(ComposingStickCountModel::class.java)

        // No row, or a row last changed on another day, counts as 0 uses today.
        return if (model != null && DateUtils2.isSameDay(System.currentTimeMillis(), model.time)) {
            model.todayCount
        } else {
            0
        }
    }

    /**
     * 获取功能今日使用次数
     */
    fun getTodayCountFor(funcEnum: FuncEnum): Int {
        return queryTodayCount(funcEnum.key)
    }
}
