/*
 * Holds one pillar cell; isChongCaiKu stays false unless it is set.
 */
package com.telmerel.sixjfkd.entity

/**
 * 论财详情中的一柱：标题与天干地支，isChongCaiKu 为该地支冲开财库时为 true
 */
class LunCaiGanZhiModel {
    var title: String = ""
    var tianGan: String = ""
    var diZhi: String = ""
    var isChongCaiKu: Boolean = false
}
