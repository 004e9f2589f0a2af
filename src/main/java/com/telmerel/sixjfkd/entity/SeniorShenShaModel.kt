/*
 * Groups SeniorShenShaChildModel entries under a title string.
 */
package com.telmerel.sixjfkd.entity

class SeniorShenShaModel {
    var title: String = ""

    var list: ArrayList<SeniorShenShaChildModel> = ArrayList()
}
