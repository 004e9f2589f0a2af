/*
 * Pairs an integer gongId with a result string, defaulting to zero and empty.
 */
package com.telmerel.sixjfkd.entity

class YueJiangSequenceModel {
    var gongId:Int=0
    var result:String=""
}
