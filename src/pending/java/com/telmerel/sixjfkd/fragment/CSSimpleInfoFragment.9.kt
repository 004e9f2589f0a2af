package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.nlf.calendar.Solar as LunarCalendar
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.CelestialView
import com.telmerel.sixjfkd.view.CustomFontTextView
import com.telmerel.sixjfkd.view.FuncTipsVipView

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {
    /**
     * Must be assigned before updateBirthCelestial runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: CSBasicModel
    var loaded: Boolean = false
    /**
     * While true, updateBirthCelestial keeps the birth panel hidden.
     */
    var expanded: Boolean = false

    /**
     * The visibility hint can arrive before the view hierarchy exists, so the cached views may
     * still be null here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && UserManager.getInstance().isVip()) {
            // Both unlock views must exist; if either is missing, showing is deferred rather than
            // done halfway.
            if ((findCachedViewById(R.id.viewVipUnlock) as FuncTipsVipView?) == null || (findCachedViewById(R.id.viewVipUnlock2) as FuncTipsVipView?) == null) {
                // views are not created yet, show them once they are
                loaded = true
                return
            }

            showVipUnlockViews()
        }
    }

    fun updateBirthCelestial() {
        // Does nothing until the layout is inflated, so an early call is harmless.
        if ((findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout?) == null) return

        // An empty year or a non-positive month or day hides the panel, because the lunar lookup
        // below needs a full date.
        if (expanded
            || TextUtils.isEmpty(model.baZi.year)
            || model.baZi.month <= 0
            || model.baZi.day <= 0
        ) {
            (findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout).visibility = View.GONE
            return
        }

        (findCachedViewById(R.id.viewBirthCelestial) as ConstraintLayout).visibility = View.VISIBLE

        setTextAndColor(findCachedViewById(R.id.tvYearTianGan) as CustomFontTextView, model.baZi.tianGanYear)
        setTextAndColor(findCachedViewById(R.id.tvMonthTianGan) as CustomFontTextView, model.baZi.tianGanMonth)
        setTextAndColor(findCachedViewById(R.id.tvDayTianGan) as CustomFontTextView, model.baZi.tianGanDay)
        setTextAndColor(findCachedViewById(R.id.tvHourTianGan) as CustomFontTextView, model.baZi.tianGanHour)
        setTextAndColor(findCachedViewById(R.id.tvYearDiZhi) as CustomFontTextView, model.baZi.diZhiYear)
        setTextAndColor(findCachedViewById(R.id.tvMonthDiZhi) as CustomFontTextView, model.baZi.diZhiMonth)
        setTextAndColor(findCachedViewById(R.id.tvDayDiZhi) as CustomFontTextView, model.baZi.diZhiDay)
        setTextAndColor(findCachedViewById(R.id.tvHourDiZhi) as CustomFontTextView, model.baZi.diZhiHour)

        (findCachedViewById(R.id.celestialView) as CelestialView).setBirthDate(model.solarTime)

        // Only emptiness is checked above, so a non-numeric year throws NumberFormatException
        // here.
        val year = Integer.parseInt(model.baZi.year)
        val month = model.baZi.month
        val lunar = LunarCalendar.fromSolar(year, month, model.baZi.day).toLunar()
        val now = lunar.prevJieQi()

        val next = lunar.nextJieQi()
        // the term after the next one is looked up from the next term's own date
        val next2 = next.solar.toLunar().nextJieQi()

        // Lines run in date order: previous term, birth date, next term, and the term after that.
        val spanUtils = SpanUtils()
        spanUtils.append(now.name)
            .append(if (now.isJieQi) "节气：" else "中气：")
            .append(formatLabelWithTime(now.solar))
            .newLine()
            .append("出生阳历：${model.solarTime}")
            .setColor(ContextCompat.getColor(mContext, 2131099985))
            .newLine()
            .append(next.name)
            .append(if (next.isJieQi) "节气：" else "中气：")
            .append(formatLabelWithTime(next.solar))
            .newLine()
            .append(next2.name)
            .append(if (next2.isJieQi) "节气：" else "中气：")
            .append(formatLabelWithTime(next2.solar))
        (findCachedViewById(R.id.tvSolarTermsTime) as TextView).text = spanUtils.build()
    }
}
