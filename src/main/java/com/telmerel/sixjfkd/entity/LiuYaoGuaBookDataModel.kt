/*
 * Holds the original and changed hexagram book groups; callers pick one list by flag or ask
 * whether either has entries.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

class LiuYaoGuaBookDataModel : Serializable {
    /**
     * 本卦
     */
    var originalGua = arrayListOf<LiuYaoGuaBookGroupModel>()

    /**
     * 变卦
     */
    var changeGua = arrayListOf<LiuYaoGuaBookGroupModel>()

    /**
     * Returns the stored list itself, so edits by callers change this model.
     */
    fun getGroups(showChangeGua: Boolean): ArrayList<LiuYaoGuaBookGroupModel> {
        return if (showChangeGua) changeGua else originalGua
    }

    fun hasContent(): Boolean {
        return originalGua.isNotEmpty() || changeGua.isNotEmpty()
    }
}
