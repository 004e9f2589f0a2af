/*
 * Holds a titled group of child rows, plus a type that defaults to 1.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiTableParentModel(var title: String, var listChild: MutableList<ZiWeiTableChildModel>, var type:Int = 1)
