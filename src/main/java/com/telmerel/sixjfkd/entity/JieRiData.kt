/*
 * Groups a list of day entries under one type name, empty by default.
 */
package com.telmerel.sixjfkd.entity

class JieRiData {
    var typeName = ""
    var data: List<JieRiModel> = emptyList()
}
