package com.telmerel.sixjfkd.entity

import java.util.ArrayList

/**
 * All fields start empty, never null, until filled in.
 */
class LiuNianModel {
    var yearStart = ""
    var yearEnd = ""
    var listYear: ArrayList<LiuNianChildModel> = arrayListOf()
}
