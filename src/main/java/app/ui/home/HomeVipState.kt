package app.ui.home

/**
 * “我的”页共享的会员标记：HomeFragment.isVip 存放于此，使不依赖 HomeFragment 的工具类（WuXingUtils）也能写入
 */
object HomeVipState {
    var isVip = false
}
