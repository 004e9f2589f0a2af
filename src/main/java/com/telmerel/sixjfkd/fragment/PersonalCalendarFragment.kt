/*
 * A personal calendar page built on an NCalendar that can show a week, a month or a stretched
 * view. Once a case arrives through the EventBus subscriber onEvent, the calendar is repainted by
 * PersonalCalendarPainter from the case's solarTime. For the selected day, the page shows the
 * case's year, month and day pillars, fetched from the server, with their zhuXin labels. Three
 * fields are shared: calendarState, caseModel and selectDate. selectDate starts from key_date and
 * changes with each checked day and each date picked, and loadDayInfo and openDatePicker read it.
 * The companion's static bridges let the package's click listeners read and change this state and
 * reach the private methods. Nothing is requested for a day until a case is set.
 */
package com.telmerel.sixjfkd.fragment

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.necer.calendar.NCalendar
import com.necer.enumeration.CalendarState
import com.necer.enumeration.CheckModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.PersonalCalenderBasicInfoResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.view.PersonalCalendarPainter
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 个人历：选一个排盘案例后，日历按案例的日干给每天标注（PersonalCalendarPainter）；
 * 可切换周/月/拉伸视图、回到今天、按日期跳转、隐藏案例信息。各按钮的点击由同包的 *ClickListener 处理。
 */
class PersonalCalendarFragment : BaseFragment() {

    /** 当前视图状态，点击 ivCalendarState 时按 周 → 月 → 拉伸 → 周 轮换 */
    private var calendarState = CalendarState.WEEK

    /** 当前案例；未选择时为 null */
    private var caseModel: ComposingStickCaseModel? = null

    /** 打开时选中的日期，yyyy-MM-dd */
    private var selectDate = ""

    override fun getLayoutId(): Int = R.layout.fragment_personal_calendar

    override fun initView() {
        val view = requireView()
        // key_date 形如 yyyy年MM月dd日（CalendarTabActivity 传入）；为空时取今天
        val keyDate = arguments?.getString("key_date") ?: ""
        // 2024年03月05日 becomes 2024-03-05; loadDayInfo and openDatePicker later split this on '-'
        // into year, month and day.
        selectDate = if (keyDate.isEmpty()) {
            DateUtils2.formatNow("yyyy-MM-dd")
        } else {
            DateUtils2.convertFormat(keyDate, "yyyy年MM月dd日", "yyyy-MM-dd")
        }

        val calendar = view.findViewById<NCalendar>(R.id.viewPersonCalendar)
        calendar.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED)
        // Applies the initial WEEK state. The companion's setCalendarState only stores a new value
        // and does not touch this view.
        calendar.setCalendarState(calendarState)
        // When a day is checked, selectDate takes LocalDate.toString, which gives yyyy-MM-dd, and
        // the day info reloads; the reload does nothing while no case is chosen.
        calendar.setOnCalendarChangedListener { _, year, month, localDate, _ ->
            view.findViewById<TextView>(R.id.tvCurrentMonth)?.text = "${year}年${month}月"
            localDate?.let {
                selectDate = it.toString()
                loadDayInfo()
            }
        }

        val pickDate = view.findViewById<LinearLayout>(R.id.viewPickDate)
        pickDate.setOnClickListener(CalendarPickerClickListener(pickDate, 400L, this))
        val stateView = view.findViewById<ImageView>(R.id.ivCalendarState)
        stateView.setOnClickListener(CalendarStateClickListener(stateView, 400L, this))
        val helpView = view.findViewById<TextView>(R.id.tvHelp)
        helpView.setOnClickListener(HelpClickListener(helpView, 400L, this))
        val selectCase = view.findViewById<ImageView>(R.id.ivSelectCase)
        selectCase.setOnClickListener(SelectCaseClickListener(selectCase, 400L, this))
        val today = view.findViewById<TextView>(R.id.tvToday)
        today.setOnClickListener(TodayClickListener(today, 400L, this))
        val iconVisible = view.findViewById<QMUIAlphaImageButton>(R.id.iconVisible)
        iconVisible.setOnClickListener(IconToggleClickListener(iconVisible, 400L, this))
        // 默认显示明文
        iconVisible.isSelected = true
        // Runs after isSelected is set because refreshCaseInfo reads it; with caseModel still null
        // it shows the prompt to choose a case.
        refreshCaseInfo()

