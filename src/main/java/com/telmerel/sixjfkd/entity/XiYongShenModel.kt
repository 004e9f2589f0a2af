/*
 * Serializable holder of a title, a xiYonShen value and its analysis.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class XiYongShenModel:Serializable {
    var title:String=""
    var xiYonShen:String=""
    var xiYonShenAnalysis:String=""
}
