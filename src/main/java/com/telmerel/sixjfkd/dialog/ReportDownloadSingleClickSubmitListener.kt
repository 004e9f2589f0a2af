/*
 * Submits the selection of a `ReportDownloadDialog`, using the same per-view click throttle as the
 * dismiss listener. An empty or missing `dialog.result` shows a toast and keeps the dialog open.
 * Otherwise it calls `getSiZhuSuiYunParams`, dismisses the dialog, and passes a copy of the
 * selection to `dialog.onCallback`, together with the dialog's case model and stem and branch
 * arrays.
 */
package com.telmerel.sixjfkd.dialog

import android.view.View
import android.widget.Checkable
import android.widget.Toast
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel

/**
 * 为View设置带时间限制的单击事件
 */
class ReportDownloadSingleClickSubmitListener(private val singleClickView: View, private val time: Long, private val dialog: ReportDownloadDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // 当前时间
        val cur = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(singleClickView)
        // 超过时间间隔或View为Checkable时触发
        if (cur - lastClickTime > time || singleClickView is Checkable) {
            ClickUtils.setLastClickTime(singleClickView, cur)
            val checkResult = dialog.result
            // A null result and an empty one are treated the same: nothing is sent and the user is
            // asked to choose first.
            if (checkResult == null || checkResult.isEmpty()) {
                val toast = Toast.makeText(dialog.mContext, "请先选择大运、流年、流月、流日、流时", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                // Called before the arrays are read for the callback below, so it must stay ahead
                // of `onCallback`.
                dialog.getSiZhuSuiYunParams()
                dialog.dismiss()
                // The callback receives a new `ArrayList` built from the result, not the dialog's
                // own collection.
                val list = ArrayList<BaZiListOnSiZhuModel>()
                list.addAll(checkResult.toList())
                dialog.onCallback(
                    list,
                    dialog.composingStickCaseModel,
                    dialog.suiYunTianGanArr,
                    dialog.suiYunDiZhiArr
                )
            }

        }
    }
}
