/*
 * Invoked with the chosen group id, it closes the ZiWei record dialog and hands the move to the
 * fragment's moveLog.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.dialog.ZiWeiRecordFuncDialog

class ZiWeiRemoveGroupCallback(
    private val dialog: ZiWeiRecordFuncDialog,
    private val fragment: ZiWeiRecordDetailFragment,
    private val id: Long,
    private val position: Int
) : (Long) -> Unit {
    override fun invoke(otherId: Long) {
        dialog.dismiss()

        // The arguments are passed in this order: the constructor id, the chosen otherId, then
        // position.
        fragment.moveLog(
            id, otherId, position
        )
    }
}
