/*
 * Carries chart input between screens through a Bundle: toBundle writes each field under its own
 * name as the key, and fromBundle reads the same keys back, so the two key lists must stay in
 * step.
 */
package com.telmerel.sixjfkd.entity

import android.os.Bundle

/**
 * 紫微斗数输入参数数据类
 */
data class ZiWeiInputParams(
    val ziWeiName: String = "",
    val isSaveCase: String = "0",
    val solarCalendar: String = "",
    val solarTime: String = "",
    val address: String = "",
    val latitude: String = "",
    val longitude: String = "",
    val sex: String = "",
    val isDST: String = "0",
    val isSplitZiShi: String = "0",
    val isAnimalLiChun: String = "0",
    val groupId: Long = 0L
) {
    companion object {
        /**
         * 从Bundle创建ZiWeiInputParams
         */
        fun fromBundle(bundle: Bundle): ZiWeiInputParams {
            // A missing key falls back to the same default as the constructor, so flags become "0"
            // and text fields become empty.
            return ZiWeiInputParams(
                ziWeiName = bundle.getString("ziWeiName") ?: "",
                isSaveCase = bundle.getString("isSaveCase") ?: "0",
                solarCalendar = bundle.getString("solarCalendar") ?: "",
                solarTime = bundle.getString("solarTime") ?: "",
                address = bundle.getString("address") ?: "",
                latitude = bundle.getString("latitude") ?: "",
                longitude = bundle.getString("longitude") ?: "",
                sex = bundle.getString("sex") ?: "",
                isDST = bundle.getString("isDST") ?: "0",
                isSplitZiShi = bundle.getString("isSplitZiShi") ?: "0",
                isAnimalLiChun = bundle.getString("isAnimalLiChun") ?: "0",
                groupId = bundle.getLong("groupId", 0L)
            )
        }
    }

    /**
     * 转换为Bundle
     */
    fun toBundle(): Bundle {
        // Every value goes in as a string except groupId, which uses putLong; fromBundle must read
        // it with getLong, since a mismatched getter returns the default.
        return Bundle().apply {
            putString("ziWeiName", ziWeiName)
            putString("isSaveCase", isSaveCase)
            putString("solarCalendar", solarCalendar)
            putString("solarTime", solarTime)
            putString("address", address)
            putString("latitude", latitude)
            putString("longitude", longitude)
            putString("sex", sex)
            putString("isDST", isDST)
            putString("isSplitZiShi", isSplitZiShi)
            putString("isAnimalLiChun", isAnimalLiChun)
            // A groupId of 0 is stored as well, so a round trip yields 0 whether or not it was
            // set.
            putLong("groupId", groupId)
        }
    }
}
