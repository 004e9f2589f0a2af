/*
 * Shows the given long image in a preview dialog created with the fragment's mActivity as its
 * host.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Bitmap
import com.telmerel.sixjfkd.dialog.CSLongPicturePreviewDialog

/**
 * 显示长图预览对话框
 *
 * @param [fragment] 八字排盘的Fragment
 * @param [contentBitmap] 长图Bitmap
 */
internal suspend fun showLongPicturePreview(fragment: CSSeniorInfoFragment, contentBitmap: Bitmap) {
	CSLongPicturePreviewDialog(fragment.mActivity, contentBitmap).show()
}
