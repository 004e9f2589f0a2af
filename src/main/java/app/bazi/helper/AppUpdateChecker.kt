/*
 * Asks the server whether a newer build exists and, on code 200, shows an update dialog through
 * UpdateAppUtils. checkAppUpdate sends the request on the IO scheduler, onUpdateResponse passes
 * the code to the caller, and showUpdateDialog builds the dialog from the returned model.
 */
package app.bazi.helper

import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.AppUpdateModel
import com.telmerel.sixjfkd.entity.AppUpdateResp
import io.reactivex.rxjava3.schedulers.Schedulers
import model.UpdateConfig
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

/**
 * 应用更新检查工具
 */
object AppUpdateChecker {

    /**
     * 检查应用更新
     */
    fun checkAppUpdate(event: (code: Int) -> Unit) {
        // The callback gets -1 if the request or parsing fails, otherwise the server's code.
        RxHttp.get("api/appIsRenew").apply {
            add("appid", "YOUR_APP_ID")
            add("versionCode", 151)
            add("channel", App.getInstance().getString(R.string.UMENG_CHANNEL))
        }.asClass(AppUpdateResp::class.java)
            .subscribeOn(Schedulers.io())
            .subscribe({ onUpdateResponse(event, it) }, { event(-1) })
    }

    /**
     * 处理更新响应
     */
    private fun onUpdateResponse(event: (code: Int) -> Unit, it: AppUpdateResp) {
        // The caller gets the code for every response, even when no dialog follows.
        event(it.code)
        if (it.code == 200) {
            val appUpdateModel = it.obj
            showUpdateDialog(appUpdateModel)
        }
    }

    /**
     * 显示更新对话框
     */
    fun showUpdateDialog(appUpdateModel: AppUpdateModel) {
        val mUpdateConfig = UpdateConfig()
        // An isRenew of 1 forces the update; any other value leaves it optional.
        mUpdateConfig.setForce(appUpdateModel.isRenew == 1)
        mUpdateConfig.setDebug(true)
        mUpdateConfig.setCheckWifi(false)

        UpdateAppUtils.getInstance().apply {
            apkUrl(appUpdateModel.apkUrl)
            updateTitle("版本更新")
            updateConfig(mUpdateConfig)
            updateContent("更新版本：${appUpdateModel.versionName}\n${appUpdateModel.renewContent}")
            update()
        }
    }
}
