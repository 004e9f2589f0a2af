package app.almanac.lunar

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import org.threeten.bp.LocalDate

/**
 * 干支日历计算：公历日的日干支、与排盘时间比较日期、两个农历日期相隔的岁数与月数
 */
object GanZhiCalc {

    /** 公历日的日柱，下标0为天干、1为地支 */
    fun ganZhiOf(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.dayGan, lunar.dayZhi)
    }

    /**
     * solarTime 早于 localDate 为负，同一天为0，晚于（localDate 在出生前）为正。solarTime 以“yyyy-MM-dd”开头，
     * 无法解析时按相同处理。
     */
    fun compareDate(solarTime: String, localDate: LocalDate): Int {
        val solarDate = try {
            LocalDate.parse(solarTime.take(10))
        } catch (e: Exception) {
            return 0
        }
        return solarDate.compareTo(localDate).coerceIn(-1, 1)
    }

    /**
     * 从 birthDate 到 selDate 满了几岁又几个月（农历月，闰月与所闰之月同计），未到生日的日子不算满月。
     */
    fun calculateAge(selDate: Lunar, birthDate: Lunar): Pair<Int, Int> {
        var months = (selDate.year - birthDate.year) * 12 +
                (Math.abs(selDate.month) - Math.abs(birthDate.month))
        if (selDate.day < birthDate.day) {
            months -= 1
        }
        if (months < 0) {
            return Pair(0, 0)
        }
        return Pair(months / 12, months % 12)
    }
}
