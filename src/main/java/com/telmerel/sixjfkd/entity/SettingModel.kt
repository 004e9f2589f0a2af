/*
 * Holds a setting's text, icon resource id and optional description; JvmOverloads gives Java
 * callers a two-argument constructor that leaves desc empty.
 */
package com.telmerel.sixjfkd.entity

class SettingModel @JvmOverloads constructor(var text: String, var iconRes: Int, var desc: String = "")
