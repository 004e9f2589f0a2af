/*
 * Shows a bottom sheet for choosing between the early and late rat-hour (子时) conventions for the
 * given solar time, and reports the choice through OnFuncListener. initView reads the saved
 * preference to preselect one of two check icons. It converts the time, and the time one hour
 * later, into lunar dates and fills two rows of stem and branch TextViews coloured by WuXingUtils.
 * The current choice lives only in the isSelected state of ivCheckWan and ivCheckZao, and the
 * commit button reads ivCheckWan before dismissing.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.bazi.helper.SharedPrefsHelper
import com.nlf.calendar.Solar
import app.net.oss.upload.util.ClickUtils
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R
import java.util.Calendar
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * 子时（早、晚）选择弹窗
 */
class RatHourSelDialog(
    private val mContext: Context,
    private var solarTime: String,
    private var mListener: OnFuncListener? = null
) : BaseBottomSheetDialog(mContext) {
    /**
     * BaseBottomSheetDialog inflates this layout, which must contain every ID looked up in
     * initView, because the findViewById results are dereferenced without null checks.
     */
    override fun getContentViewId(): Int {
        return R.layout.dialog_rat_hour_sel
    }

    /**
     * Moves a "yyyy-MM-dd HH:mm" string forward one hour with ThreeTenBP and rolls over the day
     * boundary, so 23:30 on one day becomes 00:30 on the next; input in any other shape makes
     * parse throw.
     */
    private fun addOneHour(dateTime: String): String {
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        val time: LocalDateTime = LocalDateTime.parse(dateTime, formatter)
        return time.plusHours(1).format(formatter)
    }

    override fun initView() {
        // With the default of false, the early rat hour is preselected when the preference has
        // never been stored.
        val isWanZiShi =
            SharedPrefsHelper(mContext, "sp_name_constant").getBoolean2(
                "key_switch_zi_shi", false
            )
        findViewById<ImageView>(R.id.ivCheckWan).isSelected = isWanZiShi
        findViewById<ImageView>(R.id.ivCheckZao).isSelected = !isWanZiShi

        val time = DateUtils2.parseCalendar(solarTime, "yyyy-MM-dd HH:mm")
        // Calendar months are zero-based, so one is added for Solar, which expects 1 to 12;
        // seconds are fixed at 0. This date comes from the unshifted time and is used only for the
        // late row's day pillar.
        val lunarCalendar1 =
            Solar(
                time.get(Calendar.YEAR),
                time.get(Calendar.MONTH) + 1,
                time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE),
                0
            ).lunar

        // The second lunar date is taken from the time one hour ahead; only its year, month and
        // day are passed to Solar.
        val time2 = DateUtils2.parseCalendar(addOneHour(solarTime), "yyyy-MM-dd HH:ss")
        val lunarCalendar =
            Solar(
                time2.get(Calendar.YEAR),
                time2.get(Calendar.MONTH) + 1,
                time2.get(Calendar.DAY_OF_MONTH)
            ).lunar

        //早子时 设置 第一组天干、地支 颜色
        setTianGanDiZhiStyle(findViewById<TextView>(R.id.tvTianGanZao2), lunarCalendar.yearGanExact)
        // The early row takes all four pillars (year, month, day and hour) from the shifted date
        // lunarCalendar.
        setTianGanDiZhiStyle(
            findViewById<TextView>(R.id.tvTianGanZao3),
            lunarCalendar.monthGanExact
        )
        setTianGanDiZhiStyle(
            findViewById<TextView>(R.id.tvTianGanZao4),
            lunarCalendar.dayGanExact2
        )
        setTianGanDiZhiStyle(findViewById<TextView>(R.id.tvTianGanZao5), lunarCalendar.timeGan)

        setTianGanDiZhiStyle(findViewById<TextView>(R.id.tvDiZhiZao2), lunarCalendar.yearZhiExact)
        setTianGanDiZhiStyle(
            findViewById<TextView>(R.id.tvDiZhiZao3),
            lunarCalendar.monthZhiExact
        )
        setTianGanDiZhiStyle(findViewById<TextView>(R.id.tvDiZhiZao4), lunarCalendar.dayZhiExact2)
        setTianGanDiZhiStyle(findViewById<TextView>(R.id.tvDiZhiZao5), lunarCalendar.timeZhi)


        //晚子时 设置 第二组天干、地支 颜色（日柱取原时间）
        val tv_gan_wan2 = findViewById<TextView>(R.id.tvTianGanWan2)
        setTianGanDiZhiStyle(tv_gan_wan2, lunarCalendar.yearGanExact)

        val tv_zhi_wan2 = findViewById<TextView>(R.id.tvDiZhiWan2)
        setTianGanDiZhiStyle(tv_zhi_wan2, lunarCalendar.yearZhiExact)

        val tv_gan_wan3 = findViewById<TextView>(R.id.tvTianGanWan3)
        setTianGanDiZhiStyle(tv_gan_wan3, lunarCalendar.monthGanExact)

        val tv_zhi_wan3 = findViewById<TextView>(R.id.tvDiZhiWan3)
        setTianGanDiZhiStyle(tv_zhi_wan3, lunarCalendar.monthZhiExact)

        val tv_gan_wan4 = findViewById<TextView>(R.id.tvTianGanWan4)
        // Only the late row's day stem and branch come from lunarCalendar1, the unshifted time, so
        // the two rows differ in the day pillar alone.
        setTianGanDiZhiStyle(tv_gan_wan4, lunarCalendar1.dayGanExact2)

        val tv_zhi_wan4 = findViewById<TextView>(R.id.tvDiZhiWan4)
        setTianGanDiZhiStyle(tv_zhi_wan4, lunarCalendar1.dayZhiExact2)

        val tv_gan_wan5 = findViewById<TextView>(R.id.tvTianGanWan5)
        setTianGanDiZhiStyle(tv_gan_wan5, lunarCalendar.timeGan)

        val tv_zhi_wan5 = findViewById<TextView>(R.id.tvDiZhiWan5)
        setTianGanDiZhiStyle(tv_zhi_wan5, lunarCalendar.timeZhi)


        // 各点击均做 400ms 防重复点击
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click goes through when more than 400 ms have passed since the time ClickUtils
            // last recorded for this view, or when the view is Checkable; the new timestamp is
            // stored before acting.
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivClose) > 400L || ivClose is Checkable) {
                ClickUtils.setLastClickTime(ivClose, currentTimeMillis)
                dismiss()
            }
        }

        //点击 早子时
        val viewZaoZiShi = findViewById<ConstraintLayout>(R.id.viewZaoZiShi)
        viewZaoZiShi.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(viewZaoZiShi) > 400L || viewZaoZiShi is Checkable) {
                ClickUtils.setLastClickTime(viewZaoZiShi, currentTimeMillis)
                // Selecting one icon always clears the other, so exactly one of the two stays
                // selected.
                findViewById<ImageView>(R.id.ivCheckWan).isSelected = false
                findViewById<ImageView>(R.id.ivCheckZao).isSelected = true
            }
        }

        //点击 晚子时
        val viewWanZiShi = findViewById<ConstraintLayout>(R.id.viewWanZiShi)
        viewWanZiShi.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(viewWanZiShi) > 400L || viewWanZiShi is Checkable) {
                ClickUtils.setLastClickTime(viewWanZiShi, currentTimeMillis)
                findViewById<ImageView>(R.id.ivCheckWan).isSelected = true
                findViewById<ImageView>(R.id.ivCheckZao).isSelected = false
            }
        }

        //点击确定
        val tvCommit = findViewById<TextView>(R.id.tvCommit)
        tvCommit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvCommit) > 400L || tvCommit is Checkable) {
                ClickUtils.setLastClickTime(tvCommit, currentTimeMillis)
                // The listener receives true for the late rat hour; when no listener is set, the
                // dialog only closes.
                mListener?.onCheckWanZiShi(findViewById<ImageView>(R.id.ivCheckWan).isSelected)
                dismiss()
            }
        }
    }

    private fun setTianGanDiZhiStyle(view: TextView, text: String) {
        view.text = text
        // WuXingUtils maps the stem or branch text to a colour resource ID, which ContextCompat
        // resolves against the dialog's context.
        val ganZhiColorId = mContext.let { WuXingUtils.getWuXingColorRes(text) }
        view.setTextColor(ContextCompat.getColor(mContext, ganZhiColorId))
    }


    /**
     * Replaces any listener given to the constructor; it must be set before the commit click to
     * receive the result.
     */
    fun setOnFuncListener(listener: OnFuncListener) {
        this.mListener = listener
    }

    interface OnFuncListener {
        /**
         * checkWanZiShi is true when the late rat hour was chosen and false for the early one.
         */
        fun onCheckWanZiShi(checkWanZiShi: Boolean)
    }
}
