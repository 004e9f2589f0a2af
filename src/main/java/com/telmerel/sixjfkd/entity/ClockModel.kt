/*
 * Pairs a title with a mutable list of DunjiaVosModel entries; both start empty.
 */
package com.telmerel.sixjfkd.entity

class ClockModel {
    var title: String = ""
    var vos: MutableList<DunjiaVosModel> = mutableListOf()
}
