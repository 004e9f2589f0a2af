/*
 * Plain mutable record with a numeric id and three text fields defaulting to empty.
 */
package com.telmerel.sixjfkd.entity

class QiongTongBaoJianModel {
    var id:Long = 0;
    var name:String = ""
    var sentence:String = ""
    var translate:String = ""
}
