/*
 * Appends one bitmap per section to the caller's list in a fixed order: basic info, then the first
 * and the second RecyclerView. A section is skipped if it is missing or not visible.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bazi.helper.BitmapUtils
import com.telmerel.sixjfkd.R

// Collects a snapshot of each visible section for the long picture preview.
internal fun CSMiddleInfoFragment.showLongPicturePreviewBitmaps(bitmaps: MutableList<Bitmap>) {
    // The nullable cast turns a missing view into null instead of an exception, so the check below
    // can skip it.
    val viewBasicInfo = findCachedViewById(R.id.viewBasicInfo) as ConstraintLayout?
    if (viewBasicInfo != null && viewBasicInfo.visibility == View.VISIBLE)
        bitmaps.add(BitmapUtils.viewToBitmap(viewBasicInfo))


    // Only VISIBLE counts, so INVISIBLE or GONE sections add nothing and the list can stay empty.
    val rvComposingStick1 = findCachedViewById(R.id.rvComposingStick1) as RecyclerView?
    if (rvComposingStick1 != null && rvComposingStick1.visibility == View.VISIBLE)
        bitmaps.add(BitmapUtils.viewToBitmap(rvComposingStick1))


    val rvComposingStick2 = findCachedViewById(R.id.rvComposingStick2) as RecyclerView?
    if (rvComposingStick2 != null && rvComposingStick2.visibility == View.VISIBLE)
        bitmaps.add(BitmapUtils.viewToBitmap(rvComposingStick2))
}
