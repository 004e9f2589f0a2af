/*
 * Shows a chart screen titled 奇门遁甲 that reads its inputs from launch extras, fetches one chart
 * from the server and fills the header, the pillar rows and a three-column grid of palaces. A
 * chart comes either from the parameter endpoint, using currentSolarTime and the method settings,
 * or from the detail endpoint when an id is given. Previous and next buttons move currentSolarTime
 * by two hours within fixed bounds, set save to 0 and reload. The two toggle buttons change
 * adapter flags and rebind the current list without a new request. init must read the extras and
 * create the adapter before loadData runs, because bindModel uses both.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.GongWayDesDialog
import com.telmerel.sixjfkd.dialog.NounParaphraseDialog
import com.telmerel.sixjfkd.entity.DunjiaVosModel
import com.telmerel.sixjfkd.entity.QimenModel
import com.telmerel.sixjfkd.entity.QimenResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.telmerel.sixjfkd.view.CustomFontTextView
import app.ui.adapter.DunjiaChartAdapter
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.lastClickTime
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class QiMenDunJiaDetailActivity : AdActivity() {

    /**
     * Case label sent with the parameter request and shown when the response has no name of its
     * own; init replaces an empty value with "奇门" followed by the current epoch millis.
     */
    @JvmField
    var caseName: String = ""

    @JvmField
    var solarTime: String = ""

    @JvmField
    var sex: Int = 0

    /**
     * Sent to the server as 1 for true and 0 for false, not as a boolean.
     */
    @JvmField
    var isSplitZiShi: Boolean = true

    /**
     * The defaults of 1 here and 2 for jiGongMethod match the defaults that init passes to
     * getIntExtra, so a launch without these extras sends the same values.
     */
    @JvmField
    var qiJuMethod: Int = 1

    @JvmField
    var jiGongMethod: Int = 2

    @JvmField
    var qiJuDunJu: String = ""

    /**
     * Sent with the parameter request; a successful load with value 1 also posts the refresh
     * event. Stepping sets it to 0, so stepped loads never post that event.
     */
    @JvmField
    var save: Int = 0

    /**
     * A non-empty id makes loadData use the detail endpoint and hide the stepping buttons.
     */
    @JvmField
    var id: String = ""

    /**
     * The time actually sent and stepped. solarTime keeps the launch value while this one moves by
     * two hours per step.
     */
    private var currentSolarTime: String = ""

    /**
     * Inclusive bounds for a stepped time, checked by DateUtils2.isWithinRange. They use the same
     * "year-month-day hour:minute" text layout as the times being compared.
     */
    private val minTime = "1924-01-01 00:00"
    private val maxTime = "2099-12-31 23:00"

    private lateinit var mAdapter: DunjiaChartAdapter

    companion object QiMenDunJiaDetailCompanion {
        /**
         * Puts every argument into an extra under the key that init reads back. The order of the
         * pairs does not matter because each one is looked up by key.
         */
        fun start(
            mContext: Context,
            caseName: String,
            solarTime: String,
            sex: Int,
            isSplitZiShi: Boolean,
            qiJuMethod: Int,
            jiGongMethod: Int,
            save: Int,
            qiJuDunJu: String
        ) {
            mContext.startActivity<QiMenDunJiaDetailActivity>(
                "caseName" to caseName,
                "solarTime" to solarTime,
                "sex" to sex,
                "isSplitZiShi" to isSplitZiShi,
                "qiJuMethod" to qiJuMethod,
                "save" to save,
                "jiGongMethod" to jiGongMethod,
                "qiJuDunJu" to qiJuDunJu
            )
        }

        /**
         * Sends only the id, so init uses defaults for every other field, including a generated
         * caseName.
         */
        fun startWithId(context: Context, id: String) {
            context.startActivity<QiMenDunJiaDetailActivity>("id" to id)
        }
    }

    override fun init() {

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("奇门遁甲")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { v ->
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: a click counts only if more than 400 ms have passed since the last
                // accepted click on the same view, or if the view is Checkable. For example,
                // clicks at 0 ms and 300 ms run once, and a further click at 500 ms runs again.
                if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                    v.lastClickTime = currentTimeMillis
                    finish()
                }
            }

        caseName = intent.getStringExtra("caseName") ?: ""
        if (caseName.isEmpty()) {
            caseName = "奇门${System.currentTimeMillis()}"
        }
        solarTime = intent.getStringExtra("solarTime") ?: ""
        // The stepping position starts at the launched time.
        currentSolarTime = solarTime
        sex = intent.getIntExtra("sex", 0)
        save = intent.getIntExtra("save", 0)
        isSplitZiShi = intent.getBooleanExtra("isSplitZiShi", true)
        qiJuMethod = intent.getIntExtra("qiJuMethod", 1)
        jiGongMethod = intent.getIntExtra("jiGongMethod", 2)
        qiJuDunJu = intent.getStringExtra("qiJuDunJu") ?: ""
        id = intent.getStringExtra("id") ?: ""

        // initAdapter must run before loadData, because bindModel writes to the lateinit mAdapter
        // and would throw if it were not yet set.
        initAdapter()
        bindClickListeners()
        updateFuncVisibility()
        loadData()
    }

    private fun initAdapter() {
        mAdapter = DunjiaChartAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onGongItemClick(
                adapter,
                view,
                position
            )
        }
        // With three columns, the palace items fill rows of three, so nine items form a 3×3 grid.
        this.findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            GridLayoutManager(this.mContext, 3, RecyclerView.VERTICAL, false)
        this.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    private fun bindClickListeners() {

        // 入墓提示
        findViewById<TextView>(R.id.rumu_tv).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                v.lastClickTime = currentTimeMillis
                NounParaphraseDialog(
                    this.mContext,
                    "入墓",
                    getString(R.string.text_ru_mu_tips)
                ).show()
            }
        }

        // 击刑提示
        findViewById<TextView>(R.id.jixing_tv).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                v.lastClickTime = currentTimeMillis
                NounParaphraseDialog(
                    this.mContext,
                    "击刑",
                    getString(R.string.text_ji_xing_tips)
                ).show()
            }
        }

        // 门迫提示
        findViewById<TextView>(R.id.mengpo_tv).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                v.lastClickTime = currentTimeMillis
                NounParaphraseDialog(
                    this.mContext,
                    "门迫",
                    getString(R.string.text_men_po_tips)
                ).show()
            }
        }

        // 往前查询
        findViewById<QMUIAlphaTextView>(R.id.btn_last).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                v.lastClickTime = currentTimeMillis
                // The shifted time is kept only if it falls inside the bounds. Otherwise
                // currentSolarTime stays unchanged and only a tip is shown, so repeated taps at a
                // bound do nothing else.
                val tempSolarTime = DateUtils2.subtractTwoHours(currentSolarTime)
                if (DateUtils2.isWithinRange(tempSolarTime, minTime, maxTime)) {
                    currentSolarTime = tempSolarTime
                    // A stepped chart is a new query and not the launched case, so it is loaded
                    // with save cleared.
                    save = 0
                    loadData()
                } else {
                    showInfoTip(findViewById(R.id.topBar), "没有更早的数据了")
                }
            }
        }

        // 往后查询
        findViewById<QMUIAlphaTextView>(R.id.btn_next).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                v.lastClickTime = currentTimeMillis
                // This mirrors the backward step, adding two hours and checking against the same
                // bounds.
                val tempSolarTime = DateUtils2.addTwoHours(currentSolarTime)
                if (DateUtils2.isWithinRange(tempSolarTime, minTime, maxTime)) {
                    currentSolarTime = tempSolarTime
                    save = 0
                    loadData()
                } else {
                    showInfoTip(findViewById(R.id.topBar), "没有更后的数据了")
                }
            }
        }

        // 状态显示切换
        findViewById<QMUIAlphaTextView>(R.id.btn_cs_status).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                v.lastClickTime = currentTimeMillis
                // Flips the button's selected state and copies it into the adapter. setList with
                // the adapter's own data rebinds every palace so the new flag is drawn.
                findViewById<QMUIAlphaTextView>(R.id.btn_cs_status).isSelected =
                    !findViewById<QMUIAlphaTextView>(R.id.btn_cs_status).isSelected
                mAdapter.showChangSheng = findViewById<QMUIAlphaTextView>(R.id.btn_cs_status).isSelected
                mAdapter.setList(mAdapter.data)
            }
        }

        // 地盘八神
        findViewById<QMUIAlphaTextView>(R.id.btn_dipan_bashen).setOnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - v.lastClickTime > 400L || v is Checkable) {
                v.lastClickTime = currentTimeMillis
                // The same toggle pattern, driving the adapter's showDiPanBaShen flag.
                findViewById<QMUIAlphaTextView>(R.id.btn_dipan_bashen).isSelected =
                    !findViewById<QMUIAlphaTextView>(R.id.btn_dipan_bashen).isSelected
                mAdapter.showDiPanBaShen = findViewById<QMUIAlphaTextView>(R.id.btn_dipan_bashen).isSelected
                mAdapter.setList(mAdapter.data)
            }
        }
    }

    private fun loadData() {
        // Each outcome of either request below calls dismissTip before binding, so the loading tip
        // never stays up.
        showTip("加载中...")
        if (id.isEmpty()) {
            // Parameter query: every chart input goes as a form field, with currentSolarTime in
            // place of the launch time.
            RxHttp.postForm("api/dunJia/getDunJiaZhiRunPaiPan")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().userId)
                .add("caseName", caseName)
                .add("solarTime", currentSolarTime)
                .add("sex", sex)
                .add("isSplitZiShi", if (isSplitZiShi) 1 else 0)
                .add("qiJuMethod", qiJuMethod)
                .add("qiJuDunJu", qiJuDunJu)
                .add("jiGongMethod", jiGongMethod)
                .add("save", save)
                .asClass(QimenResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe(
                    {
                        dismissTip()
                        // Success needs both code 200 and a non-null obj. Any other response, like
                        // a thrown error, falls through to bindModel(null), which resets every
                        // field to its placeholder instead of leaving the previous chart on
                        // screen.
                        if (it.code == 200 && it.obj != null) {
                            // Use of the feature is counted only when a chart was actually bound.
                            FuncSwitchUtils.countFuncUse(FuncEnum.FUNC_QI_MENG_DUN_JIA)
                            bindModel(it.obj)
                            if (save == 1) {
                                // Posted only for a saved case, after the chart is bound.
                                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_TO_QM_REFRESH))
                            }
                        } else {
                            showInfoTip(findViewById(R.id.topBar), "获取数据失败")
                            bindModel(null)
                        }
                    },
                    {
                        dismissTip()
                        showInfoTip(findViewById(R.id.topBar), "获取数据失败！！！")
                        bindModel(null)
                    }
                )
        } else {
            // A stored chart is fetched by id alone, so the time-stepping buttons are hidden
            // because they would send parameters this branch never uses.
            findViewById<QMUIAlphaTextView>(R.id.btn_last).visibility = View.GONE
            findViewById<QMUIAlphaTextView>(R.id.btn_next).visibility = View.GONE
            RxHttp.postForm("api/dunJia/getDunJia/details")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserManager.getInstance().userId)
                .add("id", id)
                .asClass(QimenResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe(
                    {
                        dismissTip()
                        if (it.code == 200 && it.obj != null) {
                            FuncSwitchUtils.countFuncUse(FuncEnum.FUNC_QI_MENG_DUN_JIA)
                            bindModel(it.obj)
                        } else {
                            showInfoTip(findViewById(R.id.topBar), "获取数据失败")
                            bindModel(null)
                        }
                    },
                    {
                        dismissTip()
                        showInfoTip(findViewById(R.id.topBar), "获取数据失败！！！")
                        bindModel(null)
                    }
                )
        }
    }

    /**
     * Null data, or any missing part, yields placeholders: "--" for text fields, "-" with no icon
     * for pillars, and a hidden grid. The name falls back to the local caseName rather than "--".
     */
    private fun bindModel(data: QimenModel?) {
        this.findViewById<TextView>(R.id.tv_name).text = data?.caseName ?: caseName
        this.findViewById<TextView>(R.id.tv_way).text = data?.paiType ?: "--"
        this.findViewById<TextView>(R.id.tv_time).text = data?.solarTime ?: "--"

        val baZi = data?.baZi
        // A missing pillar value becomes "", which sends bindWuXing into its placeholder branch.
        bindWuXing(baZi?.tianGanYear ?: "", this.findViewById(R.id.tvTianGanYear), this.findViewById(R.id.ivTianGanWuXingYear))
        bindWuXing(baZi?.tianGanMonth ?: "", this.findViewById(R.id.tvTianGanMonth), this.findViewById(R.id.ivTianGanWuXingMonth))
        bindWuXing(baZi?.tianGanDay ?: "", this.findViewById(R.id.tvTianGanDay), this.findViewById(R.id.ivTianGanWuXingDay))
        bindWuXing(baZi?.tianGanHour ?: "", this.findViewById(R.id.tvTianGanHour), this.findViewById(R.id.ivTianGanWuXingHour))
        bindWuXing(baZi?.diZhiYear ?: "", this.findViewById(R.id.tvDiZhiYear), this.findViewById(R.id.ivDiZhiWuXingYear))
        bindWuXing(baZi?.diZhiMonth ?: "", this.findViewById(R.id.tvDiZhiMonth), this.findViewById(R.id.ivDiZhiWuXingMonth))
        bindWuXing(baZi?.diZhiDay ?: "", this.findViewById(R.id.tvDiZhiDay), this.findViewById(R.id.ivDiZhiWuXingDay))
        bindWuXing(baZi?.diZhiHour ?: "", this.findViewById(R.id.tvDiZhiHour), this.findViewById(R.id.ivDiZhiWuXingHour))

        this.findViewById<TextView>(R.id.tvKongWangYear).text = baZi?.xunKongYear ?: "--"
        this.findViewById<TextView>(R.id.tvKongWangMonth).text = baZi?.xunKongMonth ?: "--"
        this.findViewById<TextView>(R.id.tvKongWangDay).text = baZi?.xunKongDay ?: "--"
        this.findViewById<TextView>(R.id.tvKongWangHour).text = baZi?.xunKongHour ?: "--"

        this.findViewById<TextView>(R.id.tvJieQi).text = data?.jieqi ?: "--"

        val dunjia = data?.dunJiaData
        this.findViewById<TextView>(R.id.tvXunShou).text = dunjia?.xunShou ?: "--"
        this.findViewById<TextView>(R.id.tvJuShu).text = dunjia?.juShu ?: "--"
        this.findViewById<TextView>(R.id.tvZhiFu).text = dunjia?.zhiFu ?: "--"
        this.findViewById<TextView>(R.id.tvZhiShi).text = dunjia?.zhiShi ?: "--"
        this.findViewById<TextView>(R.id.tvMaXing).text = dunjia?.maXing ?: "--"

        val vos = dunjia?.dunJiaVos

        // Covers a null chart, a chart without dunJiaData and an empty palace list alike: the grid
        // is hidden and its items cleared.
        if (vos.isNullOrEmpty()) {
            this.findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
            mAdapter.setList(null)
        } else {
            this.findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
            // The mode, zhiFu and zhiShi values are set before setList so that the rows bound by
            // setList already use them. mode falls back to 0 when isYang is absent.
            mAdapter.mode = dunjia?.isYang ?: 0
            mAdapter.zhiFu = dunjia?.zhiFu ?: ""
            mAdapter.setZhiShi(dunjia?.zhiShi ?: "")
            mAdapter.setList(vos)
        }
    }

    /**
     * An empty value shows "-" in the common color and hides the icon. The WuXingUtils color and
     * icon lookups only ever receive a non-empty string.
     */
    private fun bindWuXing(wx: String, tv: CustomFontTextView, iv: ImageView) {
        if (wx.isNotEmpty()) {
            tv.text = wx
            tv.setTextColor(ContextCompat.getColor(mContext, WuXingUtils.getWuXingColorRes(wx)))
            iv.visibility = View.VISIBLE
            iv.setImageResource(WuXingUtils.getWuXingIconRes(wx))
        } else {
            tv.text = "-"
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.wuxing_common))
            // The drawable is cleared as well as hidden, so a later rebind that shows the view
            // again cannot show an icon left from an earlier chart.
            iv.setImageDrawable(null)
            iv.visibility = View.GONE
        }
    }

    /**
     * Looks up the clicked palace by its adapter position and opens a detail dialog only when that
     * palace has non-empty details. The title comes from gongId 1 to 9: for example gongId 5 gives
     * "中五宫", and any other id gives an empty title while the dialog still opens.
     */
    private fun onGongItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItem(position) as DunjiaVosModel
        if (item.getDetails().isNotEmpty()) {
            val title = when (item.gongId) {
                1 -> "坎一宫"
                2 -> "坤二宫"
                3 -> "震三宫"
                4 -> "巽四宫"
                5 -> "中五宫"
                6 -> "乾六宫"
                7 -> "兑七宫"
                8 -> "艮八宫"
                9 -> "离九宫"
                else -> ""
            }
            GongWayDesDialog(this.mContext, title, item.getDetails()).show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qimen_dunjia_layout_detail
    }

    /**
     * Reads FuncSwitchUtils.isShowFunc once, from init, and shows or hides the two toggle buttons,
     * the base info block and the status panel together. Nothing else here calls it again, so a
     * later change to the switch does not show until the screen is opened again.
     */
    private fun updateFuncVisibility() {
        if (FuncSwitchUtils.isShowFunc) {
            findViewById<QMUIAlphaTextView>(R.id.btn_dipan_bashen).visibility = View.VISIBLE
            findViewById<QMUIAlphaTextView>(R.id.btn_cs_status).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.base_info_ll).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.status_ll).visibility = View.VISIBLE
        } else {
            findViewById<QMUIAlphaTextView>(R.id.btn_dipan_bashen).visibility = View.GONE
            findViewById<QMUIAlphaTextView>(R.id.btn_cs_status).visibility = View.GONE
            findViewById<LinearLayout>(R.id.base_info_ll).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.status_ll).visibility = View.GONE
        }
    }
}
