/*
 * Named group of typed book lists; lookups scan data in order and take the first match.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

class LiuYaoGuaBookGroupModel : Serializable {
    var name: String = ""
    var data = arrayListOf<LiuYaoGuaBookTypeModel>()

    /**
     * An unknown typeValue yields a new empty list.
     */
    fun getBookList(typeValue: Int): ArrayList<LiuYaoGuaBookModel> {
        return data.firstOrNull { it.typeValue == typeValue }?.data ?: arrayListOf()
    }

    fun getBookName(): String {
        var bookName = name
        // A blank name falls back to the first available book's display name, or else to an empty
        // string.
        if (bookName.isBlank()) {
            bookName = getFirstBook()?.displayBookName.orEmpty()
        }
        return bookName
    }

    fun getFirstBook(): LiuYaoGuaBookModel? {
        return data.firstOrNull { it.data.isNotEmpty() }?.data?.first()
    }
}
