/*
 * Captures up to six sections of the fragment's layout as bitmaps and appends them to the caller's
 * list in a fixed order: basic info, the two stick lists, then the three period sections. A
 * section is skipped when the fragment has no view, its id is not found, or it is not VISIBLE, so
 * the list gains between zero and six images.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bazi.helper.BitmapUtils
import com.telmerel.sixjfkd.R

/**
 * 添加可见的View截图到Bitmap列表
 *
 * @param [fragment] 八字排盘的Fragment
 * @param [bitmaps] 截图的Bitmap列表
 */
internal suspend fun addVisibleViewBitmaps(fragment: CSSeniorInfoFragment, bitmaps: MutableList<Bitmap>) {
	//第一部分是基本信息
	fragment.view?.findViewById<ConstraintLayout>(R.id.viewBasicInfo)?.apply {
		// Both INVISIBLE and GONE fail this check, so hidden sections add no image and the later
		// sections keep their relative order.
		if (visibility != View.VISIBLE) {
			return@apply
		}
		bitmaps.add(BitmapUtils.getViewBitmap(this))
	}

	//第二部分是第一字根
	fragment.view?.findViewById<RecyclerView>(R.id.rvComposingStick1)?.apply {
		if (visibility != View.VISIBLE) {
			return@apply
		}
		bitmaps.add(BitmapUtils.getViewBitmap(this))
	}
	//第三部分是第二字根
	fragment.view?.findViewById<RecyclerView>(R.id.rvComposingStick2)?.apply {
		if (visibility != View.VISIBLE) {
			return@apply
		}
		bitmaps.add(BitmapUtils.getViewBitmap(this))
	}

	//第四部分是大运信息
	fragment.view?.findViewById<ConstraintLayout>(R.id.viewDaYun)?.apply {
		if (visibility != View.VISIBLE) {
			return@apply
		}
		bitmaps.add(BitmapUtils.getViewBitmap(this))
	}
	//第五部分是流年信息
	fragment.view?.findViewById<ConstraintLayout>(R.id.viewLiuNian)?.apply {
		if (visibility != View.VISIBLE) {
			return@apply
		}
		bitmaps.add(BitmapUtils.getViewBitmap(this))
	}
	//第六部分是流月信息
	fragment.view?.findViewById<ConstraintLayout>(R.id.viewLiuYue)?.apply {
		if (visibility != View.VISIBLE) {
			return@apply
		}
		bitmaps.add(BitmapUtils.getViewBitmap(this))
	}
}
