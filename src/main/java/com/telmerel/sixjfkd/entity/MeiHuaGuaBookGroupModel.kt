/*
 * Groups books into typed lists and finds the books of one type, the first book, or a display
 * name.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaGuaBookGroupModel : Serializable {
    var name: String = ""
    var data: ArrayList<MeiHuaGuaBookTypeModel> = ArrayList()

    fun getBookList(type: Int): ArrayList<MeiHuaGuaBookModel> {
        return data.firstOrNull { it.getTypeValue() == type }?.data ?: arrayListOf()
    }

    fun getFirstBook(): MeiHuaGuaBookModel? {
        return data.firstOrNull { typeModel ->
            typeModel.data.isNotEmpty()
        }?.data?.firstOrNull()
    }

    /**
     * A blank name falls back to the first book of the first non-empty list, or to empty when
     * every list is empty.
     */
    fun getBookName(): String = name.ifBlank { getFirstBook()?.getDisplayBookName().orEmpty() }
}
