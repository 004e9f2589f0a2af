/*
 * Holds one step's names and works out its two colour resource ids on every read from the tone
 * characters in main and guest.
 */
package com.telmerel.sixjfkd.entity

import com.telmerel.sixjfkd.R
import java.io.Serializable

/**
 * 五运中的一步运：name 为运名，main 为主运，guest 为客运（如“太角”“少徵”）；颜色按五音所属五行取。
 */
class FiveMovementsModel : Serializable {
    var name: String = ""
    var main: String = ""//主运
    var guest: String = ""//客运

    val mainColor: Int
        get() = getColorIntByWuYin(main)

    val guestColor: Int
        get() = getColorIntByWuYin(guest)

    /**
     * 角属木、徵属火、宫属土、商属金、羽属水；无法识别时为灰色。
     */
    fun getColorIntByWuYin(text: String) = when {
        text.contains("角") -> R.color.color_wood
        // Either 徵 or 徽 gives fire. Branches are checked in order and the first match wins, so
        // text holding both 角 and 宫 gets the wood colour.
        text.contains("徵") || text.contains("徽") -> R.color.color_fire
        text.contains("宫") -> R.color.color_earth
        text.contains("商") -> R.color.color_gold
        text.contains("羽") -> R.color.color_water
        else -> R.color.gray_95
    }
}
