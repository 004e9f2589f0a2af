/*
 * Collects shared string keys and integer codes in one object, so code that stores a value and
 * code that reads it use the same constant.
 */
package com.telmerel.sixjfkd.entity

object Params {
    const val KEY_SEX = "key_sex"

    const val KEY_NAME = "key_name"
    const val KEY_DATE = "key_date"
    const val KEY_ADDRESS = "key_address"

    const val KEY_POSITION = "key_position"

    const val KEY_LATITUDE = "key_latitude"
    const val KEY_LONGITUDE = "key_longitude"

    const val KEY_DATE_TYPE = "key_date_type"
    const val KEY_INDEX = "key_index"


    const val KEY_GROUP_MODEL = "key_group_model"
    const val KEY_MODEL = "key_model"
    const val KEY_GROUP_SOURCE = "key_group_source"
    const val KEY_SOLAR_TIME = "key_solar_time"
    const val KEY_SOLAR_CALENDAR = "key_solar_calendar"
    const val KEY_IS_DST = "key_is_dst"
    /**
     * The value is key_select_position, which does not follow the constant's name, so readers must
     * use this constant rather than a key typed from the name.
     */
    const val KEY_PAGE_TYPE = "key_select_position"
    const val KEY_IS_SPLIT_ZI_SHI = "key_is_split_zi_shi"
    const val KEY_IS_BA_ZI_LIBRARY = "key_is_ba_zi_library"

    const val KEY_IS_CASE_ID = "key_is_case_id"


    const val KEY_IS_EXAMPLE = "key_is_example"
    const val KEY_CONTENT = "key_content"
    /**
     * Unlike the other keys, this value has no key_ prefix.
     */
    const val KEY_TITLE = "title"
    const val KEY_URL = "key_url"


    const val KEY_CASE_NAME = "key_case_name"



    const val KEY_IS_CAN_USER = "key_is_can_user"

    const val KEY_ID= "key_id"

    const val KEY_TOTAL_COUNT= "key_total_count"

    const val KEY_REMAIN_COUNT = "key_remain_count"

    const val KEY_REPORT_ID = "key_report_id"


    /**
     * The four type codes are not in declaration order: shuai wang 0, ge ju 1, xi 2, ji 3.
     */
    const val TYPE_SHUAI_WANG = 0
    const val TYPE_XI = 2
    const val TYPE_JI = 3
    const val TYPE_GE_JU = 1

    const val KEY_TYPE = "key_type"


    const val orderUrl = "OrderUrl"
    const val payType = "PayType"

    /**
     * 时间选择页类型
     */
    object TimeSelPageType {
        const val TYPE_ZI_WEI_DOU_SHU = 2 // 紫微斗数

        const val TYPE_PAI_PAN = 3 // 排盘

        /**
         * With the default at 1, the page types run from 1 to 3.
         */
        const val TYPE_DEFAULT = 1

    }
}
