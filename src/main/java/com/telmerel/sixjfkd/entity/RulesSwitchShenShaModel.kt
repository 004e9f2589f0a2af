/*
 * Holds one shen sha rule's default settings (ruleType, siZhuIndex, toPosition, resultDataList)
 * next to a user-editable copy of each, and formats the user copy as display text.
 * resetUserSettingParams copies the defaults into the user fields. clearUserSettingByType blanks
 * the user location and the value2 fields. getUserLocation, getUserResultDataListText and
 * getUserRuleTypeText build strings from the user fields through the label maps in WuXingUtils.
 * Both the class and its nested item model implement Serializable.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.core.helper.WuXingUtils
import java.io.Serializable

class RulesSwitchShenShaModel:Serializable {
    var id: Long = 0;
    var ruleType: Int = 0;
    var userRuleType: Int = 0;
    var setingId: Int = 1;
    var type: Int = 1;
    var shenShaName: String = "";
    var sexYang: String = "";
    var sexYin: String = "";
    var isCanChange: Int = 1;
    var siZhuIndex: String = "";
    var toPosition: String = "";
    var resultDataList: ArrayList<SetShenShaGanZhiModel> = ArrayList();

    var userSiZhuIndex: String = "";
    /**
     * Nullable, unlike the other user fields; getUserToPositionText turns null into an empty
     * string.
     */
    var userToPosition: String? = "";
    var userResultDataList: ArrayList<SetShenShaGanZhiModel> = ArrayList();

    private fun getUserSiZhuIndexText(): String {
        return parseShenShaLocation(userSiZhuIndex, WuXingUtils.unitLabels)
    }

    private fun getUserSiZhuIndexText1(): String {
        return parseShenShaLocation(userSiZhuIndex, WuXingUtils.pillarLabels)
    }

    private fun getUserToPositionText(): String {
        return userToPosition?.let { parseShenShaLocation(it, WuXingUtils.unitLabels) } ?: ""
    }

    // Maps the comma-separated keys to their labels and joins the non-empty ones
    private fun parseShenShaLocation(
        s: String,
        v: Map<String, String>
    ): String {
        // Example: "a,,b" with a map holding only a gives the keys a and b, drops b as unmapped
        // and returns a's label. An empty input becomes one empty key, which is skipped, so the
        // result is "".
        val array = s.split(",")
        val l1= ArrayList<String>()
        array.forEach {
            if(it.isNotEmpty()) l1.add(it)
        }

        val l2= ArrayList<String>()
        l1.forEach {
            v[it]?.let { it1 -> l2.add(it1) }
        }

        val l3= ArrayList<String>()
        l2.forEach {
            if(it.isNotEmpty()) l3.add(it)
        }
        return l3.joinToString(separator = "\u3001")
    }

    /**
     * Leaves userRuleType and every item's value untouched, so the items stay in the list with
     * only value2 blanked.
     */
    fun clearUserSettingByType(){
        userToPosition=""
        userSiZhuIndex=""
        userResultDataList.forEach {
            it.value2=""
        }
    }

    fun getUserLocation(): String {
        // Rule type 13, the same check as isGanZhiYiZhu, uses pillarLabels and ignores
        // userToPosition.
        if(userRuleType==13){
            return getUserSiZhuIndexText1()
        }else{
            var toPositionText=getUserToPositionText()
            var siZhuIndexText=getUserSiZhuIndexText()
            if(toPositionText.isEmpty()){
                return siZhuIndexText
            }else{
                // Example: labels A and B give "A-B". An empty siZhuIndex label with a non-empty
                // position still gives "-B".
                return "$siZhuIndexText-$toPositionText"
            }
        }
    }

    fun getUserResultDataListText(): String {
        // Items with an empty value2 are dropped. Value "x" with value2 "y" gives "x-y", and value
        // "" with value2 "y" gives "y". The results are joined with a fullwidth comma.
        val l1 = userResultDataList.map {
            if (it.value.isNotEmpty() && it.value2.isNotEmpty()) {
                "${it.value}-${it.value2}"
            } else if (it.value2.isNotEmpty()) {
                it.value2
            } else null
        }.filterNotNull()
        return l1.joinToString(separator = "\uff0c")
    }

    fun getUserRuleTypeText(): String {
        // Returns "" when the map has no entry for the type.
        return WuXingUtils.ganZhiIndexMap.get(userRuleType) ?: ""
    }

    fun isGanZhiYiZhu(): Boolean {
        return userRuleType == 13
    }


    /**
     * Overwrites all four user fields, discarding earlier user edits.
     */
    fun resetUserSettingParams() {
        userRuleType=ruleType;
        userSiZhuIndex=siZhuIndex;
        userToPosition=toPosition;
        // Copies of the defaults, so clearing value2 afterwards leaves resultDataList as it was.
        userResultDataList=resultDataList.mapTo(ArrayList()) { SetShenShaGanZhiModel(it.value, it.value2) };
    }

    /**
     * value2 is the part that clearUserSettingByType blanks, and it must be non-empty for
     * getUserResultDataListText to show the item.
     */
    class SetShenShaGanZhiModel(var value: String = "", var value2: String = "") : Serializable
}
