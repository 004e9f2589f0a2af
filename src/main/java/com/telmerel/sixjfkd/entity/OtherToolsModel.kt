/*
 * Pairs an id with an image resource; both must be given at construction.
 */
package com.telmerel.sixjfkd.entity

class OtherToolsModel {
    constructor(id: Int, imageRes: Int) {
        this.id = id
        this.imageRes = imageRes
    }

    var id:Int = 0
    var imageRes:Int = 0
}
