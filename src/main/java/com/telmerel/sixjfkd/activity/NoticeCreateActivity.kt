/*
 * Creates or edits one reminder of type 1 (a case pillar meeting a chosen ten-god), 2 (a solar
 * term) or 3 (a case birthday), with a lead time. The fields from reminderType to inAdvanceDays
 * are the shared form state: pickers, the case-selection event and the loaded detail write them,
 * and refreshTypeViews and refreshValues redraw the views from them. With a non-zero id, init
 * loads the stored reminder and fill copies it in. save validates by type, posts only that type's
 * fields plus the id when editing, and on success posts TAG_NOTICE_CREATE_SUCCESS and closes.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.bazi.helper.DateUtils2
import app.core.util.UserManager
import app.net.oss.upload.util.singleClick
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.NoticeListModel
import com.telmerel.sixjfkd.entity.NoticeModelResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 新建/编辑提醒：提醒类型 1 十神（案例某一柱逢某十神）、2 节气、3 生日（案例生日），可设提前天数。
 * 编辑时先按 id 取明细（NoticeModelResp）；保存成功后发 100031 让提醒列表重新加载。
 */
class NoticeCreateActivity : AdActivity() {

    /** 正在编辑的提醒 id；0 表示新建 */
    private var noticeId = 0L
    /**
     * Values 1, 2 and 3 match the ten-god, solar-term and birthday radio buttons; the radio
     * listener maps any other checked id to 1.
     */
    private var reminderType = 1
    private var caseId = ""
    /**
     * Case birth time in milliseconds, sent only for birthday reminders.
     */
    private var caseBirthDay = 0L
    /**
     * -1 means no pillar is chosen yet; 0 to 3 index SI_ZHU_NAMES.
     */
    private var siZhuIndex = -1
    private var shiShen = ""
    private var jieQi = ""
    /**
     * Defaults to 0, which is displayed as the same-day option.
     */
    private var inAdvanceDays = 0

    override fun getLayoutId(): Int = R.layout.activity_notice_create

