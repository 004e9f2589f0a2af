package app.bazi.core.helper

/**
 * 排盘信息页各名词说明的文字（html，供 HtmlParaphraseDialog 展示），与 WuXingUtils 的其它说明同用。
 */

/** 性别说明 */
fun WuXingUtils.getGenderOrderTip(): String =
    "当成命造六亲、五行生克关系，均是基于命主的性别进行分析。因此，性别对命局分析十分重要。"

/** 闰月说明 */
fun WuXingUtils.getLeapMonthRule(): String =
    "闰月是根据农历制定特殊规则，某个时间段的月时干支会使用上个月的干支进行排盘，称为闰月。"

/** 真太阳时说明 */
fun WuXingUtils.getTrueSolarTime(): String =
    "真太阳时是以当地经度和时差对原生时辰进行修正后的时间，修正后时辰可能跟原时辰不同。" +
            "<br/>使用真太阳时进行排盘，往往更加精确。"

/** 五行智能系统说明 */
fun WuXingUtils.getWuxingIntro(): String =
    "五行智能系统根据八字中天干、地支及藏干的五行，统计<b>五行能量</b>、<b>五行个数</b>与<b>藏干数</b>，" +
            "<br/>并按同党（生扶日主的五行）与异党（克泄耗日主的五行）的比例给出旺衰、格局与喜忌参考。"

/** 五行智能系统说明（标题栏入口） */
fun WuXingUtils.getWuXingTip(): String = getWuxingIntro()
