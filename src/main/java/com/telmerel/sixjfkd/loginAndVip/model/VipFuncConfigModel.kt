/*
 * Serializable data class holding one membership benefit: its app, key, name, icon, image, jump
 * target and creation time, plus separate display-status strings for advanced members, foundation
 * members and non-members.
 */
package com.telmerel.sixjfkd.loginAndVip.model

import java.io.Serializable

data class VipFuncConfigModel(
        val id: Int,
        val appid: String,
        val appName: String,
        val equityKey:String,//	权益标识
        val equityName:String,//	权益名称
        val equityIcon:String,//	权益图标
        val equityImg:String,//	权益大图
        val equityTarget:String,//	功能跳转标识
        val status:Int,
        val createTime:String,//	创建时间
        val advancedStatus:String,// 高级会员显示状态
        val foundationStatus:String, // 初级会员显示状态
        val nonMemberStatus:String, // 非会员普通用户显示状态
):Serializable
