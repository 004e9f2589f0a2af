/*
 * Opens a long-picture preview dialog showing the given bitmap, with the fragment's mActivity as
 * its host.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Bitmap
import com.telmerel.sixjfkd.dialog.CSLongPicturePreviewDialog

internal fun CSMiddleInfoFragment.showContentPreviewDialog(contentBitmap: Bitmap) {
    CSLongPicturePreviewDialog(mActivity, contentBitmap).show()
}
