/*
 * Collects the inputs for a Qi Men Dun Jia chart (name, sex, date or four pillars, chart method,
 * optional chosen count, palace rule and save type) and hands them to QiMenDunJiaDetailActivity.
 * Tabs, radio groups and dialogs only write private fields; nothing is sent until the submit
 * button runs submit(), which validates, may ask about the rat hour, then calls goToDetail(). The
 * date dialog is the only source of selectedDate other than the current-time button, and it also
 * decides calendarType. Every clickable view uses the same 400 ms throttle on its lastClickTime.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.lastClickTime
import app.core.util.UserManager
import app.core.util.KeyboardUtil
import com.blankj.utilcode.util.TimeUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.DateTimeSelectDialog
import com.telmerel.sixjfkd.dialog.QiMenYinYangDunDialog
import com.telmerel.sixjfkd.dialog.RatHourSelDialog
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import java.util.Date

//奇门遁甲
class QiMenDunJiaCreateActivity : AdActivity() {
    /**
     * When non-null, goToDetail passes this instead of selectedDate to the detail screen; it is
     * reset to null before finishing.
     */
    private var id: String? = null

    override fun getLayoutId() = R.layout.activity_qmdj_create

    /**
     * Values 1 to 4 follow the radio buttons in onJuMethodChanged; only 2 shows tvZXqj and makes
     * submit require a chosen count.
     */
    private var juMethod = 1

    /**
     * 0 means save forever, 1 temporary; starts as temporary until the group reports a check.
     */
    private var paiPanSaveType = 1

    /**
     * Tab position from tabSex, so 0 is the first tab "男" and 1 is "女".
     */
    private var sex = 0
    /**
     * Index into QiMenYinYangDunDialog.yangDunList; yangDunType holds the matching description,
     * which is what goToDetail actually passes on.
     */
    private var yinYangDun = 0
    private var yangDunType: String = QiMenYinYangDunDialog.yangDunList[yinYangDun]
    /**
     * 1 or 2 from jiGongMethodGroup; defaults to 2 before any check change.
     */
    private var jiGongMethod = 2
    /**
     * Matches the tab order set in init: 0 solar, 1 lunar, 2 four pillars.
     */
    private var calendarType = 0
    /**
     * Used both as the title text and, in restoreCalendarType, as the marker that the last
     * accepted input was four pillars.
     */
    private val pillarLabel = "四柱："
    /**
     * Machine-form date string; empty means nothing chosen yet, which makes submit stop with a
     * toast.
     */
    private var selectedDate = ""

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, QiMenDunJiaCreateActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("奇门遁甲")
        findViewById<QMUITopBarLayout>(R.id.topBar).let { topBarLayout ->
            val backBtn = topBarLayout.addLeftBackImageButton()
            // 400ms 内的重复点击不响应
            backBtn.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A click counts only if more than 400 ms passed since the last accepted one;
                // Checkable views always pass. Clicks at 1000 and 1300 ms: the second is ignored
                // (300 ≤ 400) and lastClickTime stays 1000, so a third at 1450 passes.
                if (currentTimeMillis - backBtn.lastClickTime > 400L || backBtn is Checkable) {
                    backBtn.lastClickTime = currentTimeMillis
                    finish()
                }
            }
        }

        findViewById<SegmentTabLayout>(R.id.tabSex).setTabData(arrayOf("男", "女"))
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setTabData(arrayOf("公历", "农历", "四柱"))
        initListeners()
        // When focus is lost the name field's focus is cleared; the listener returns false.
        KeyboardUtil.setFocusChangeListener(mActivity) { hasFocus, _ ->
            if (!hasFocus) {
                findViewById<EditText>(R.id.etName).clearFocus()
            }
            false
        }
    }

    private fun initListeners() {
        //选择出生日期和时间
        val tvSelectDate = findViewById<TextView>(R.id.tvSelectDate)
        tvSelectDate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvSelectDate.lastClickTime > 400L || tvSelectDate is Checkable) {
                tvSelectDate.lastClickTime = currentTimeMillis
                showDateSelectDialog()
            }
        }
        //选择性别
        findViewById<SegmentTabLayout>(R.id.tabSex).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                sex = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                calendarType = position
                // Changing the calendar tab opens the date dialog at once; performClick goes
                // through the same throttle, so it is skipped within 400 ms of the last accepted
                // date click.
                findViewById<TextView>(R.id.tvSelectDate).performClick()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        //起局方式
        findViewById<RadioGroup>(R.id.qiJuMethodGroup).setOnCheckedChangeListener { group, checkedId ->
            onJuMethodChanged(group, checkedId)
        }
        //自选局数
        val tvZXqj = findViewById<TextView>(R.id.tvZXqj)
        tvZXqj.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvZXqj.lastClickTime > 400L || tvZXqj is Checkable) {
                tvZXqj.lastClickTime = currentTimeMillis
                val context = mContext
                // The dialog starts from the current index and description; the callback replaces
                // the placeholder text on tvZXqj, which is what submit checks.
                QiMenYinYangDunDialog(context, yinYangDun, yangDunType) { type, typeDesc ->
                    yinYangDun = type
                    yangDunType = typeDesc
                    findViewById<TextView>(R.id.tvZXqj).text = typeDesc
                }.show()
            }
        }
        //寄宫
        findViewById<RadioGroup>(R.id.jiGongMethodGroup).setOnCheckedChangeListener { group, checkedId ->
            onJiGongMethodChanged(group, checkedId)
        }
        //盘面保存
        findViewById<RadioGroup>(R.id.paiPanSaveGroup).setOnCheckedChangeListener { group, checkedId ->
            onPaiPanSaveChanged(group, checkedId)
        }
        //进入排盘
        val tvFortuneTelling = findViewById<QMUIAlphaTextView>(R.id.tvFortuneTelling)
        tvFortuneTelling.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvFortuneTelling.lastClickTime > 400L || tvFortuneTelling is Checkable) {
                tvFortuneTelling.lastClickTime = currentTimeMillis
                // 检查登录
                if (!UserManager.getInstance().isLogin) {
                    // Not logged in: opens the login screen and submit is not run.
                    LoginIndexActivity.start(mContext, false)
                } else {
                    submit()
                }
            }
        }

        //选择当前时间
        val tvGetCurrentTime = findViewById<QMUIAlphaTextView>(R.id.tvGetCurrentTime)
        tvGetCurrentTime.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvGetCurrentTime.lastClickTime > 400L || tvGetCurrentTime is Checkable) {
                tvGetCurrentTime.lastClickTime = currentTimeMillis
                // selectedDate gets the "yyyy-MM-dd HH:mm" form while the label shows the Chinese
                // form containing "日", which restoreCalendarType reads as solar.
                val currentDate = TimeUtils.date2String(Date(), "yyyy-MM-dd HH:mm")
                selectedDate = currentDate
                findViewById<TextView>(R.id.tvSelectDate).text =
                    TimeUtils.date2String(Date(), "yyyy年MM月dd日 HH:mm")
            }
        }

    }

    /**
     * group is not used; only the selected id matters, and ids not listed leave juMethod
     * unchanged.
     */
    private fun onJuMethodChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.maoshandun -> {
                juMethod = 1
                findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
            }

            R.id.caiqinzhan -> {
                juMethod = 2
                findViewById<TextView>(R.id.tvZXqj).visibility = View.VISIBLE
            }

            R.id.chaibudun -> {
                juMethod = 3
                findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
            }

            R.id.zhirunfa -> {
                juMethod = 4
                findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
            }
        }
    }

    private fun onJiGongMethodChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.awaysUse -> {
                jiGongMethod = 1
            }

            R.id.infrequentUse -> {
                jiGongMethod = 2
            }
        }
    }

    private fun onPaiPanSaveChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.saveForever -> {
                paiPanSaveType = 0
            }

            R.id.saveTemporary -> {
                paiPanSaveType = 1
            }
        }
    }

    // 处理日期选择对话框显示逻辑
    private fun showDateSelectDialog() {
        val context = mContext
        // Opens with the current calendarType and selectedDate so an earlier choice is prefilled.
        val dialog = DateTimeSelectDialog(context, calendarType, selectedDate, false, false)
        dialog.setOnDateSelectListener(object :
                DateTimeSelectDialog.IOnDateSelectListener {
                override fun onClickCancel() {
                    // The tab may already have moved before the dialog opened, so on cancel the
                    // type is rebuilt from the labels.
                    restoreCalendarType()
                }

                override fun onDateSelect(
                    dType: Int,
                    strDate: String,
                    descDate: String,
                    isUpdate: Boolean
                ) {
                    // The confirmed type may differ from the tab that opened the dialog, so tab,
                    // title and text are all synced to it.
                    calendarType = dType
                    findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
                    findViewById<TextView>(R.id.tvSelectDateTitle).text =
                        if (calendarType == 2) pillarLabel else "出生日期："
                    findViewById<TextView>(R.id.tvSelectDate).text = descDate
                    selectedDate = strDate
                }
            })
        dialog.show()
    }

    // 提交前数据校验与跳转
    private fun submit() {
        val dateText = findViewById<TextView>(R.id.tvSelectDate).text.toString()
        // In pillar mode the label holds a pillar description, so selectedDate is checked instead;
        // birTime is only used in the emptiness check below.
        var birTime = if (calendarType == 2) {
            selectedDate
        } else {
            dateText
        }

        // 日期校验
        if (TextUtils.isEmpty(selectedDate) || TextUtils.isEmpty(birTime)) {
            Toast.makeText(this, "请选择日期或者四柱", Toast.LENGTH_SHORT).show()
            return
        }
        // 自选局数
        if ("自选局数" == findViewById<TextView>(R.id.tvZXqj).text.toString() && juMethod == 2) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择局数")
            return
        }

        // Rat-hour splitting applies to solar and lunar input only; the dialog's choice becomes
        // hourStatus, otherwise true is passed.
        if (DateUtils2.isRatHour(selectedDate) && calendarType != 2) {
            // 处理子时划分 (对于公历或者农历类型)
            val context = mContext
            RatHourSelDialog(context, selectedDate, object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(status: Boolean) {
                    goToDetail(status)
                }
            }).show()
        } else {
            // 直接进入详情界面
            goToDetail(true)
        }
    }

    // 恢复日历类型状态逻辑
    private fun restoreCalendarType() {
        // Pillar title gives 2; otherwise a label containing "日" gives 0 and anything else 1. With
        // no date picked yet the label does not contain "日", so cancel gives 1.
        calendarType = if (!TextUtils.equals(
                findViewById<TextView>(R.id.tvSelectDateTitle).text.toString(),
                pillarLabel
            )
        ) {
            if (findViewById<TextView>(R.id.tvSelectDate).text.toString().contains("日")) 0 else 1
        } else 2
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
    }

    // 跳转详情页
    private fun goToDetail(hourStatus: Boolean) {
        // Feature off: shows an ad and returns without starting the detail screen or finishing.
        if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_QI_MENG_DUN_JIA)) {
            showAdOnLaunch()
            return
        }
        // Passes id in the date position when set, otherwise selectedDate; all other arguments are
        // the same.
        if (id != null) {
            QiMenDunJiaDetailActivity.start(
                mContext,
                findViewById<EditText>(R.id.etName).text.toString(),
                id!!,
                sex,
                hourStatus,
                juMethod,
                jiGongMethod,
                paiPanSaveType,
                yangDunType
            )
        } else {
            QiMenDunJiaDetailActivity.start(
                mContext,
                findViewById<EditText>(R.id.etName).text.toString(),
                selectedDate,
                sex,
                hourStatus,
                juMethod,
                jiGongMethod,
                paiPanSaveType,
                yangDunType
            )
        }
        // Clears id and closes this screen once the detail screen has started.
        id = null
        finish()
    }
}
