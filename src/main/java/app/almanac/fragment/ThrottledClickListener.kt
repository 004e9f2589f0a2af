package app.almanac.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

/**
 * 防抖点击监听器 - 八字报告中的生肖文字，点击弹出生肖说明
 */
class ThrottledClickListener(
    private val v: View,
    private val delayMs: Long,
    private val fragment: BaziReportFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        if (now - ClickUtils.getLastClickTime(v) > delayMs || v is Checkable) {
            ClickUtils.setLastClickTime(v, now)
            // 文字形如“生肖：龙”，取冒号后的生肖作标题
            val animal = (v as? TextView)?.text?.toString()?.substringAfter("：") ?: ""
            HtmlParaphraseDialog(fragment.mContext, animal, WuXingUtils.getLunarBirthTip()).show()
        }
    }
}
