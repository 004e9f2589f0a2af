/*
 * The code starts at -1, not 0 as in the other responses, and comes with a message and a list of
 * CompassModel.
 */
package com.telmerel.sixjfkd.entity

class CompassListModel {
    var code = -1
    var msg = ""
    var data: MutableList<CompassModel> = mutableListOf()
}
