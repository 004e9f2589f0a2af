/*
 * Click listener that reveals the da yun shen sha section and its list and hides the text that
 * triggers them, with the same time-based debounce on clickedView.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R

class ShowShenShaClickListener(private val clickedView: View, private val debounceMillis: Long,
	private val fragment: CSSeniorInfoFragment) : View.OnClickListener {
		override fun onClick(v: View) {
		val currentTimeMillis: Long = System.currentTimeMillis()
		// A strict greater-than means a click exactly debounceMillis after the last one is
		// ignored; Checkable views always pass.
		if (currentTimeMillis - ClickUtils.getLastClickTime(clickedView) > debounceMillis || clickedView is Checkable) {
			ClickUtils.setLastClickTime(clickedView as View, currentTimeMillis)
			// requireView throws if the fragment has no view at click time.
			fragment.requireView().findViewById<ConstraintLayout>(R.id.viewDaYunShenSha).visibility = View.VISIBLE
			fragment.requireView().findViewById<RecyclerView>(R.id.rvShenSha).visibility = View.VISIBLE
			fragment.requireView().findViewById<TextView>(R.id.tvShowDaYunShenSha).visibility = View.GONE
			return
		}
	}
}
