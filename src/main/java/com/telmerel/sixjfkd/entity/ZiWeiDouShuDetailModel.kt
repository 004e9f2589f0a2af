/*
 * Groups four parts of one detail result, each starting as an empty default instance or list
 * rather than null.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class ZiWeiDouShuDetailModel {
    var baZi: BaZiModel = BaZiModel()
    var ziWeiMingGongList: ArrayList<ZiWeiMingGongModel> = arrayListOf()
    var ziWeiMingZhu: ZiWeiMingZhuModel = ZiWeiMingZhuModel()
    var userZiWei: ZiWeiUserModel = ZiWeiUserModel()
}
