/*
 * Shows a bazi chart report as tabs: a basic-info page followed by one web page per report
 * section. `init` reads the launch extras and takes one of two paths. In example mode it parses a
 * bundled JSON asset and builds the tabs straight away; otherwise it POSTs a form request, and
 * `onReportResponse` builds the tabs and saves the response as JSON in shared preferences. An
 * EventBus event tagged 10008 triggers a reload in "loadMore" mode, which refreshes only the
 * stored data and posts event 10009 instead of rebuilding the tabs. `Launcher.start` packs the
 * extras that `init` and `loadReport` read.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.TabPagerAdapter
import app.core.ui.nav.BaseFragment
import app.almanac.fragment.BaziReportFragment
import app.core.util.UserManager
import app.bazi.helper.AssetReader
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.SystemTipsDialog
import com.telmerel.sixjfkd.entity.ReportDetailNewModel
import com.telmerel.sixjfkd.entity.ReportDetailNewResp
import com.telmerel.sixjfkd.entity.TabEntity
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.CSReportWebInfoFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.rxjava3.functions.Consumer

/**
 * description ：排盘报告详情
 */
@SuppressLint("SetTextI18n")
class CSReportDetailTabActivity : AdActivity() {
    /**
     * Read from the launch intent in `init`, and passed to every tab fragment that `showReport`
     * creates.
     */
    var isExample: Boolean = false
    var pagerAdapter: TabPagerAdapter? = null
    var fragments: ArrayList<BaseFragment?> = ArrayList<BaseFragment?>()
    var titles: ArrayList<String?> = ArrayList<String?>()

    /**
     * Report kind code: it picks the example asset, is sent as a request parameter and is passed
     * to each fragment.
     */
    var reportType: String = "0"

    /**
     * Sent as `userReportId`; stays empty when the launcher omits it.
     */
    var reportId: String = ""

    /**
     * Tab labels for `CommonTabLayout`, filled from `titles` in `showReport`.
     */
    val tabEntities = ArrayList<CustomTabEntity>()

