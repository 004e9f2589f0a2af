package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * 网络连接工具
 */
object ConnectivityUtils {

    /**
     * 当前活动网络，无网络或无法读取时为null。第一个参数未使用，保留调用方的写法。
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getActiveNetworkInfo(unused: Any?, context: Context): NetworkInfo? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo
    }
}
