/*
 * Returns 0 for both icon getters, and the title is fixed when the tab is built.
 */
package com.telmerel.sixjfkd.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * CommonTabLayout 的文字标签（无图标）
 */
class TabEntity(private val title: String) : CustomTabEntity {
    override fun getTabTitle(): String = title
    override fun getTabSelectedIcon(): Int = 0
    override fun getTabUnselectedIcon(): Int = 0
}
