/*
 * Exposes native actions to WebView page script through its JavascriptInterface methods: closing
 * WebCommonActivity, showing a loading dialog while marking H5PayActivity as paying, and posting a
 * base64 image over EventBus. The loading dialog is the only state kept between calls.
 */
package com.telmerel.sixjfkd.entity

import android.content.Context
import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.ActivityUtils
import com.telmerel.sixjfkd.activity.WebCommonActivity
import com.telmerel.sixjfkd.dialog.ProgressLoadingDialog
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.H5PayActivity

import org.greenrobot.eventbus.EventBus

import org.jetbrains.anko.runOnUiThread

class WebAppInterface(val context: Context) {

    private var progressLoadingDialog: ProgressLoadingDialog? = null

    private fun showLoadingDialog(tipMessage: String = "加载中", isCancelable: Boolean = false) {
        // Script calls run off the main thread, so dialog work is posted to the UI thread, and any
        // earlier dialog is dismissed so only one shows at a time.
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
            progressLoadingDialog = ProgressLoadingDialog(this@WebAppInterface.context, tipMessage, isCancelable)
            progressLoadingDialog?.show()
        }
    }

    fun hideLoadingDialog() {
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
        }
    }

    @JavascriptInterface
    fun finishWebCommonAct(){
        ActivityUtils.finishActivity(WebCommonActivity::class.java)
    }

    @JavascriptInterface
    fun showH5Loading(){
        showLoadingDialog()
        H5PayActivity.setPaying(true)
    }

    @JavascriptInterface
    fun shareImgBase64(base64Img:String){
        // Subscribers receive the image string under event code 100035.
        EventBus.getDefault().post(
            EventBusBean(
                100035,
                base64Img
            )
        )
    }

}
