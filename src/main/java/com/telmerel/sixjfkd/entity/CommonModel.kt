/*
 * A serializable item with an id, title, content, image resource and selection flag. It is built
 * either empty or through the secondary constructor, which takes only id and title as required
 * arguments.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class CommonModel() : Serializable {
    var title: String = ""
    var content: String = ""
    /**
     * The value -1 is also the constructor's default when no image is given.
     */
    var imgRes: Int = -1
    var id: Int = 0
    var isSelect: Boolean = false

    constructor(
        id: Int,
        title: String,
        content: String = "",
        isSelect: Boolean = false,
        imgRes: Int = -1,
    ) : this() {
        this.id = id
        this.title = title
        this.content = content
        this.isSelect = isSelect
        this.imgRes = imgRes
    }
}
