/*
 * Serializable record of a name plus main/guest and jiaLin text, with a lookup that turns a LiuQi
 * name into a color resource id.
 */
package com.telmerel.sixjfkd.entity

import com.telmerel.sixjfkd.R
import java.io.Serializable

class LiuQiModel : Serializable {
    var name = ""
    var main: String = ""//爻初主客
    var guest: String = ""
    var jiaLinMid: String = ""//爻初驾临
    var jiaLinAfter: String = ""


    /**
     * Unmatched text falls back to R.color.black.
     */
    fun getColorIntByLiuQi(text: String) = when (text) {
        "厥阴风木" -> R.color.red2
        "少阳相火" -> 2131099751
        "少阴君火" -> 2131099752
        "太阴湿土" -> R.color.green
        "太阳寒水" -> R.color.blue
        "阳明燥金" -> R.color.yellow
        else -> R.color.black
    }

}
