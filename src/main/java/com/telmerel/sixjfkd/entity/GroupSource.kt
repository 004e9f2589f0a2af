/*
 * Each constant bundles the relative endpoint paths one source uses to list, add, rename and
 * delete user case groups and to move a log into another group, plus an integer refresh tag.
 * Callers pick a constant and read its fields rather than building paths themselves.
 */
package com.telmerel.sixjfkd.entity

/**
 * Arguments are positional, so a new entry must give all seven values in the declared field order.
 */
enum class GroupSource(
    val getGroup: String,
    val getGroupAll: String,
    val addGroup: String,
    val updateGroupName: String,
    val delGroup: String,
    val updateLogGroupId: String,
    val refreshTag: Int,
) {

    BA_ZI(
        "api/baZi/getUserCaseGroup",
        "api/baZi/getUserCaseGroupAll",
        "api/baZi/addUserCaseGroup",
        "",
        "api/baZi/delUserCaseGroup",
        "api/baZi/updateCaseOnGroupId",
        10008,
    ),
    LIU_YAO(
        "api/liuYao/getUserLiuYaoGroup",
        "api/liuYao/getUserLiuYaoGroupAll",
        "api/liuYao/addUserLiuYaoGroup",
        "api/liuYao/updateUserLiuYaoGroupName",
        "api/liuYao/delUserLiuYaoGroup",
        "api/liuYao/updateLiuYaoLogGroupId",
        100039
    ),
    MEI_HUA(
        "api/meiHua/getUserMeiHuaGroup",
        "api/meiHua/getUserMeiHuaGroupAll",
        "api/meiHua/addUserMeiHuaGroup",
        "api/meiHua/updateUserMeiHuaGroupName",
        "api/meiHua/delUserMeiHuaGroup",
        "api/meiHua/updateMeiHuaLogGroupId",
        100041
    );
}
