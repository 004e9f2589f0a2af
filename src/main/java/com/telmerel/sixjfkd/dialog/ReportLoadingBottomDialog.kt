/*
 * Shows a bottom sheet while a report is being prepared, telling the user the result can be found
 * later on the records page. The heading joins the tab name that WuXingUtils derives from mType
 * with a localized suffix, and an asset GIF shows progress. The example button opens
 * CSReportDetailTabActivity for the same type. The two close controls only dismiss the sheet,
 * behind the same 400 ms tap filter as the example button.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.CSReportDetailTabActivity
import com.blankj.utilcode.util.SpanUtils

/*
 * 排盘加载的提示弹窗
 */
class ReportLoadingBottomDialog(
        private val mContext: Context,
        private var mType: String = "0" ) : BaseBottomSheetDialog(mContext) {

    override fun getContentViewId(): Int =
        R.layout.dialog_report_loading

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val builder = SpanUtils()
        builder.append("点击按钮")
        builder.append("“稍后查看”")
        // SpanUtils applies the colour to the most recently appended segment, so only the quoted
        // button name is black and the text after it keeps the default colour.
        builder.setForegroundColor(Color.BLACK)
        builder.append("解析完成后可在记录页面查找。")
        findViewById<TextView>(R.id.tvTips).text = builder.create()
        // mType must be a decimal integer string; a value such as "abc" makes parseInt throw when
        // the view is initialised.
        findViewById<TextView>(R.id.tvLoadingTips).text = "${WuXingUtils.getFortuneTabName(Integer.parseInt(mType))}${context.getString(R.string.jiexizhong2)}"
        Glide.with(context).load("file:///android_asset/gif_loaging_report.gif")
            .into(findViewById<ImageView>(R.id.ivLoading))
        findViewById<TextView>(R.id.tvReportExample).apply {
            setOnClickListener {
                // Ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    // Opens the activity with mType and fixed values for the other arguments, then
                    // closes this sheet.
                    CSReportDetailTabActivity.start(mContext, "", 0, true, mType)
                    dismiss()
                }
            }
        }
        findViewById<TextView>(R.id.tvClose).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    dismiss()
                }
            }
        }
        findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    dismiss()
                }
            }
        }

    }
}
