package com.telmerel.sixjfkd.entity.event

/**
 * 事件的ID值
 */
object ZiWeiEventTagConfig {
    /**
     * 紫薇分组刷新
     */
    const val TAG_ZI_WEI_GROUP_REFRESH = 100040

    /**
     * 紫薇记录刷新
     */
    const val TAG_ZI_WEI_RECORD_REFRESH = 100041
}
