/*
 * Previews a bitmap in a dialog and lets the user share it, save it, or close the dialog. The
 * three buttons share one imported lastClickTime, so a tap on any of them makes all three ignore
 * taps for the next 400 ms. Sharing and saving both go through saveOrSharePicture, which asks for
 * permission through PermissionPopup and, once it is granted, writes the bitmap as a JPEG before
 * either sharing that path or showing a toast. The window is sized in onCreate after inflation,
 * and back presses and outside touches do not close it.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.telmerel.sixjfkd.R
import app.bazi.helper.BitmapUtils
import app.common.base.util.ShareUtils
import app.net.oss.upload.util.lastClickTime
import app.ui.permission.request.dialog.popup.PermissionPopup

class CSLongPicturePreviewDialog(
    private var mActivity: Activity,
    private var mContentBitmap: Bitmap
) : Dialog(mActivity, 2131886326) {

    private fun initViewAndData() {
        findViewById<ImageView>(R.id.ivLongPic).setImageBitmap(mContentBitmap)
        findViewById<TextView>(R.id.tvShareLongPic).apply {
            setOnClickListener {
                // Ignore repeated taps within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                // Example: a tap at 1000 ms stores 1000. Another tap at 1300 ms is dropped, and
                // one at 1401 ms passes. A Checkable view skips the throttle entirely.
                if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    saveOrSharePicture(true)
                }
            }
        }
        findViewById<TextView>(R.id.tvSaveLongPic).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    saveOrSharePicture(false)
                }
            }
        }

        findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    dismiss()
                }
            }
        }
    }

    /**
     * isShare defaults to false, so a call without arguments takes the save path.
     */
    fun saveOrSharePicture(isShare : Boolean=false) {
        PermissionPopup.request(
            mActivity, "需要存储权限，用于保存或者分享排盘图片",
            object : PermissionPopup.Callback {
                override fun havePermission() {
                    // The same write runs in both branches, and its returned path is what gets
                    // shared.
                    val imagePath = BitmapUtils.saveJpegToDefaultDir(mActivity, mContentBitmap)
                    if (isShare){
                        ShareUtils.share(mActivity,imagePath)
                    }else {
                        // The toast is shown only on the save path.
                        val toast = Toast.makeText(mActivity, "图片保存成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE"
        )
    }


    private fun setWidth() {
        val d = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        d?.getSize(point)
        // Width is 90% of the display width and height is the full display height: a 1080 by 2340
        // display gives 972 by 2340.
        params?.width = (point.x * 0.90).toInt()
        params?.height = (point.y ).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493016)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewAndData()
    }
}
