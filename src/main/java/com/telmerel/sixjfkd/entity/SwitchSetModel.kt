/*
 * Response wrapper with a code, a message and a SwitchSetData instance.
 */
package com.telmerel.sixjfkd.entity

class SwitchSetModel {
    var code = 0
    var msg = ""
    var data = SwitchSetData()
}
