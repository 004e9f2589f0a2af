/*
 * Groups the chart, the opinions and the explanation; nested models start as empty instances
 * rather than null.
 */
package com.telmerel.sixjfkd.entity

/**
 * 格局详情：八字（四柱、农历、流通）、断语（格局、衰旺、调候、五行能量、同异党）与格局释义
 */
class GeJuModel {
    var solarTime: String = ""
    var animal: String = ""
    var baZi: BaZiModel = BaZiModel()
    var baZiOpinion: BaZiOpinionModel = BaZiOpinionModel()
    var geJuParaphrase: String = ""
}
