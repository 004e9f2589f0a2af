/*
 * Decides whether the app counts as freshly installed, using a shared-preferences store for
 * install info. The first call on an empty store returns true, then writes a false flag and a
 * version code, so later calls find the flag false and return false without reading the version.
 */
package com.telmerel.sixjfkd.util

import android.content.pm.PackageManager
import app.bazi.helper.SharedPrefsHelper
import com.telmerel.sixjfkd.App

/**
 * 是否首次安装app
 */
internal object InstallUtils {

    /**
     * Built lazily on first use, so App.getInstance() must already return the application by then.
     */
    val spUtils by lazy {
        SharedPrefsHelper(App.getInstance(), "sp_name_install_info")
    }

    @JvmStatic
    fun isFirstInstall(): Boolean {
        // A missing flag defaults to true, so a new or cleared store takes the version check
        // below.
        var isFirstInstall = spUtils.getBoolean2("key_is_first_install", true)
        if (isFirstInstall) {
            //  首次安装 或者 之前已安装但本地清空
            try {
                val lVersionCode = spUtils.getLong2("key_version_code", -1L)
                // A stored code of 151 or higher leaves the result true and writes nothing.
                when {
                    lVersionCode == -1L -> {
                        //  首次安装
                        isFirstInstall = true

                        spUtils.putBoolean2("key_is_first_install", false)
                        //  更新版本号
                        spUtils.putInt2("key_version_code", 151)
                    }

                    // An older stored code means an upgrade, not a first install. For example, 120
                    // returns false and stores 151.
                    lVersionCode < 151 -> {
                        isFirstInstall = false

                        spUtils.putBoolean2("key_is_first_install", false)

                        //  更新版本号
                        spUtils.putInt2("key_version_code", 151)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        return isFirstInstall
    }

}
