/*
 * Shows two people's charts side by side, with data from either a bundled example JSON asset or a
 * server request for the id passed to launch. init builds every RecyclerView and adapter first and
 * then loads data. applyDetailModel records the left and right cases and hands off to applyModel,
 * which fills the headers and adapters, builds the clickable relationship text and feeds the radar
 * view. When a case selection arrives over EventBus, doEvent replaces the left or right case
 * depending on selectingRight, and submitHePan asks the server to recompute, reusing applyModel
 * for the reply.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.dialog.NounParaphraseDialog
import com.telmerel.sixjfkd.dialog.SystemTipsDialog
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.SCDetailItemModel
import com.telmerel.sixjfkd.entity.SynastryChartDetailModel
import com.telmerel.sixjfkd.entity.SynastryChartDetailResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.HePanRadarView
import app.core.util.UserManager
import app.ui.adapter.SiZhuAdapter
import app.ui.adapter.DaYunYearAdapter2
import app.ui.adapter.NaYinAdapter
import app.ui.adapter.SCDetailProvider
import app.ui.adapter.SCDetailItemAdapter
import app.ui.adapter.SCDetailTableAdapter
import app.bazi.helper.AssetReader
import app.bazi.core.helper.WuXingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * Extends AdActivity and overrides its onAdCompleted hook to run whatever follow-up pendingAction
 * holds.
 */
class SynastryChartDetailActivity : AdActivity() {

    /**
     * The left and right four-pillar and luck-cycle adapters come in mirrored pairs, and the rest
     * each back one shared comparison table. All are lateinit, so applyModel must not run before
     * the init* methods have created them.
     */
    private lateinit var mAdapterSiZhuBasic: SiZhuAdapter
    private lateinit var mAdapterSiZhu2Basic: SiZhuAdapter
    private lateinit var mAdapterDaYun: DaYunYearAdapter2
    private lateinit var mAdapterDaYun2: DaYunYearAdapter2
    private lateinit var mAdapterType: SCDetailTableAdapter
    private lateinit var mAdapterSiZhu: SCDetailTableAdapter
    private lateinit var mAdapterWuXing: SCDetailProvider
    private lateinit var mAdapterShenSha: SCDetailItemAdapter
    private lateinit var mAdapterNaYin: NaYinAdapter

    /**
     * Chooses which side doEvent replaces with an incoming selection: true for the right case,
     * false for the left. No method in this class assigns it; it is public, so it can be set from
     * outside.
     */
    var selectingRight = false
    /**
     * Set from the loaded model by applyDetailModel, or replaced by a selection event. submitHePan
     * requires both to be non-null before it sends their fields.
     */
    private var leftCase: ComposingStickCaseModel? = null
    private var rightCase: ComposingStickCaseModel? = null

    /**
     * Read from the intent in init. When true, data comes from the bundled asset, and neither the
     * network load nor the switch-button listeners are set up.
     */
    private var isExample = false

