/*
 * Callback that runs once the lunar calendar list is ready. It hides the dialog's loading state,
 * feeds the list into the wheelLunarDateTime layout through a LunarCalenderProvider, selects the
 * default date, and then styles the wheel. The Context argument it receives is not used.
 * setDefaultDate runs only after setData, once the wheel holds the list's items, and all styling
 * calls come afterwards.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LunarCalendarModel
import com.telmerel.sixjfkd.view.lunarcalender.LunarCalenderProvider
import com.telmerel.sixjfkd.view.lunarcalender.LunarCalenderWheelLayout

/**
 * 加载阴历日期数据完毕
 */
class DateTimeSelectDialogLunarLoaded(
    private val dialog: DateTimeSelectDialog,
    private val listLunarCalendar: List<LunarCalendarModel>
) : (Context) -> Unit {
    override fun invoke(data: Context) {
        dialog.hideLoading()
        val lunarCalenderProvider = LunarCalenderProvider(listLunarCalendar)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setData(lunarCalenderProvider)
        dialog.setDefaultDate()
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setAtmosphericEnabled(true)
        // The wheel shows five rows at a time, has no wrap-around at either end, and draws an
        // indicator line one dp thick, converted through the dialog's mContext.
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setVisibleItemCount(5)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setCyclicEnabled(false)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setIndicatorEnabled(true)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setIndicatorColor(-0x222223)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setIndicatorSize(DimenUtils.dp(dialog.mContext, 1f).toFloat())
        // Unselected and selected rows both use 14sp text, converted through App.instance rather
        // than the dialog's context, and they differ only in the colours passed.
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setTextColor(
            -0x666667)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setSelectedTextSize(DimenUtils.sp(App.instance, 14f))
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setTextSize(
            DimenUtils.sp(App.instance, 14f))
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setSelectedTextColor(-0x1000000)
        // Curtain and curved rendering are both switched off for this wheel.
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setCurtainEnabled(false)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime)
            .setCurvedEnabled(false)
    }
}
