/*
 * Opens a dialog of the report's animal text and a lunar birth tip on click, ignoring clicks that
 * repeat within the interval.
 */
package app.almanac.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils

class AnimalClickListener(
    private val clickView: View,
    private val intervalMillis: Long,
    private val fragment: BaziReportFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Timing is kept per clickView rather than per v; with intervalMillis 500, a click 300 ms
        // after the last one is dropped, but Checkable views always pass.
        if (now - ClickUtils.getLastClickTime(clickView) > intervalMillis || clickView is Checkable) {
            ClickUtils.setLastClickTime(clickView, now)

            val tvAnimal = clickView as TextView
            HtmlParaphraseDialog(fragment.mContext,fragment.reportDetail.animal, WuXingUtils.getLunarBirthTip())
                .show()

        }
    }
}
