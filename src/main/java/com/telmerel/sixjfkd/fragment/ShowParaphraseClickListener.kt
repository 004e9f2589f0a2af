/*
 * Opens the paraphrase dialog for the model's animal with the lunar birth tip, ignoring repeat
 * clicks on clickedView within debounceMillis unless it is Checkable.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

class ShowParaphraseClickListener(
	private val clickedView: View, private val debounceMillis: Long,
	private val fragment: CSSeniorInfoFragment,
) : View.OnClickListener {
	override fun onClick(v: View) {
		val currentTimeMillis: Long = System.currentTimeMillis()
		// The time is keyed to clickedView, not v; with debounce 500 and a last click at 1000, a
		// click at 1500 is dropped but 1501 passes.
		if (currentTimeMillis - ClickUtils.getLastClickTime(clickedView) > debounceMillis || clickedView is Checkable) {
			ClickUtils.setLastClickTime(clickedView as View, currentTimeMillis)
			HtmlParaphraseDialog(fragment.mContext, fragment.mModel.animal, WuXingUtils.getLunarBirthTip()).show()
			return
		}
	}
}
