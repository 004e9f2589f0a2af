/*
 * Defines int tags that identify kinds of events. As interface fields they are implicitly public,
 * static and final, and since each is set from a literal, each is a compile-time constant that can
 * serve as a switch case label.
 */
package com.telmerel.sixjfkd.entity.event;

public interface EventTagConfig {

    /**
     * This first group lies between 10001 and 10009 and is not declared in numeric order; 10007 is
     * declared after 10009.
     */
    int TAG_SELECT_CASE = 10001;//选择案例
    int TAG_SYNASTRY_CHART_CREATE_SUCCESS = 10003;//合盘创建成功
    int TAG_COMPOSING_STICK_COUNT_UPDATE = 10005;//堆栈内案例数目更新
    int TAG_CS_DEFAULT_TIME_UPDATE = 10006;//默认时间更新
    int TAG_GROUP_REFRESH = 10008;//分组刷新
    int TAG_REFRESH_CS_REPORT_REQUEST = 10008;//案例分析结果请求刷新
    int TAG_REFRESH_CS_REPORT_UI = 10009;  //案例分析结果界面更新刷新
    int TAG_HOUR_CHANGE = 10007;//时辰选择变化
    int TAG_USER_COMPOSING_CASE_REFRESH = 10009;//案例详情刷新通知

    /**
     * This group spans 99995 to 99999 and descends in declaration order, except that 99996 comes
     * after 99997 to 99999.
     */
    int TAG_REFRESH_USER_ERROR = 99997;//无用户刷新
    int TAG_FINISH_VIP_ACT = 99998;//finish掉vip相关的activity
    int TAG_LOGIN_SUCCESS = 99999;//登录成功

    int TAG_SWITCH_SUCCESS = 99996;//切换成功的通知
    int TAG_REPORT_PAY_SUCCESS = 99995;//生成报告支付成功的通知
    int TAG_LOCATION_PERMISSION = 14124;//检测定位权限

    /**
     * From here values start at 100010 and mostly rise in declaration order; 100017 is declared
     * before 100016, and no constant here has 100029.
     */
    int TAG_PERMISSION_LOCATION = 100010;//是否有定位权限
    int TAG_CANCEL_SEARCH_STATUS = 100011;//关闭查询状态
    int TAG_REFRESH_DUAN_SHI_NOTE = 100012;//刷新备注
    int TAG_REFRESH_CASE_REMARK = 100013;//修改案例备注

    int TAG_MINUTE_CHANGE = 100017;//分钟选择变化

    int TAG_SOLAR_TIME_SWITCH_CHANGE = 100016;//是否使用真太阳时

    int TAG_SWITCH_SI_LING = 100018;
    int TAG_CS_DETAIL_IS_HOLD_ON = 100019;

    int TAG_CS_REPORT_GENERATE_SUCCESS = 100020;//刷新当前案例分析生成结果

    int TAG_SWITCH_CS_GROUP_ID = 100021;//切换当前case的分类id

    int TAG_WU_YUN_LIU_QI_DATA_UPDATE = 100022;//五运六气数据更新

    int TAG_SWITCH_TAB_RECORD = 100023;//切换到记录标签页

    int TAG_MODIFY_GAN_ZHI_SET = 100024;//修改干支流派
    int TAG_MODIFY_CANG_GAN_SET = 100025;//修改藏干流派

    int TAG_SET_SHEN_SHA_TYPE = 100026;  //设置神殺類型

    int TAG_SET_SHEN_SHA_LOCATION = 100027;  //設置神殺方位
    int TAG_SET_SHEN_SHA_GAN_ZHI = 100028;  //設置神殺干支

    int TAG_TO_QM_REFRESH = 100030;
    int TAG_NOTICE_CREATE_SUCCESS = 100031;//创建成功的通知

    int TAG_FINISH_COMPOSING_STICK = 100032;//关闭案例编辑界面

    int TAG_TAI_JI_SET_CHANGE = 100033;//太极设置变化

    int TAG_CS_SAVE_LONG_PICTURE = 100034;//保存测算结果长图
    int TAG_SHARE_H5_IMG = 100035;//分享H5图片
    int TAG_CS_REFRESH_CASE_NAME = 100036;//刷新案例名称

    int TAG_ADD_LUN_CAI_RECORD = 100037;

    int TAG_CS_REPORT_EDIT_SUCCESS = 100038;//报告信息修改成功


    int TAG_LIU_YAO_GROUP_REFRESH = 100039;//六爻卦分组刷新
    int TAG_LIU_YAO_PAI_PAN_SUCCESS = 100040;//六爻排盘成功


    /**
     * This is the highest value in the interface, so 100042 and above match no constant declared
     * here.
     */
    int TAG_MEI_HUA_GROUP_REFRESH = 100041;//梅花起卦分组刷新
}
