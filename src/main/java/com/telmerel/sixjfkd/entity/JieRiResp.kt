/*
 * Response with grouped day lists; getJieRiListByTypeName flattens every group whose type name
 * matches into one list, keeping the original order.
 */
package com.telmerel.sixjfkd.entity

class JieRiResp {
    var code = 0
    var msg = ""
    var obj: List<JieRiData> = emptyList()
    companion object {
        const val TYPE_24_JIE_QI = "二十四节气"
        const val TYPE_HOLIDAY = "法定节假日"
    }

    /**
     * Returns an empty list when nothing matches; several groups with the same name are
     * concatenated.
     */
    fun getJieRiListByTypeName(typeName: String): List<JieRiModel> {

        val tempList = ArrayList<JieRiData>()
        for (item in obj) {
            if (item.typeName == typeName) {
                tempList.add(item)
            }
        }

        val dataList = ArrayList<JieRiModel>()
        for (item in tempList) {
            dataList.addAll(item.data)
        }
        return dataList
    }
}
