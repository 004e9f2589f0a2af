package app.common.utils.report

import app.bazi.core.helper.WuXingUtils

/**
 * 报告类型显示名：reportType 0–6 依次为 总盘、财运、爱情、亲情、父母、事业、婚姻（与报告页签同序）
 */
object ReportTypeUtils {
    fun getTypeValue(reportType: Int): String = WuXingUtils.getFortuneTabName(reportType)
}
