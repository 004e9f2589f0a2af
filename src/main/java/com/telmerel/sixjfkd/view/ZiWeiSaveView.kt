/*
 * Shows a popup previewing a bitmap above an app-name tip. Its action button renders the save_ll
 * layout into a new bitmap and passes it to the callback set through addOnCallBack. The cancel and
 * action buttons share one 400 ms click guard through the top-level lastClickTime.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Bitmap
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.bazi.helper.BitmapUtils
import app.net.oss.upload.util.lastClickTime
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.telmerel.sixjfkd.R

class ZiWeiSaveView(context: Context, var bitmap: Bitmap) :
    CenterPopupView(context) {
    var onCallBack: OnCallBack? = null
    override fun getImplLayoutId(): Int {
        return 2131493401
    }

    /**
     * Returns this so registration can be chained. A later call replaces the earlier callback.
     */
    fun addOnCallBack(onCallBack: OnCallBack): ZiWeiSaveView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvAppTips).text =
            context.getString(2131820806, context.getString(org.litepal.R.string.app_name))
        Glide.with(this)
            .load(bitmap)
            .into(findViewById<ImageView>(R.id.image))

        findViewById<RelativeLayout>(R.id.save_ll).requestLayout()
        findViewById<CardView>(R.id.cancel).apply {
            // 防止 400ms 内重复点击
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    dismiss()
                }
            }
        }
        findViewById<CardView>(R.id.action).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    dismiss()
                    // The capture is of the save_ll layout as shown, not the bitmap field. With no
                    // callback set, it is still rendered and then discarded.
                    val bmp =
                        BitmapUtils.viewToBitmap(this@ZiWeiSaveView.findViewById<RelativeLayout>(R.id.save_ll))
                    onCallBack?.call(bmp)
                }
            }
        }
    }

    /**
     * Receives the bitmap rendered from save_ll when the action button is accepted.
     */
    interface OnCallBack {
        fun call(bitmap: Bitmap)
    }
}
