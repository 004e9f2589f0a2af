package com.telmerel.sixjfkd.entity

class CompassModel {
    var imgUrl = ""//详情指南针图片
    var imgSmallUrl = ""//详情指南针中指针图片
    var name = ""//罗盘名称
    var bigWidth = 0//指南针图片大小
    var middleWidth  = 0//指南针指针图片大小
    /**
     * Int flag, not Boolean; defaults to 0.
     */
    var isFree = 0//是否免费
}
