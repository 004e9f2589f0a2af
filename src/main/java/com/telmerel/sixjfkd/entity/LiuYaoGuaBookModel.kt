/*
 * Serializable book entry whose getters build a display title and display content from its text
 * fields, skipping any blank parts.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class LiuYaoGuaBookModel : Serializable {
    var id: Long = 0L
    var type: Int = 0
    var bookName: String = ""
    var guaName: String = ""
    var guaTitle: String = ""
    var guaStructure: String = ""
    var bodyText: String = ""
    var tableLeftText: String? = ""
    var tableRightText: String? = ""

    fun getDisplayTitle(defaultTitle: String): String {
        val nameParts = listOf(guaName, guaTitle).filter { it.isNotBlank() }
        // Name and title are joined with no separator, and defaultTitle is used when both are
        // blank; for example, "A" and "B" with a blank structure give "AB".
        val name = nameParts.joinToString("").ifBlank { defaultTitle }
        return listOf(name, guaStructure).filter { it.isNotBlank() }.joinToString(" ")
    }

    val displayBookName: String
        get() = bookName

    val displayContent: String
        get() {
            // Null table texts are treated as empty, so they drop out along with blank parts, and
            // what remains is separated by blank lines.
            val parts = listOf(bodyText, tableLeftText.orEmpty(), tableRightText.orEmpty())
                .filter { it.isNotBlank() }
            return parts.joinToString("\n\n")
        }
}
