/*
 * Serializable age, year and ganZhi record with a mutable select flag, which data-class equality
 * also compares.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

data class LiuNian(val age: Int, val ganZhi: String, val year: Int, var select: Boolean=false):
    Serializable {


}
