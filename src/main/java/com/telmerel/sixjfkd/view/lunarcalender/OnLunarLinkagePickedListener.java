package com.telmerel.sixjfkd.view.lunarcalender;

/**
 * 五联动选择器确定回调
 */
public interface OnLunarLinkagePickedListener {
    /**
     * Arguments follow wheel order: year, month, day, hour, minute.
     */
    void onLinkagePicked(Object first, Object second, Object third, Object fourth, Object fifth);
}
