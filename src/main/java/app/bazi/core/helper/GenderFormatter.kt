package app.bazi.core.helper

/**
 * 性别文字转为接口的 sex 参数：“男”为 0，其它为 1（与 WuXingUtils.getGenderIndex 相同）。
 */
object GenderFormatter {
    fun formatGender(sex: String): Int = WuXingUtils.getGenderIndex(sex)
}
