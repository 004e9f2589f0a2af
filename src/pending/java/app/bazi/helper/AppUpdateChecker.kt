package app.bazi.helper

import DTUQAu112DTUQAuaedu112.WHfR81u101WHfR81u770u101_2
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.AppUpdateModel
import com.telmerel.sixjfkd.entity.AppUpdateResp
import common.core.base.util.time.GanzhiYears
import network.http.request.HttpClient
import update.UpdateAppUtils

/**
 * 应用更新检查工具
 */
object AppUpdateChecker {

    /**
     * 检查应用更新
     */
    fun checkAppUpdate(event: (code: Int) -> Unit) {
        HttpClient.get("api/appIsRenew").apply {
            addParam("appid", "YOUR_APP_ID")
            addParam("versionCode", 151)
            addParam("channel", App.getInstance().getString(R.string.umeng_channel_value))
        }.asClass(AppUpdateResp::class.java)
            .subscribeOn(GanzhiYears.scheduler())
            .subscribe { onUpdateResponse(event, it) }
    }

    /**
     * 处理更新响应
     */
    private fun onUpdateResponse(event: (code: Int) -> Unit, it: AppUpdateResp) {
        // event receives every response code, including failures; the dialog is shown only for
        // 200.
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
        val mUpdateConfig = WHfR81u101WHfR81u770u101_2()
        // This flag is true only when isRenew equals 1; any other value passes false.
        mUpdateConfig.`c5hLIęc5hLIॖę`(appUpdateModel.isRenew == 1)
        mUpdateConfig.`e3Bj4Ėe3Bj4ෲĖ`(true)
        mUpdateConfig.`QlvCEěQlvCE֝ě`(false)

        UpdateAppUtils.getInstance().apply {
            apkUrl(appUpdateModel.apkUrl)
            updateTitle("版本更新")
            updateConfig(mUpdateConfig)
            // The version name goes on the first line and renewContent on the lines below it.
            updateContent("更新版本：${appUpdateModel.versionName}\n${appUpdateModel.renewContent}")
            update()
        }
    }
}
