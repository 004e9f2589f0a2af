/*
 * Serializable span from yearStart to yearEnd holding a mutable list of LiuNianChildModel entries,
 * empty by default.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

class LiuNianModel : Serializable {
    var yearStart = ""
    var yearEnd = ""
    var listYear: ArrayList<LiuNianChildModel> = arrayListOf()
}
