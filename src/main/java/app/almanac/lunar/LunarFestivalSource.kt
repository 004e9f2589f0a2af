package app.almanac.lunar

/**
 * 日历格子里的节日名：格子只放得下四个字
 */
object LunarFestivalSource {
    private const val MAX_LENGTH = 4

    /** 只留下四个字以内的节日，顺序不变 */
    fun filterFestivals(festivals: List<String>): List<String> {
        return festivals.filter { it.isNotEmpty() && it.length <= MAX_LENGTH }
    }

    /**
     * 把节日名缩到四个字以内：先去掉末尾的“节”或“日”，仍然过长的取前四个字。
     */
    fun mapFestivals(festivals: List<String>): List<String> {
        return festivals.filter { it.isNotEmpty() }.map { name ->
            var short = name
            if (short.length > MAX_LENGTH && (short.endsWith("节") || short.endsWith("日"))) {
                short = short.dropLast(1)
            }
            short.take(MAX_LENGTH)
        }
    }
}
