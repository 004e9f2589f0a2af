/*
 * Shows the add/subtract-date panel, then moves its calendar to dateSel.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.necer.calendar.NCalendar
import com.telmerel.sixjfkd.R

suspend fun ComposingStickDetailTabActivity.showAddSubDate(dateSel: String) {
    findViewById<ConstraintLayout>(R.id.viewAddSubDate).visibility= View.VISIBLE
    // The safe call skips the jump when no viewCalendar view is found.
    this.findViewById<NCalendar>(R.id.viewCalendar)?.jumpDate(dateSel)
}