    override fun init() {
        noticeId = intent.getLongExtra("key_id", 0L)
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(if (noticeId == 0L) "添加提醒" else "编辑提醒")
        topBar.addLeftBackImageButton().singleClick { finish() }

        // Switching type keeps values picked for other types, but save sends only the fields of
        // the current type.
        findViewById<RadioGroup>(R.id.rgNoticeType).setOnCheckedChangeListener { _, checkedId ->
            reminderType = when (checkedId) {
                R.id.rbTypeJieQi -> 2
                R.id.rbTypeBirthday -> 3
                else -> 1
            }
            refreshTypeViews()
        }
        findViewById<TextView>(R.id.tvNoticeCase).singleClick {
            // 选择排盘案例页以 10001 回传，object2 为这里传入的 type
            SelectComposingStickCaseActivity.launch(mContext, CASE_SELECT_TYPE)
        }
        findViewById<TextView>(R.id.tvNoticeSiZhu).singleClick {
            // Each picker stores the chosen index or name, then redraws the labels; chooseFrom
            // dismisses the dialog before running the callback.
            chooseFrom("选择四柱", SI_ZHU_NAMES) { index ->
                siZhuIndex = index
                refreshValues()
            }
        }
        findViewById<TextView>(R.id.tvNoticeShiShen).singleClick {
            chooseFrom("选择十神", SHI_SHEN_NAMES) { index ->
                shiShen = SHI_SHEN_NAMES[index]
                refreshValues()
            }
        }
        findViewById<TextView>(R.id.tvNoticeJieQi).singleClick {
            chooseFrom("选择节气", JIE_QI_NAMES) { index ->
                jieQi = JIE_QI_NAMES[index]
                refreshValues()
            }
        }
        findViewById<TextView>(R.id.tvNoticeAdvance).singleClick {
            // ADVANCE_DAYS and ADVANCE_NAMES are index-aligned, so picking the third item stores 3
            // days.
            chooseFrom("提前提醒", ADVANCE_NAMES) { index ->
                inAdvanceDays = ADVANCE_DAYS[index]
                refreshValues()
            }
        }
        findViewById<TextView>(R.id.tvNoticeSave).singleClick { save() }

        // Both refreshes run once at start so the form matches the type-1 default before any
        // detail arrives.
        refreshTypeViews()
        refreshValues()
        if (noticeId != 0L) {
            loadDetail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaseSelected(event: EventBusBean) {
        // Selections made for other screens carry a different object2 and are ignored here.
        if (event.tag != EventTagConfig.TAG_SELECT_CASE || event.object2 != CASE_SELECT_TYPE) return
        val case = event.object1 as? ComposingStickCaseModel ?: return
        caseId = case.id.toString()
        // The case's solar-time string in yyyy-MM-dd HH:mm form becomes the birthday in
        // milliseconds.
        caseBirthDay = DateUtils2.parseToMillisWithFormat(case.solarTime, "yyyy-MM-dd HH:mm")
        findViewById<TextView>(R.id.tvNoticeCase).text = "案例：${case.caseName}"
    }

    /** 十神提醒要选案例、柱、十神；节气提醒只选节气；生日提醒只选案例 */
    private fun refreshTypeViews() {
        // The case row is hidden only for solar-term reminders; the pillar and ten-god rows show
        // only for type 1.
        findViewById<View>(R.id.tvNoticeCase).visibility = if (reminderType == 2) View.GONE else View.VISIBLE
        val pillarVisible = if (reminderType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tvNoticeSiZhu).visibility = pillarVisible
        findViewById<View>(R.id.tvNoticeShiShen).visibility = pillarVisible
        findViewById<View>(R.id.tvNoticeJieQi).visibility = if (reminderType == 2) View.VISIBLE else View.GONE
    }

    private fun refreshValues() {
        // A pillar index outside the array, such as the initial -1, leaves the label blank.
        findViewById<TextView>(R.id.tvNoticeSiZhu).text = if (siZhuIndex in SI_ZHU_NAMES.indices) "四柱：${SI_ZHU_NAMES[siZhuIndex]}" else ""
        findViewById<TextView>(R.id.tvNoticeShiShen).text = if (shiShen.isEmpty()) "" else "十神：$shiShen"
        findViewById<TextView>(R.id.tvNoticeJieQi).text = if (jieQi.isEmpty()) "" else "节气：$jieQi"
        findViewById<TextView>(R.id.tvNoticeAdvance).text = "提醒时间：${advanceName(inAdvanceDays)}"
    }

    private fun chooseFrom(title: String, items: Array<String>, onChosen: (Int) -> Unit) {
        QMUIDialog.MenuDialogBuilder(mContext)
            .setTitle(title)
            .addItems(items) { dialog, which ->
                dialog.dismiss()
                onChosen(which)
            }
            .show()
    }

    private fun loadDetail() {
        showTip("正在加载")
        RxHttp.postForm("api/paiPan/getUserReminderDetail")
            .add("userId", UserManager.getInstance().getUserId())
            .add("id", noticeId)
            .asClass(NoticeModelResp::class.java)
            .to(RxLife.toMain<NoticeModelResp>(this))
            .subscribe({ resp ->
                dismissTip()
                if (resp.code == 200) {
                    fill(resp.data)
                } else {
                    showErrorTip(findViewById(R.id.topBar), "加载失败：${resp.msg}")
                }
            }, {
                dismissTip()
                showErrorTip(findViewById(R.id.topBar), "网络异常，请重试！")
            })
    }

    /**
     * Every form field is overwritten from the stored reminder before the matching radio button is
     * checked and the views are redrawn; the case label changes only when the stored case has a
     * name.
     */
    private fun fill(model: NoticeListModel) {
        findViewById<EditText>(R.id.etNoticeName).setText(model.reminderName)
        reminderType = model.reminderType
        caseId = model.caseId
        caseBirthDay = model.birthDay
        siZhuIndex = model.siZhuIndex
        shiShen = model.shiShen
        jieQi = model.jieQi
        inAdvanceDays = model.inAdvanceDays
        if (model.userCase.caseName.isNotEmpty()) {
            findViewById<TextView>(R.id.tvNoticeCase).text = "案例：${model.userCase.caseName}"
        }
        findViewById<RadioGroup>(R.id.rgNoticeType).check(
            when (reminderType) {
                2 -> R.id.rbTypeJieQi
                3 -> R.id.rbTypeBirthday
                else -> R.id.rbTypeShiShen
            }
        )
        refreshTypeViews()
        refreshValues()
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.etNoticeName).text.toString().trim()
        val topBar = findViewById<View>(R.id.topBar)
        // The first unmet rule wins, so a type-1 form missing both case and pillar reports the
        // case first; type 2 never asks for a case, and type 3 needs only the case.
        val missing = when {
            name.isEmpty() -> "请输入提醒名称"
            reminderType != 2 && caseId.isEmpty() -> "请选择案例"
            reminderType == 1 && siZhuIndex < 0 -> "请选择四柱"
            reminderType == 1 && shiShen.isEmpty() -> "请选择十神"
            reminderType == 2 && jieQi.isEmpty() -> "请选择节气"
            else -> ""
        }
        if (missing.isNotEmpty()) {
            showErrorTip(topBar, missing)
            return
        }
        showTip("正在保存")
        val request = RxHttp.postForm("api/paiPan/saveUserReminder")
            .add("userId", UserManager.getInstance().getUserId())
            .add("reminderName", name)
            .add("reminderType", reminderType)
            .add("inAdvanceDays", inAdvanceDays)
        // The id is added only when editing; a new reminder is posted without one.
        if (noticeId != 0L) request.add("id", noticeId)
        when (reminderType) {
            // Type 1 also sends the pillar name looked up from the index, so index 2 sends 日柱.
            1 -> request.add("caseId", caseId).add("siZhuIndex", siZhuIndex)
                .add("siZhuName", SI_ZHU_NAMES[siZhuIndex]).add("shiShen", shiShen)
            2 -> request.add("jieQi", jieQi)
            3 -> request.add("caseId", caseId).add("birthDay", caseBirthDay)
        }
        request.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain<CommonResultResp>(this))
            .subscribe({ resp ->
                dismissTip()
                if (resp.code == 200) {
                    // Posted only after a 200 reply, so a failed save keeps the form open for
                    // another try.
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_NOTICE_CREATE_SUCCESS))
                    finish()
                } else {
                    showErrorTip(topBar, "保存失败：${resp.msg}")
                }
            }, {
                dismissTip()
                showErrorTip(topBar, "网络异常，请重试！")
            })
    }

    companion object {
        /** 选择案例页回传时区分来源的 type */
        private const val CASE_SELECT_TYPE = 3
        private val SI_ZHU_NAMES = arrayOf("年柱", "月柱", "日柱", "时柱")
        private val SHI_SHEN_NAMES = arrayOf("比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印")
        private val JIE_QI_NAMES = arrayOf(
            "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
            "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒"
        )
        private val ADVANCE_DAYS = intArrayOf(0, 1, 3, 7)
        private val ADVANCE_NAMES = arrayOf("当天", "提前1天", "提前3天", "提前7天")

        /**
         * Any day count is formatted, not only the four offered, so a loaded value of 5 reads 提前5天
         * and 0 reads 当天.
         */
        private fun advanceName(days: Int): String =
            if (days == 0) "当天" else "提前${days}天"

        /** 新建提醒；未登录时改开登录页 */
        fun start(context: Context) = start(context, 0L)

        /** 编辑 id 对应的提醒 */
        fun start(context: Context, id: Long) {
            // Both entry points pass this login check; a new reminder is the id-0 case.
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(context, false)
                return
            }
            context.startActivity(Intent(context, NoticeCreateActivity::class.java).putExtra("key_id", id))
        }
    }
}
