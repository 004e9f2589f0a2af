/*
 * Holds one book entry's gua text fields and joins them into a display title and display content.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaGuaBookModel : Serializable {
    var id: Long = 0
    var type: Int = 0
    var bookName: String = ""
    var guaName: String = ""
    var guaTitle: String = ""
    var guaStructure: String = ""
    var bodyText: String = ""
    var tableLeftText: String? = ""
    var tableRightText: String? = ""

    /**
     * Name and title join with no separator, and defaultTitle is used when both are blank; a
     * non-blank structure then follows after one space.
     */
    fun getDisplayTitle(defaultTitle: String): String {
        val guaNameAndTitle = listOf(guaName, guaTitle)
            .filter { it.isNotBlank() }
            .joinToString("")
        val firstLine = guaNameAndTitle.ifBlank { defaultTitle }
        return listOf(firstLine, guaStructure)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }

    fun getDisplayContent(): String {
        // Null table texts count as empty, and blank parts are dropped before joining with blank
        // lines.
        return listOf(bodyText, tableLeftText.orEmpty(), tableRightText.orEmpty())
            .filter { it.isNotBlank() }
            .joinToString("\n\n")
    }

    fun getDisplayBookName(): String = bookName
}