    /**
     * 处理返回的报告数据
     */
    private fun onReportResponse(loadMore: Boolean, resp: ReportDetailNewResp) {
        // Closes the loading tip before branching, so it goes away for both success and error
        // codes.
        dismissTip()
        // Only code 200 is treated as success; any other code shows the server's `msg` under the
        // top bar.
        if (resp.code == 200) {
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(getString(R.string.app_name) + "解析-" + resp.obj.userPaiPanReport.reportTypeValue)
                .setTextColor(Color.BLACK)

            // The whole `obj` is saved as JSON before event 10009 is posted, so anything reading
            // this preference entry on that event gets the new copy.
            val dataJson = Gson().toJson(resp.obj)
            SharedPrefsHelper(mContext, "sp_name_cs_detail_data").putString(
                "key_cs_report_detail_model",
                dataJson
            )
            // A refresh (`loadMore`) keeps the existing tabs and only notifies listeners; a first
            // load builds the tabs and shows the tips dialog.
            if (loadMore) {
                EventBus.getDefault().post(EventBusBean(10009))
            } else {
                showReport(resp.obj)
                showTipsDialog()
            }
        } else {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), resp.msg)
        }
    }

    /**
     * 处理 error
     *
     * @param throwable
     */
    private fun handleReportError(throwable: Throwable) {
        // The throwable's details are not shown; the user sees one fixed message asking them to
        // leave and retry.
        dismissTip()
        showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未获取到案例解析数据，请退出重试")
    }

    /**
     * 展示解析内容
     *
     * @param reportDetailNewModel
     */
    fun showReport(reportDetailNewModel: ReportDetailNewModel) {
        // Fresh lists, so the adapter receives only this report's pages.
        titles = ArrayList<String?>()
        fragments = ArrayList<BaseFragment?>()
        //基础信息
        titles.add("基础信息")
        // The basic-info page takes position 0, so the section fragment at pager position k+1 gets
        // section index k. For example, 3 sections give 4 tabs, and tab 2 shows section index 1.
        fragments.add(
            BaziReportFragment.newInstance(isExample, reportType)
        )
        //解析内容
        for (index in reportDetailNewModel.paiPanReportVos.indices) {
            titles.add(reportDetailNewModel.paiPanReportVos[index].dataTypeName)
            fragments.add(
                CSReportWebInfoFragment.newInstance(
                    isExample,
                    index,
                    reportType
                )
            )
        }
        // One tab label per title, with a null title shown as an empty label.
        for (i in titles.indices) {
            tabEntities.add(TabEntity(titles[i] ?: ""))
        }
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(tabEntities)
        findViewById<CommonTabLayout>(R.id.tabLayout).currentTab = 0
        // A tab click moves the pager; the page listener below moves the tab on a swipe, keeping
        // both views in step.
        findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<CommonTabLayout>(R.id.tabLayout).currentTab = position
                findViewById<ViewPager>(R.id.viewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tabLayout).setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(all: Int) {
            }
        })

    }

    /**
     * 加载数据
     *
     * @param loadMore
     */
    fun loadReport(loadMore: Boolean) {
        // Both `loadMore` modes reuse the launch extras, so a refresh sends the same request
        // parameters again.
        val solarTime = intent.getStringExtra("key_solar_time")
        val sex = getIntent().getIntExtra("key_sex", -1)
        // Missing input ends the screen: no `key_sex` (defaults to -1), an empty report type or an
        // empty solar time shows a toast and finishes before any request is made.
        if (sex == -1 || TextUtils.isEmpty(reportType) || TextUtils.isEmpty(solarTime)) {
            val toast = Toast.makeText(this, "请重新选择您的信息", Toast.LENGTH_SHORT)
            toast.show()
            finish()
            return
        }
        // Form POST whose body is parsed into `ReportDetailNewResp`. `RxLife.toMain` delivers the
        // callbacks on the main thread, tied to this activity's lifecycle.
        val request = RxHttp.postForm("api/baZi/getPaiPanReportOnDataType")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().userId)
        request.add("solarTime", solarTime)
        request.add("sex", sex)
        request.add("reportType", reportType)
        request.add("userReportId", reportId)
        request.asClass(ReportDetailNewResp::class.java)
            .to(RxLife.toMain<ReportDetailNewResp>(this))
            .subscribe(
                Consumer { respornse ->
                    onReportResponse(
                        loadMore,
                        respornse!!
                    )
                },
                Consumer { throwable -> this.handleReportError(throwable!!) })
    }

    /**
     * 展示提示 dialog
     */
    fun showTipsDialog() {
        // Shown after each first load that succeeds and after an example is displayed, but not
        // after a refresh.
        val dialog = SystemTipsDialog(mContext)
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return 2131492949
    }

    /**
     * Sets up the top bar, reads the extras, then shows either the bundled example or a loading
     * tip followed by a network load.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(getString(R.string.app_name) + "解析").setTextColor(Color.BLACK)
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(2131624036, R.id.topbar_left_button)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // 400ms 内的重复点击不处理
                if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                    ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                    finish()
                }
            }
        })
        isExample = getIntent().getBooleanExtra("key_is_example", false)
        reportType = getIntent().getStringExtra("key_date_type") ?: "0"
        reportId = getIntent().getStringExtra("key_report_id") ?: ""
        // This reads `key_type` rather than `key_sex`; here it only controls whether the example
        // notice is visible (value 2).
        val sex = getIntent().getIntExtra("key_type", 1)
        if (isExample) {
            // Maps the report type to an example file, and any unknown code falls back to example
            // 0. For example, "3" reads json_data/cs_report_example3.json.
            val fileName = when (reportType) {
                "0" -> "cs_report_example0.json"
                "1" -> "cs_report_example1.json"
                "2" -> "cs_report_example2.json"
                "3" -> "cs_report_example3.json"
                "4" -> "cs_report_example4.json"
                "5" -> "cs_report_example5.json"
                "6" -> "cs_report_example6.json"
                else -> "cs_report_example0.json"
            }
            val csExampleJson: String = AssetReader.readAsset("json_data/$fileName")
            val model = Gson().fromJson(
                csExampleJson,
                ReportDetailNewModel::class.java
            )
            // The example path builds the tabs immediately, with no network call and no
            // shared-preferences write.
            showReport(model)
            showTipsDialog()
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(getString(R.string.app_name) + "解析-" + model.userPaiPanReport.reportTypeValue)
                .setTextColor(Color.BLACK)
            // The notice text combines the report type name with a string resource.
            findViewById<TextView>(R.id.tvExampleNotify).isVisible = sex == 2
            findViewById<TextView>(R.id.tvExampleNotify).text = model.userPaiPanReport.reportTypeValue + getString(2131820783)
        } else {
            findViewById<TextView>(R.id.tvExampleNotify).isVisible = false
            // The tip stays up until `onReportResponse` or `handleReportError` dismisses it.
            showTip("正在加载...")
            loadReport(false)
        }
    }

    //是否刷新报告
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(eventBusBean: EventBusBean) {
        // Only tag 10008 is handled; it reloads in refresh mode, which posts 10009 when the reload
        // succeeds.
        if (eventBusBean.tag == 10008) {
            showTip("正在加载...")
            loadReport(true)
        }
    }

    /**
     * Each key here matches one read in `init` or `loadReport`; the default arguments give a
     * non-example report of type "0" with no report id.
     */
    companion object Launcher {
        fun start(
            context: Context,
            solarTime: String,
            sex: Int,
            isExample: Boolean = false,
            reportType: String = "0",
            reportId: String = "",
            type: Int = 1
        ) {
            AnkoInternals.internalStartActivity(
                context,
                CSReportDetailTabActivity::class.java, arrayOf(
                "key_solar_time" to solarTime,
                "key_sex" to sex,
                "key_is_example" to isExample,
                "key_date_type" to reportType,
                "key_report_id" to reportId,
                "key_type" to type
            ))
        }
    }
}
