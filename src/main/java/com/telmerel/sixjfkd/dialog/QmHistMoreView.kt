/*
 * Shows a bottom popup of rename, delete and cancel rows. The rename and delete rows dismiss the
 * popup first and then call one nullable OnCallBack, which is set through the chainable
 * addOnCallBack.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.telmerel.sixjfkd.R

/**
 * 奇门遁甲记录的更多操作：重命名、删除，点选后关闭并回调
 */
@SuppressLint("ViewConstructor")
class QmHistMoreView(activity: Activity) : BottomPopupView(activity) {

    interface OnCallBack {
        fun rename()
        fun delete()
    }

    private var mCallBack: OnCallBack? = null

    /**
     * Returns this so it can be chained after the constructor; calling it again replaces the
     * earlier callback.
     */
    fun addOnCallBack(callBack: OnCallBack): QmHistMoreView {
        mCallBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.pop_qm_hist_more

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvRename).setOnClickListener {
            dismiss()
            // With no callback set, the tap only closes the popup.
            mCallBack?.rename()
        }
        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            dismiss()
            mCallBack?.delete()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
