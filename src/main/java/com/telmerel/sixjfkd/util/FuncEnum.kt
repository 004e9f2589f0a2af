/*
 * Defines named feature and switch entries, each pairing a machine key with a Chinese display
 * label. Callers that hold only a key string turn it back into a constant through the companion
 * lookup. That lookup gives null when no key matches.
 */
package com.telmerel.sixjfkd.util

enum class FuncEnum(val key: String, val value: String) {

    /**
     * Every key here is the constant's name in lowercase, but the key is written out by hand and
     * not derived. Renaming a constant therefore leaves its key unchanged, while editing a key
     * changes what the lookup accepts.
     */
    FUNC_PAI_PAN_COUNT("func_pai_pan_count", "排盘次数"),
    FUNC_PAI_PAN_LIU_YAO("func_pai_pan_liu_yao", "六爻排盘"),
    FUNC_PAI_PAN_MEI_HUA("func_pai_pan_mei_hua", "梅花排盘"),
    FUNC_WU_XING_ZHI_NENG("func_wu_xing_zhi_neng", "五行智能系统"),
    FUNC_SUI_YUN_LIU_YUE("func_sui_yun_liu_yue", "流月"),
    FUNC_SUI_YUN_LIU_RI("func_sui_yun_liu_ri", "流日"),
    FUNC_SUI_YUN_LIU_SHI("func_sui_yun_liu_shi", "流时"),
    FUNC_DOWNLOAD_PAI_PAN("func_download_pai_pan", "下载排盘"),
    FUNC_ANCIENT_BOOK("func_ancient_book", "古籍"),
    FUNC_REN_YUAN_SI_LING("func_ren_yuan_si_ling", "人员司令"),
    FUNC_ANCIENT_BOOK_TRANSLATION("func_ancient_book_translation", "古籍翻译"),
    FUNC_CELESTIAL_VIEW("func_celestial_view", "天体图"),
    FUNC_SMART_FOUR_PILLARS("func_smart_four_pillars", "智能四柱"),
    FUNC_GE_JU("func_ge_ju", "格局"),
    FUNC_DUO_PAN_DUI_BI("func_duo_pan_dui_bi", "多盘对比"),
    FUNC_HE_PAN("func_he_pan", "合盘"),
    FUNC_BA_ZI_LIBRARY("func_ba_zi_library", "名人八字库"),
    FUNC_PERSON_CALENDER("func_person_calender", "个人历"),
    FUNC_PERPETUAL_CALENDER("func_perpetual_calender", "万年历"),
    FUNC_SHEN_SHA_SETING("func_shen_sha_seting", "神煞自定义"),
    FUNC_GAN_ZHI_RELATIONS("func_gan_zhi_relations", "干支关系自定义"),
    FUNC_CANG_GAN_SETING("func_cang_gan_seting", "地支藏干自定义"),
    FUNC_PAI_PAN_SETTING("func_pai_pan_setting", "显示设置"),
    FUNC_SHI_CHEN_XIANG_JIE("func_shi_chen_xiang_jie", "时辰详解"),
    FUNC_PAI_PAN_REPORT("func_pai_pan_report", "案例解析（赠送次数）"),
    FUNC_WU_YUN_LIU_QI("func_wu_yun_liu_qi", "五运六气"),
    FUNC_QI_MENG_DUN_JIA("func_qi_meng_dun_jia", "奇门遁甲"),
    FUNC_JI_RI("func_ji_ri", "吉日"),
    FUNC_JI_SHI("func_ji_shi", "吉时"),
    FUNC_GAO_JI_LUO_PAN("func_gao_ji_luo_pan", "高级罗盘"),
    FUNC_LIU_SHI_SI_GUA("func_liu_shi_si_gua", "六十四卦"),
    FUNC_XING_XIU("func_xing_xiu", "二十八星宿"),
    FUNC_LUN_CAI("func_lun_cai", "八字论财"),
    FUNC_ZI_WEI_DOU_SHU("func_zi_wei_dou_shu", "紫微斗数"),
    FUNC_WEN_ZHEN_LIBRARY("func_wen_zhen_library", "天机六爻书库"),

    /**
     * The switch entries sit in the same enum as the features, so the same lookup finds them. Only
     * their prefix tells them apart.
     */
    SWITCH_OFFICIAL("switch_official", "官网链接"),
    SWITCH_UPDATE_VERSION("switch_update_version", "获取最新版本按钮"),
    SWITCH_INSTALL("switch_install", "长按下载");

    companion object {
        // 按 key 查找对应的枚举，找不到返回 null
        fun findByKey(key: String): FuncEnum? {
            // The lookup is a linear scan over a fresh copy of all constants. It compares
            // case-sensitively, so "FUNC_JI_RI" gives null while "func_ji_ri" gives FUNC_JI_RI.
            // All keys are distinct, so at most one constant can match.
            return values().find { it.key == key }
        }
    }
}