        // Starts the calendar at 1902-01-01 with selectDate as the chosen day, inside a coroutine
        // that is cancelled when the fragment's lifecycle ends.
        lifecycleScope.launch {
            initCalendarDates("1902-01-01", selectDate)
        }
    }

    /**
     * 选择排盘案例页（type 2）回传的案例：换用该案例的画笔并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Events with another tag, or whose object2 is not 2, are ignored.
        if (event.tag != EventTagConfig.TAG_SELECT_CASE || event.object2 != 2) return
        // A payload of any other type is ignored, and the current case is kept.
        val model = event.object1 as? ComposingStickCaseModel ?: return
        caseModel = model
        // caseModel is stored before this check, so the case is kept for later loads even when
        // there is no view.
        val calendar = view?.findViewById<NCalendar>(R.id.viewPersonCalendar) ?: return
        // The painter is rebuilt from the new case's solarTime so that every day is repainted for
        // that case.
        calendar.setCalendarPainter(PersonalCalendarPainter(mContext, calendar, model.solarTime))
        refreshCaseInfo()
        loadDayInfo()
    }

    /** 案例对所选日的流年、流月、流日及其十神（api/baZi/getUserPerpetualCalendar） */
    private fun loadDayInfo() {
        // With no case chosen, no request is sent and tvDayInfo keeps its text.
        val model = caseModel ?: return
        // selectDate is yyyy-MM-dd, so 2024-03-05 sends year 2024, month 03 and day 05, with the
        // leading zeros kept.
        val parts = selectDate.split("-")
        RxHttp.postForm("api/baZi/getUserPerpetualCalendar")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .add("caseId", model.id)
            .add("year", parts[0])
            .add("month", parts[1])
            .add("day", parts[2])
            .asClass(PersonalCalenderBasicInfoResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    view?.findViewById<TextView>(R.id.tvDayInfo)?.text =
                        resp.obj.rightDataList.joinToString("  ") { "${it.title} ${it.tianGan}${it.diZhi}(${it.zhuXin})" }
                }
            }, {
                view?.findViewById<TextView>(R.id.tvDayInfo)?.text = ""
            })
    }

    /** 按隐私开关显示案例名与生日（明文或 ***） */
    private fun refreshCaseInfo() {
        // Both views are looked up on each call, and the method does nothing once the fragment has
        // no view.
        val info = view?.findViewById<TextView>(R.id.tvCaseInfo) ?: return
        val iconVisible = view?.findViewById<QMUIAlphaImageButton>(R.id.iconVisible) ?: return
        val model = caseModel
        info.text = when {
            model == null -> "点击头像选择案例"
            iconVisible.isSelected -> "${model.caseName}  ${model.getDateFormat()}"
            else -> "***  ****年**月**日"
        }
    }

    /** 日期选择器：选定后日历跳到该日 */
    private fun openDatePicker() {
        val picker = DatePicker(mActivity)
        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.blackWordColor))
        picker.okView.setTextColor(ContextCompat.getColor(mContext, R.color.appColor))
        picker.wheelLayout.setDateMode(0)
        picker.wheelLayout.setRange(DateEntity.target(1902, 1, 1), DateEntity.target(2099, 12, 31))
        val parts = selectDate.split("-")
        // The picker is preselected only when selectDate splits into three parts; a part that is
        // not a number makes toInt throw NumberFormatException.
        if (parts.size == 3) {
            picker.wheelLayout.setDefaultValue(DateEntity.target(parts[0].toInt(), parts[1].toInt(), parts[2].toInt()))
        }
        picker.setOnDatePickedListener { year, month, day ->
            selectDate = String.format("%d-%02d-%02d", year, month, day)
            view?.findViewById<NCalendar>(R.id.viewPersonCalendar)?.jumpDate(selectDate)
        }
        picker.show()
    }

    /**
     * Besides newInstance, these functions are plain bridges to private members of the given
     * fragment. They add no checks and no logic of their own.
     */
    companion object {
        fun newInstance(date: String): PersonalCalendarFragment {
            val fragment = PersonalCalendarFragment()
            fragment.arguments = Bundle().apply { putString("key_date", date) }
            return fragment
        }

        /**
         * Shows the membership prompt naming the personal-calendar feature, with an empty list and
         * showLeft false.
         */
        fun showVipDialog(fragment: PersonalCalendarFragment) {
            WuXingUtils.showVipTipDialog(
                fragment.mContext, emptyList(),
                "开通会员即可使用${FuncEnum.FUNC_PERSON_CALENDER.value}", showLeft = false
            )
        }

        fun showPicker(fragment: PersonalCalendarFragment) {
            fragment.openDatePicker()
        }

        fun getCalendarState(fragment: PersonalCalendarFragment): CalendarState = fragment.calendarState

        /**
         * Only the field changes; whoever calls this must also update the NCalendar.
         */
        fun setCalendarState(fragment: PersonalCalendarFragment, state: CalendarState) {
            fragment.calendarState = state
        }

        fun refreshIconState(fragment: PersonalCalendarFragment) {
            fragment.refreshCaseInfo()
        }

        fun getCaseModel(fragment: PersonalCalendarFragment): ComposingStickCaseModel? = fragment.caseModel

        fun getAppContext(fragment: PersonalCalendarFragment): Context = fragment.mContext
    }
}
