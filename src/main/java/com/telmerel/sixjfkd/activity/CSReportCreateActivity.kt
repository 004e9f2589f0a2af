/*
 * Screen where a logged-in user picks a case and then sees its analysis list. The pick button
 * opens the case picker with SELECT_CASE_TYPE. The picker's choice comes back as an EventBus
 * event. doEvent checks that event, shows the case in the header and swaps in a fragment built for
 * that case. Before any pick, a fragment with no case is shown.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.util.UserManager
import app.net.oss.upload.util.singleClick
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.CSCaseAnalysisListFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 新建案例解析：选择案例（SelectComposingStickCaseActivity，回传 10001）后，该案例的案例解析由
 * CSCaseAnalysisListFragment 生成与列出（与排盘报告页签同一流程，含次数与购买）；关闭时发 100020 刷新案例解析列表。
 */
@SuppressLint("SetTextI18n")
class CSReportCreateActivity : AdActivity() {

    companion object {
        /** key_type this screen hands to the case picker, so it only takes back its own picks. */
        const val SELECT_CASE_TYPE = 2

        /**
         * A user who is not logged in is sent to the login screen instead, and this screen is not
         * opened.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(context, CSReportCreateActivity::class.java, arrayOf())
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cs_report_create

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("新建案例解析")
        topBar.addLeftBackImageButton().singleClick { finish() }

        findViewById<TextView>(R.id.tvSelectCase).singleClick {
            SelectComposingStickCaseActivity.launch(mContext, SELECT_CASE_TYPE)
        }
        // Until a case is picked the fragment has none, and its generate button asks for one.
        showCaseReports(CSCaseAnalysisListFragment())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // All three checks must hold, so events from other pickers, or with other payloads, are
        // ignored.
        if (event.tag == EventTagConfig.TAG_SELECT_CASE && event.object1 is ComposingStickCaseModel && event.object2 == SELECT_CASE_TYPE) {
            val model = event.object1 as ComposingStickCaseModel
            findViewById<TextView>(R.id.tvSelectCase).text = model.caseName
            // sex 1 shows 女 and any other value shows 男, so sex 0 gives "男  公历：" followed by the
            // solar date.
            findViewById<TextView>(R.id.tvCaseInfo).text =
                "${if (model.sex == 1) "女" else "男"}  公历：${model.solarCalendar}"
            showCaseReports(CSCaseAnalysisListFragment.newInstance(model))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The report list this screen was opened from reloads (100020): it may hold a new analysis.
        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CS_REPORT_GENERATE_SUCCESS))
    }

    private fun showCaseReports(fragment: Fragment) {
        // replace removes the previous fragment, so only the latest case's list remains.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.flCaseReport, fragment).commitAllowingStateLoss()
    }
}