    // Action to run once the ad has closed; -1 means none
    var pendingAction = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_synastry_chart_detail
    }

    /**
     * The follow-up is posted to the top bar so it runs on the main thread after the current
     * message. Values 1 and 2 both open the case picker with the same argument, and any other
     * value is only cleared. Resetting to -1 keeps a later ad completion from repeating the
     * action.
     */
    override fun onAdCompleted() {
        super.onAdCompleted()
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            if (pendingAction == -1) {
                return@post
            }
            if (pendingAction == 1 || pendingAction == 2) {
                SelectComposingStickCaseActivity.launch(mContext, 1)
            }
            pendingAction = -1
        }
    }

    /**
     * The top bar and its listeners are set up before the id check, so the back and right buttons
     * work even when init returns early. Every adapter is created before either data path starts,
     * because applyModel writes to the lateinit adapters.
     */
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("合盘").setTextColor(Color.BLACK)
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(SynastryChartDetailClickListener2(backButton, 400L, this))
        val topBarRight = topBar.addRightImageButton(R.drawable.baseline_swap_horiz_black_32, R.id.topBarRight)
        topBarRight.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp. Starting at 0 means the first click always
            // passes the check.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                // Clicks within 400 ms of the last accepted click are ignored, and only accepted
                // clicks move the timestamp. For example, clicks at t=1000, 1300 and 1500 show the
                // tips at 1000 and 1500, because 1300-1000 is below 400 but 1500-1000 is not.
                if (now - lastClickTime >= 400L) {
                    lastClickTime = now
                    showSystemTips()
                }
            }
        })

        // -1 is the default when the extra is absent. Any negative id stops init here with a
        // toast, leaving the lists unbuilt and nothing loaded.
        val id = intent.getLongExtra(KEY_ID, -1L)
        if (id < 0L) {
            toast("未获取到合盘数据")
            return
        }
        // A new dialog is created and shown on every valid open, as well as on each accepted tap
        // of the right top-bar button.
        showSystemTips()
        isExample = intent.getBooleanExtra(KEY_IS_EXAMPLE, false)
        initSiZhuBasicList()
        initSiZhuRightList()
        initDaYunList()
        initDaYunRightList()
        initTypeList()
        initSiZhuList()
        initWuXingList()
        initShenShaList()
        initNaYinList()

        if (isExample) {
            // Reading the asset and parsing with Gson run on the IO dispatcher, and only
            // showExamples is switched back to Main because it touches views. lifecycleScope
            // cancels the coroutine if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                val json = AssetReader.readAsset("json_data/synastry_chart_example.json")
                val exampleModel = Gson().fromJson(json, SynastryChartDetailModel::class.java)
                withContext(Dispatchers.Main) {
                    showExamples(exampleModel, id)
                }
            }
        } else {
            // With real data the example overlay images are hidden. The server load and the switch
            // buttons are wired only in this branch.
            findViewById<ImageView>(R.id.ivExample1).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample2).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample3).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample4).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExample5).visibility = View.GONE
            findViewById<ImageView>(R.id.ivExampleWuXingRadar).visibility = View.GONE
            loadHePan(id)
            bindExampleClicks()
        }
    }

    private fun showSystemTips() {
        SystemTipsDialog(mContext).show()
    }

    private fun bindExampleClicks() {
        // The listeners record the side and the follow-up action, which onAdCompleted runs once
        // the function is available.
        val ivSwitchCase = findViewById<ImageView>(R.id.ivSwitchCase)
        ivSwitchCase.setOnClickListener(SynastryChartDetailClickListener1(ivSwitchCase, 400L, this))
        val ivSwitchCase2 = findViewById<ImageView>(R.id.ivSwitchCase2)
        ivSwitchCase2.setOnClickListener(SynastryChartDetailClickListener4(ivSwitchCase2, 400L, this))
    }

    /**
     * Public entry point after a successful load. msg appears only in the failure toast, and
     * loadHePan passes the id as text. Any exception from reading the nested maps or from
     * applyModel is caught here, and the tip is dismissed. Views that applyModel already updated
     * before the failure keep their new content.
     */
    fun applyDetailModel(model: SynastryChartDetailModel, msg: String) {
        try {
            // Fresh case objects are built from the model, so that a later selection in doEvent
            // can compare ids against the cases currently shown.
            leftCase = ComposingStickCaseModel()
            leftCase?.id = model.contentLeftMap.userCaseId
            leftCase?.sex = model.contentLeftMap.sex
            leftCase?.caseName = model.contentLeftMap.userCaseName
            leftCase?.solarTime = model.contentLeftMap.solarTime
            rightCase = ComposingStickCaseModel()
            rightCase?.id = model.contentRightMap.userCaseId
            rightCase?.sex = model.contentRightMap.sex
            rightCase?.caseName = model.contentRightMap.userCaseName
            rightCase?.solarTime = model.contentRightMap.solarTime
            applyModel(model)
        } catch (e: Exception) {
            dismissTip()
            toast("数据解析失败:$msg")
        }
    }

    /**
     * Fills both headers, all adapters, the relationship text and the radar from a single model.
     * It has no try block of its own, so any exception thrown here reaches the caller.
     */
    private fun applyModel(model: SynastryChartDetailModel) {
        val genderLeft = WuXingUtils.getGenderName(model.contentLeftMap.sex)
        val genderRight = WuXingUtils.getGenderName(model.contentRightMap.sex)

        findViewById<TextView>(R.id.tvCaseName).text = model.contentLeftMap.userCaseName
        findViewById<TextView>(R.id.tvSex).text = "($genderLeft)"
        findViewById<TextView>(R.id.tvDateTime).text = model.contentLeftMap.solarTime
        findViewById<TextView>(R.id.tvLunarDateTime).text = model.contentLeftMap.nongLiDate

        findViewById<TextView>(R.id.tvCaseName2).text = model.contentRightMap.userCaseName
        findViewById<TextView>(R.id.tvSex2).text = "($genderRight)"
        findViewById<TextView>(R.id.tvDateTime2).text = model.contentRightMap.solarTime
        findViewById<TextView>(R.id.tvLunarDateTime2).text = model.contentRightMap.nongLiDate

        // Both four-pillar adapters receive identical span values from the model before their
        // lists are set, so the left and right grids are configured alike.
        mAdapterSiZhuBasic.apply {
            setSecondRowSpan(model.maxZhuXinValue())
            setFirstRowSpan(model.maxFuXingValue())
            setList(model.siZhuLeft)
        }
        mAdapterSiZhu2Basic.apply {
            setSecondRowSpan(model.maxZhuXinValue())
            setFirstRowSpan(model.maxFuXingValue())
            setList(model.siZhuRight)
        }

        val daYunLeft = model.daYunYearMapLeft
        val daYunRight = model.daYunYearMapRight
        // The span count equals the list size, so all luck-cycle entries sit in one row, and this
        // replaces the 8-column manager set in initDaYunList. An empty list gives a span count of
        // 0, which GridLayoutManager rejects by throwing.
        findViewById<RecyclerView>(R.id.rvDaYun).layoutManager =
            GridLayoutManager(mContext, daYunLeft.size)
        findViewById<RecyclerView>(R.id.rvDaYun2).layoutManager =
            GridLayoutManager(mContext, daYunRight.size)
        mAdapterDaYun.setList(daYunLeft)
        mAdapterDaYun2.setList(daYunRight)

        // These five tables each take one model list that already holds both sides. No further
        // processing happens here.
        mAdapterType.setList(model.typeList)
        mAdapterSiZhu.setList(model.siZhuList)
        mAdapterWuXing.setList(model.wuXingList)
        mAdapterShenSha.setList(model.shenShaHePanList)
        mAdapterNaYin.setList(model.naYinList)

        // The relationship block is shown when either side has at least one entry. When both are
        // empty it is hidden, and the previous text in the two TextViews is left as it was.
        if (model.correlationsMap.case1.isEmpty() && model.correlationsMap.case2.isEmpty()) {
            findViewById<LinearLayout>(R.id.viewRelationship).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.viewRelationship).visibility = View.VISIBLE
            // SpanUtils keeps appending across the loop. The text is built once after the loop,
            // so all entries are shown.
            val spanUtils = SpanUtils()
            for (correlationsCaseModel in model.correlationsMap.case1) {
                // Each entry adds a plain sentence, then the quoted term. SpanUtils applies
                // setForegroundColor and setClickSpan to the last appended segment, so only the
                // term is colored and tappable.
                spanUtils.append("【${correlationsCaseModel.caseName}】的“${correlationsCaseModel.baZi}”，是【${correlationsCaseModel.caseNameAfter}】的")
                spanUtils.append("“${correlationsCaseModel.shenSha}”")
                spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.blue_928EE7))
                // Each span captures its own loop entry, so tapping a term opens the paraphrase
                // dialog for that entry and not for the last one in the list.
                spanUtils.setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        HtmlParaphraseDialog(
                            mContext,
                            correlationsCaseModel.shenSha,
                            correlationsCaseModel.paraphrase
                        ).show()
                    }

                    // Overrides ClickableSpan's default link styling, so the term keeps the same
                    // color resource as the foreground span and shows no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(
                            mContext,
                            R.color.blue_928EE7
                        )
                        ds.isUnderlineText = false
                    }
                })

                // ClickableSpan taps reach onClick only when LinkMovementMethod is installed. The
                // transparent highlight removes the tint shown while a link is pressed.
                findViewById<TextView>(R.id.tvRelationship1).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRelationship1).highlightColor = Color.TRANSPARENT
            }
            // If case1 is empty but case2 is not, create() gives empty text and this view shows
            // nothing while the block stays visible.
            findViewById<TextView>(R.id.tvRelationship1).text = spanUtils.create()
            val spanUtils2 = SpanUtils()
            // Mirrors the case1 loop for the second person, with its own SpanUtils, so the two
            // texts never mix entries.
            for (correlationsCaseModel in model.correlationsMap.case2) {
                spanUtils2.append("【${correlationsCaseModel.caseName}】的“${correlationsCaseModel.baZi}”，是【${correlationsCaseModel.caseNameAfter}】的")
                spanUtils2.append("“${correlationsCaseModel.shenSha}”")
                spanUtils2.setForegroundColor(ContextCompat.getColor(mContext, R.color.blue_928EE7))
                spanUtils2.setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        HtmlParaphraseDialog(
                            mContext,
                            correlationsCaseModel.shenSha,
                            correlationsCaseModel.paraphrase
                        ).show()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(
                            mContext,
                            R.color.blue_928EE7
                        )
                        ds.isUnderlineText = false
                    }
                })

                findViewById<TextView>(R.id.tvRelationship2).movementMethod =
                    LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tvRelationship2).highlightColor = Color.TRANSPARENT
            }
            findViewById<TextView>(R.id.tvRelationship2).text = spanUtils2.create()
        }

        // Both lists use the same field order (mu, shui, jing, huo, tu), so index i refers to the
        // same element for each person when the radar view draws them.
        val user1Values = listOf(
            model.baZiOpinionCase1.muEnergy.toFloat(),
            model.baZiOpinionCase1.shuiEnergy.toFloat(),
            model.baZiOpinionCase1.jingEnergy.toFloat(),
            model.baZiOpinionCase1.huoEnergy.toFloat(),
            model.baZiOpinionCase1.tuEnergy.toFloat()
        )
        val user2Values = listOf(
            model.baZiOpinionCase2.muEnergy.toFloat(),
            model.baZiOpinionCase2.shuiEnergy.toFloat(),
            model.baZiOpinionCase2.jingEnergy.toFloat(),
            model.baZiOpinionCase2.huoEnergy.toFloat(),
            model.baZiOpinionCase2.tuEnergy.toFloat()
        )

        // The radar labels are taken from the same left and right names as the headers, so each
        // plotted series matches the case shown above it.
        findViewById<HePanRadarView>(R.id.viewHePanRadar).setData(user1Values, user2Values)
        findViewById<TextView>(R.id.tvRadarCaseName1).text = model.contentLeftMap.userCaseName
        findViewById<TextView>(R.id.tvRadarCaseName2).text = model.contentRightMap.userCaseName
    }

    /**
     * The form post sends the user id and hePanId. RxLife.toMain delivers callbacks on the main
     * thread and ends the subscription with the activity. A code of 200 passes the response object
     * to applyDetailModel, which catches parse failures. Other codes and transport errors show
     * toasts marked (01) and (02), so the two cases can be told apart.
     */
    private fun loadHePan(id: Long) {
        val dialog = showLoadingDialog("正在加载...")
        RxHttp.postForm("api/paiPan/getUserHePan")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .add("hePanId", id)
            .asClass(SynastryChartDetailResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                dialog.dismiss()
                if (resp.code == 200) {
                    applyDetailModel(resp.obj, id.toString())
                } else {
                    dialog?.dismiss()
                    dismissTip()
                    toast("加载失败(01)：${resp.msg}")
                }
            }, { e ->
                dialog?.dismiss()
                dismissTip()
                toast("加载失败(02)：${e.message}")
            })
    }

    /**
     * Handles only TAG_SELECT_CASE events whose object1 is a ComposingStickCaseModel. Choosing the
     * case already on the chosen side shows a toast and sends no request. For example, if the
     * right case has id 12, picking 12 again returns early, while picking 15 replaces it. The side
     * is replaced before the request, so the new case stays stored even if the request fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_SELECT_CASE && event.object1 is ComposingStickCaseModel) {
            val selected = event.object1 as ComposingStickCaseModel
            if (selectingRight) {
                if (rightCase != null && rightCase?.id == selected.id) {
                    toast("信息未更改无需重新合盘")
                    return
                }
                rightCase = selected
            } else {
                if (leftCase != null && leftCase?.id == selected.id) {
                    toast("信息未更改无需重新合盘")
                    return
                }
                leftCase = selected
            }
            submitHePan()
        }
    }

    /**
     * Both sides must be present, and either one missing shows the same tip over the top bar. Each
     * side's id, solar time, sex and name are sent to saveUserHePan. A 200 reply goes straight to
     * applyModel, so leftCase and rightCase keep the values chosen here, not values rebuilt from
     * the reply.
     */
    private fun submitHePan() {
        if (leftCase == null) {
            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请先添加合盘命主")
            return
        }
        if (rightCase == null) {
            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请先添加合盘命主")
            return
        }
        val dialog = showLoadingDialog("正在加载")
        RxHttp.postForm("api/paiPan/saveUserHePan")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .add("userCaseIdLeft", leftCase?.id)
            .add("solarTimeLeft", leftCase?.solarTime)
            .add("sexLeft", leftCase?.sex)
            .add("userCaseNameLeft", leftCase?.caseName)
            .add("userCaseIdRight", rightCase?.id)
            .add("solarTimeRight", rightCase?.solarTime)
            .add("sexRight", rightCase?.sex)
            .add("userCaseNameRight", rightCase?.caseName)
            .asClass(SynastryChartDetailResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                dialog?.dismiss()
                if (resp.code == 200) {
                    applyModel(resp.obj)
                    // Posted only after applyModel has returned, so subscribers are notified only
                    // once this screen shows the new result.
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SYNASTRY_CHART_CREATE_SUCCESS))
                } else {
                    toast("分析失败(01)：${resp.msg}")
                }
            }, { e ->
                dialog?.dismiss()
                dismissTip()
                toast("分析失败(02)：${e.message}")
            })
    }

    /**
     * The left four-pillar grid uses a fixed 4 columns, the same setup as the right-side grid in
     * initSiZhuRightList.
     */
    private fun initSiZhuBasicList() {
        mAdapterSiZhuBasic = SiZhuAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhu).apply {
            layoutManager = GridLayoutManager(this@SynastryChartDetailActivity.mContext, 4)
            adapter = mAdapterSiZhuBasic
        }
    }

    private fun initSiZhuRightList() {
        mAdapterSiZhu2Basic = SiZhuAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhu2).apply {
            layoutManager = GridLayoutManager(this@SynastryChartDetailActivity.mContext, 4)
            adapter = mAdapterSiZhu2Basic
        }
    }

    /**
     * 8 columns is only the starting layout. applyModel replaces the layout manager with one whose
     * span count equals the loaded list size.
     */
    private fun initDaYunList() {
        mAdapterDaYun = DaYunYearAdapter2()
        findViewById<RecyclerView>(R.id.rvDaYun).apply {
            layoutManager = GridLayoutManager(this@SynastryChartDetailActivity.mContext, 8)
            adapter = mAdapterDaYun
        }
    }

    private fun initDaYunRightList() {
        mAdapterDaYun2 = DaYunYearAdapter2()
        findViewById<RecyclerView>(R.id.rvDaYun2).apply {
            layoutManager = GridLayoutManager(this@SynastryChartDetailActivity.mContext, 8)
            adapter = mAdapterDaYun2
        }
    }

    /**
     * Child clicks on ivExamination open the item's paraphrase dialog with its title. The row at
     * position 0 never opens it, and items with an empty paraphrase do nothing.
     */
    private fun initTypeList() {
        mAdapterType = SCDetailTableAdapter()
        findViewById<RecyclerView>(R.id.rvSCBasic).apply {
            layoutManager = LinearLayoutManager(this@SynastryChartDetailActivity.mContext)
            adapter = mAdapterType
        }
        mAdapterType.addChildClickViewIds(R.id.ivExamination)
        mAdapterType.setOnItemChildClickListener { _, view, position ->
            val item: SCDetailItemModel = mAdapterType.getItem(position)
            if (view.id == R.id.ivExamination && position > 0 && !TextUtils.isEmpty(item.paraphrase)) {
                NounParaphraseDialog(mContext, item.title, item.paraphrase).show()
            }
        }
    }

    /**
     * Uses the same click rule as initTypeList, applied to its own adapter, so positions are
     * looked up in the four-pillar table.
     */
    private fun initSiZhuList() {
        mAdapterSiZhu = SCDetailTableAdapter()
        findViewById<RecyclerView>(R.id.rvSCSiZhu).apply {
            layoutManager = LinearLayoutManager(this@SynastryChartDetailActivity.mContext)
            adapter = mAdapterSiZhu
        }
        mAdapterSiZhu.addChildClickViewIds(R.id.ivExamination)
        mAdapterSiZhu.setOnItemChildClickListener { _, view, position ->
            val item: SCDetailItemModel = mAdapterSiZhu.getItem(position)
            if (view.id == R.id.ivExamination && position > 0 && !TextUtils.isEmpty(item.paraphrase)) {
                NounParaphraseDialog(mContext, item.title, item.paraphrase).show()
            }
        }
    }

    /**
     * Plain vertical list with no click handling. Like the next two lists, it is filled only by
     * applyModel.
     */
    private fun initWuXingList() {
        mAdapterWuXing = SCDetailProvider()
        findViewById<RecyclerView>(R.id.rvSCWuXing).apply {
            layoutManager = LinearLayoutManager(this@SynastryChartDetailActivity.mContext)
            adapter = mAdapterWuXing
        }
    }

    private fun initShenShaList() {
        mAdapterShenSha = SCDetailItemAdapter()
        findViewById<RecyclerView>(R.id.rvSCShenSha).apply {
            layoutManager = LinearLayoutManager(this@SynastryChartDetailActivity.mContext)
            adapter = mAdapterShenSha
        }
    }

    private fun initNaYinList() {
        mAdapterNaYin = NaYinAdapter()
        findViewById<RecyclerView>(R.id.rvSCNaYin).apply {
            layoutManager = LinearLayoutManager(this@SynastryChartDetailActivity.mContext)
            adapter = mAdapterNaYin
        }
    }

    companion object {
        private const val KEY_ID = "key_id"
        private const val KEY_IS_EXAMPLE = "key_is_example"
        /**
         * Only logged-in users reach this screen. Otherwise the login screen opens instead, and
         * the id and example flag are not passed on. isExample defaults to false, which selects
         * the server load in init.
         */
        fun launch(context: Context, id: Long, isExample: Boolean = false) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<SynastryChartDetailActivity>(
                    KEY_ID to id, KEY_IS_EXAMPLE to isExample
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
