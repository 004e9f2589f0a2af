/*
 * Single entry point that passes the Application to the utility library's Utils.init.
 */
package app.startup.initializer

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * 第三方库初始化：库的清单不参与合并，ActivityUtils 等依赖的 Utils 在这里初始化
 */
object AppInitializer {
    @JvmStatic
    fun init(application: Application) {
        Utils.init(application)
    }
}
