/*
 * Shows a Zi Wei chart screen. It loads the chart from the server either by a stored record id or
 * from birth-input fields, then renders it in the SanHe grid, two grids inflated from stubs
 * (FeiXing and SiHua), and the DaXian and LiuNian lists. Each response comes from an RxHttp form
 * post, delivered on the main thread and tied to the activity lifecycle, and goes to a handler
 * that binds the grids and lists. The stub grids keep their data in pairs until they are first
 * shown. A palace picked in any grid is mirrored to the others through selectedPalace, and tapping
 * a list row reloads the chart with that row sent as JSON.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.util.UserManager
import app.bazi.helper.BitmapUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.entity.ListItemDecoration
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.LiuNian
import com.telmerel.sixjfkd.entity.ZiWeiDaXian
import com.telmerel.sixjfkd.entity.ZiWeiInputParams
import com.telmerel.sixjfkd.entity.ZiWeiModel
import com.telmerel.sixjfkd.entity.ZiWeiModelData
import com.telmerel.sixjfkd.entity.ZiWeiShiErGong
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.telmerel.sixjfkd.view.ZiWeiDouShuGridFeiXingView
import com.telmerel.sixjfkd.view.ZiWeiDouShuGridSanHeView
import com.telmerel.sixjfkd.view.ZiWeiDouShuGridSiHuaView
import com.telmerel.sixjfkd.view.ZiWeiSaveView
import app.ui.permission.request.dialog.popup.PermissionPopup
import com.lxj.xpopup.XPopup
import rxhttp.wrapper.param.RxHttp
import kotlin.Pair
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class ZiWeiDetailActivity : AdActivity() {
    /**
     * This field and the other input fields through groupId are set only when init takes the input
     * path. On the id path they stay null, so bindFullData never posts the group refresh event
     * there.
     */
    private var isAnimalLiChun: String? = null

    private var sex: String? = null

    private var address: String? = null

    private var longitude: String? = null

    private var isDST: String? = null

    private var groupId : Long? = null

    private var latitude: String? = null

    private var solarTime: String? = null

    private var solarCalendar: String? = null

    private var ziWeiName: String? = null

    /**
     * Holds the palace list from the latest successful response and is overwritten on every bind.
     */
    private var shiErGongList: List<ZiWeiShiErGong>? = null

    private var isSplitZiShi: String? = null

    private var isSaveCase: String? = null

    /**
     * Stays -1 until init reads "key_id". Any value of 0 or less sends init down the input path.
     */
    private var ziWeiId = -1L

    /**
     * Index of the palace last picked in any grid, or -1 for none. A stub grid inflated later
     * starts with this selection.
     */
    private var selectedPalace = -1

    /**
     * Set only in init on the id path. loadZiWeiData uses it to choose between the two endpoints
     * when reloading for a selection.
     */
    private var isLoadById = false

    private var feiXingView: ZiWeiDouShuGridFeiXingView? = null
    private var siHuaView: ZiWeiDouShuGridSiHuaView? = null
    /**
     * Latest chart data kept for the stub grids, so they can be filled when they are inflated or
     * shown later.
     */
    private var feiXingDataPair: Pair<ZiWeiModelData, List<ZiWeiShiErGong>>? = null
    private var siHuaDataPair: Pair<ZiWeiModelData, List<ZiWeiShiErGong>>? = null
    /**
     * True while the matching pair holds data that its grid has not yet received. It is cleared by
     * the ensure methods or by a direct bind to a visible grid.
     */
    private var pendingFeiXingData = false
    private var pendingSiHuaData = false

    /**
     * Filled lazily by findViewCached, keyed by view id.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        // Passes only the "key_id" extra, so init loads by record id.
        fun startById(context: Context, id: Long) {
            AnkoInternals.internalStartActivity(
                context,
                ZiWeiDetailActivity::class.java,
                arrayOf("key_id" to id)
            )
        }

        // Puts the input params in the extras without "key_id". init then reads -1 and takes the
        // input path.
        fun startByInput(context: Context, params: ZiWeiInputParams) {
            val intent = Intent(context, ZiWeiDetailActivity::class.java)
            intent.putExtras(params.toBundle())
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_zi_wei_detail

    override fun isImmersiveEnabled(): Boolean = false

    /**
     * Adapters are installed before initRecyclers, which reads them through the lateinit getters.
     * Exactly one initial load is started; its result arrives later on the main thread, after the
     * tabs and grid callbacks below are wired.
     */
    override fun init() {
        // >>> TOP BAR
        val topBar = findViewCached(R.id.topBar) as QMUITopBarLayout
        val backButton = topBar.addLeftImageButton(R.mipmap.back_black, R.id.tool_bar_back)
        backButton.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A click passes only when more than 400 ms have passed since the last click recorded
            // for this button. For example, clicks at 1000 ms and 1300 ms call finish once. A
            // Checkable view would pass every time.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        topBar.setTitle("紫微斗数").setTextColor(Color.WHITE)
        // <<< TOP BAR
        val saveButton = findViewCached(R.id.btn_save) as QMUIAlphaTextView
        saveButton.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Uses the same 400 ms gate as the back button.
            if (currentTimeMillis - ClickUtils.getLastClickTime(saveButton) > 400L || saveButton is Checkable) {
                ClickUtils.setLastClickTime(saveButton, currentTimeMillis)
                val builder = XPopup.Builder(this)
                // The bitmap is captured from rl_content at the moment of the click, so it shows
                // whichever grid tab and list selections are visible then.
                val bitmap = BitmapUtils.getViewBitmap(findViewCached(R.id.rl_content) as RelativeLayout)
                val zmView = ZiWeiSaveView(this, bitmap)
                val popupView: BasePopupView = zmView.addOnCallBack(object : ZiWeiSaveView.OnCallBack {
                    override fun call(bmp: Bitmap) {
                        // Saving waits for the permission popup. The JPEG is written and the toast
                        // shown only from havePermission.
                        PermissionPopup.request(
                            this@ZiWeiDetailActivity,
                            "用于保存图片",
                            object : PermissionPopup.Callback {
                                override fun havePermission() {
                                    BitmapUtils.saveJpegToDefaultDir(this@ZiWeiDetailActivity, bmp)
                                    val toast = Toast.makeText(this@ZiWeiDetailActivity, "保存成功", Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            },
                            android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
                        )
                    }
                })
                builder.asCustom(popupView)
                popupView.show()
            }
        }

        // These calls must come before initRecyclers, because reading an unset lateinit adapter
        // throws.
        setDaXianAdapter(DaXianAdapter())
        setLiuNianAdapter(LiuNianAdapter())
        ziWeiId = intent.getLongExtra("key_id", -1L)
        initRecyclers()
        if (ziWeiId <= 0L) {
            // A missing extras bundle is replaced by an empty Bundle, so fromBundle always gets a
            // non-null argument.
            val p = ZiWeiInputParams.fromBundle(intent.extras ?: Bundle())
            ziWeiName = p.ziWeiName
            isSaveCase = p.isSaveCase
            solarCalendar = p.solarCalendar
            solarTime = p.solarTime
            address = p.address
            latitude = p.latitude
            longitude = p.longitude
            sex = p.sex
            isDST = p.isDST
            isSplitZiShi = p.isSplitZiShi
            isAnimalLiChun = p.isAnimalLiChun
            groupId = p.groupId
            loadZiWeiByInput()
        } else {
            isLoadById = true
            loadZiWeiById()
        }
        val viewSanHe = findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView
        viewSanHe.addOnSelectCallBack(object : ZiWeiDouShuGridSanHeView.OnSelectCallBack {
            override fun call(index: Int) {
            }
        })
        // Stores the pick in selectedPalace and forwards it to any stub grids that already exist.
        // Grids still null receive it when their ensure method inflates them.
        viewSanHe.addOnSelectCallBack(object : ZiWeiDouShuGridSanHeView.OnSelectCallBack {
            override fun call(palaceIndex: Int) {
                selectedPalace = palaceIndex
                feiXingView?.selectPalace(palaceIndex)
                siHuaView?.selectPalace(palaceIndex)
            }
        })
        // The tabs are set up last. Tab 0 is selected, so the SanHe grid shows first.
        initTabs()
    }

    /**
     * Caches a view on the first successful lookup. When findViewById returns null, the function
     * returns null without storing anything, so a later call looks the view up again.
     */
    fun findViewCached(id: Int): View? =
        viewCache.getOrPut(id) { findViewById(id) ?: return null }

    /**
     * Returns false for every action, so the touch listener on rl_content never consumes events
     * and the views still handle them as usual.
     */
    fun consumeTouch(v: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                false
            }

            MotionEvent.ACTION_MOVE -> {
                false
            }

            MotionEvent.ACTION_UP -> {
                false
            }

            else -> {
                false
            }
        }
    }

    /**
     * Assigned through its setter in init. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liuNianAdapter: LiuNianAdapter

    private lateinit var daXianAdapter: DaXianAdapter

    fun setLiuNianAdapter(liuNianAdapter: LiuNianAdapter) {
        this.liuNianAdapter = liuNianAdapter
    }

    fun getLiuNianAdapter() = liuNianAdapter

    fun getDaXianAdapter()=daXianAdapter

    fun setDaXianAdapter(daXianAdapter: DaXianAdapter) {
        this.daXianAdapter = daXianAdapter

    }

    /**
     * Attaches the two adapters to their RecyclerViews and routes row clicks to onDaXianClick and
     * onLiuNianClick.
     */
    private fun initRecyclers() {
        ListItemDecoration(this)
        (findViewCached(R.id.recycler_daxian) as RecyclerView).adapter = getDaXianAdapter()
        (findViewCached(R.id.recycler_liunian) as RecyclerView).adapter = getLiuNianAdapter()
        getDaXianAdapter().setOnItemClickListener { adapter, view, position -> onDaXianClick(adapter, view, position)
        }
        getLiuNianAdapter().setOnItemClickListener { adapter, view, position -> onLiuNianClick(adapter, view, position)
        }
    }

    /**
     * Tab positions map to grids: 1 shows FeiXing, 2 shows SiHua, and anything else shows SanHe.
     * When FuncSwitchUtils.isShowFunc is false only one tab exists, so the stub grids are never
     * inflated.
     */
    private fun initTabs() {
        (findViewCached(R.id.tab) as SegmentTabLayout).setTabData(
            if (FuncSwitchUtils.isShowFunc) {
                arrayOf("三合", "飞星", "四化")
            } else {
                arrayOf("三合")
            },
        )
        (findViewCached(R.id.tab) as SegmentTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    // On first selection the stub grid is inflated, and any pending data is pushed
                    // before the grid is made visible.
                    1 -> {
                        (findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView).visibility = View.GONE
                        ensureFeiXingView()
                        feiXingView?.visibility = View.VISIBLE
                        siHuaView?.visibility = View.GONE
                    }
                    2 -> {
                        (findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView).visibility = View.GONE
                        feiXingView?.visibility = View.GONE
                        ensureSiHuaView()
                        siHuaView?.visibility = View.VISIBLE
                    }
                    else -> {
                        (findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView).visibility = View.VISIBLE
                        feiXingView?.visibility = View.GONE
                        siHuaView?.visibility = View.GONE
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        (findViewCached(R.id.tab) as SegmentTabLayout).currentTab = 0
        (findViewCached(R.id.tab) as SegmentTabLayout).setTextBold(1)
        (findViewCached(R.id.rl_content) as RelativeLayout).setOnTouchListener { v, event ->
            consumeTouch(v, event)
        }
    }

    /**
     * Inflates the FeiXing stub once and registers a select callback that mirrors picks to the
     * other grids, then applies any stored palace. It runs on every switch to tab 1, so data bound
     * while this grid was hidden or not yet inflated is delivered here.
     */
    private fun ensureFeiXingView() {
        if (feiXingView == null) {
            val stubFeiXing = findViewCached(R.id.stubFeiXing) as ViewStub
            feiXingView = stubFeiXing.inflate() as ZiWeiDouShuGridFeiXingView
            feiXingView!!.addOnSelectCallBack(object : ZiWeiDouShuGridFeiXingView.OnSelectCallBack {
                override fun call(palaceIndex: Int) {
                    selectedPalace = palaceIndex
                    (findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView).selectPalace(palaceIndex)
                    siHuaView?.selectPalace(palaceIndex)
                }
            })
            if (selectedPalace >= 0) feiXingView!!.selectPalace(selectedPalace)
        }
        // Covers both cases: a first inflate after data arrived, and a reload that happened while
        // this grid was hidden.
        if (pendingFeiXingData) {
            feiXingDataPair?.let { (data, shiErGongList) ->
                feiXingView?.setData(data, shiErGongList)
            }
            pendingFeiXingData = false
        }
    }

    /**
     * Follows the same steps as ensureFeiXingView, using the SiHua stub, its pair and its pending
     * flag.
     */
    private fun ensureSiHuaView() {
        if (siHuaView == null) {
            val stubSiHua = findViewCached(R.id.stubSiHua) as ViewStub
            siHuaView = stubSiHua.inflate() as ZiWeiDouShuGridSiHuaView
            siHuaView!!.addOnSelectCallBack(object : ZiWeiDouShuGridSiHuaView.OnSelectCallBack {
                override fun call(palaceIndex: Int) {
                    selectedPalace = palaceIndex
                    (findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView).selectPalace(palaceIndex)
                    feiXingView?.selectPalace(palaceIndex)
                }
            })
            if (selectedPalace >= 0) siHuaView!!.selectPalace(selectedPalace)
        }
        if (pendingSiHuaData) {
            siHuaDataPair?.let { (data, shiErGongList) ->
                siHuaView?.setData(data, shiErGongList)
            }
            pendingSiHuaData = false
        }
    }

    /**
     * Only stores the pair. The pending flag and the update of a visible grid are handled by the
     * bind methods.
     */
    private fun setFeiXingData(ziWeiModelData: ZiWeiModelData, shiErGongList: List<ZiWeiShiErGong>) {
        feiXingDataPair = Pair(ziWeiModelData, shiErGongList)
    }

    private fun setSiHuaData(ziWeiModelData: ZiWeiModelData, shiErGongList: List<ZiWeiShiErGong>) {
        siHuaDataPair = Pair(ziWeiModelData, shiErGongList)
    }

    /**
     * Rebinds only the grids after a selection reload. The lists, scroll view and group event are
     * left untouched, so the user's row selections survive.
     */
    private fun bindBasicData(it: ZiWeiModel) {
        this.shiErGongList = it.obj.ziWeiShiErGongList
        setFeiXingData(it.obj, it.obj.ziWeiShiErGongList)
        setSiHuaData(it.obj, it.obj.ziWeiShiErGongList)
        val zmView = findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView
        zmView.setData(it.obj, it.obj.ziWeiShiErGongList)
        // A grid not yet inflated gives null here, which is not VISIBLE. It is therefore marked
        // pending and filled later by its ensure method.
        if (feiXingView?.visibility == View.VISIBLE) {
            feiXingView?.setData(it.obj, it.obj.ziWeiShiErGongList)
            pendingFeiXingData = false
        } else {
            pendingFeiXingData = true
        }
        if (siHuaView?.visibility == View.VISIBLE) {
            siHuaView?.setData(it.obj, it.obj.ziWeiShiErGongList)
            pendingSiHuaData = false
        } else {
            pendingSiHuaData = true
        }
    }

    /**
     * Binds the response of an initial load: the grids, both lists, and the scroll view, which is
     * made visible, and it hides the loading tip.
     */
    private fun bindFullData(it: ZiWeiModel) {
        this.shiErGongList = it.obj.ziWeiShiErGongList
        (findViewCached(R.id.viewZiWeiDouShuSanHe) as ZiWeiDouShuGridSanHeView)
            .setData(it.obj, it.obj.ziWeiShiErGongList)
        getDaXianAdapter().setNewInstance(it.obj.ziWeiDaXianList)
        // The LiuNian list starts with the years of the DaXian entry at index 1, or an empty list
        // when there are fewer than two entries. For example, with three entries the second one's
        // years are shown. onDaXianClick falls back to the same index.
        getLiuNianAdapter().setNewInstance(it.obj.ziWeiDaXianList.getOrNull(1)?.liuNianList ?: arrayListOf())
        val scrollView = findViewCached(R.id.scrollView) as NestedScrollView
        scrollView.visibility = View.VISIBLE
        dismissTip()
        setFeiXingData(it.obj, it.obj.ziWeiShiErGongList)
        setSiHuaData(it.obj, it.obj.ziWeiShiErGongList)
        if (feiXingView?.visibility == View.VISIBLE) {
            feiXingView?.setData(it.obj, it.obj.ziWeiShiErGongList)
            pendingFeiXingData = false
        } else {
            pendingFeiXingData = true
        }
        if (siHuaView?.visibility == View.VISIBLE) {
            siHuaView?.setData(it.obj, it.obj.ziWeiShiErGongList)
            pendingSiHuaData = false
        } else {
            pendingSiHuaData = true
        }
        // Only the input path sets isSaveCase, so this event is posted only after an input load
        // sent with "1". It carries groupId, which may be null.
        if (isSaveCase == "1") {
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_MEI_HUA_GROUP_REFRESH, groupId))
        }
    }

    /**
     * Any code other than 200 hides the tip and shows the server message under the top bar instead
     * of binding.
     */
    private fun onZiWeiByIdLoaded(it: ZiWeiModel) {
        if (it.code == 200) {
            bindFullData(it)
        } else {
            dismissTip()
            showErrorTip(findViewCached(R.id.topBar) as QMUITopBarLayout, it.msg)
        }
    }

    /**
     * Applies the same handling to the initial input-path load.
     */
    private fun onZiWeiInputLoaded(it: ZiWeiModel) {
        if (it.code== 200) {
            bindFullData(it)
        } else {
            dismissTip()
            showErrorTip(findViewCached(R.id.topBar) as QMUITopBarLayout, it.msg)
        }
    }

    /**
     * Handles reloads from both branches of loadZiWeiData. It hides the tip first, then binds only
     * the grids on code 200.
     */
    private fun onZiWeiInputLoadedFallback(it: ZiWeiModel) {
        dismissTip()
        if (it.code == 200) {
            bindBasicData(it)
        } else {
            showErrorTip(findViewCached(R.id.topBar) as QMUITopBarLayout, it.msg)
        }
    }

    /**
     * The error handler for the id branch of loadZiWeiData. It logs the message and shows a retry
     * toast.
     */
    private fun onZiWeiInputError(e: Throwable) {
        Log.e("getZiWeiDataById", "" + e.message)
        dismissTip()
        val toast = Toast.makeText(this, "未获取到数据，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * The error handler for the input branch of loadZiWeiData.
     */
    private fun onZiWeiInputErrorFallback(e: Throwable) {
        dismissTip()
        val toast = Toast.makeText(this, "未获取到数据，请退出重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * The error handler for loadZiWeiByInput.
     */
    private fun onZiWeiInputError2(e: Throwable) {
        dismissTip()
        val toast = Toast.makeText(this, "未获取到数据，请退出重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun onZiWeiByIdError(e: Throwable) {
        Log.e("getZiWeiDataById", "" + e.message)
        dismissTip()
        val toast = Toast.makeText(this, "未获取到数据，请退出重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Reloads the chart for a list selection: s is the selected LiuNian row and s1 the selected
     * DaXian row, each as JSON or null for none. Both branches send their result to
     * onZiWeiInputLoadedFallback.
     */
    private fun loadZiWeiData(s: String?, s1: String?) {
        showTip("正在加载")
        // isLoadById selects the stored-record endpoint. Otherwise every birth input is sent
        // again.
        if (isLoadById) {
            val request = RxHttp.postForm("api/ziwei/getZiWeiDataByIdV2")
            request.add("userId", UserManager.getInstance().userId)
            request.add("userZiWeiId", ziWeiId)
            request.add("selectedDaXian", s1)
            request.add("selectedLiuNian", s)
            request.asClass(ZiWeiModel::class.java).to(RxLife.toMain(this)).subscribe(
                ::onZiWeiInputLoadedFallback,
                ::onZiWeiInputError,
            )
        } else {
            val request = RxHttp.postForm("api/ziwei/getZiWeiDataV2")
            request.add("userId", UserManager.getInstance().userId)
            request.add("ziWeiName", ziWeiName)
            // Sends a fixed "0" rather than the isSaveCase field, and sends no groupId, unlike
            // loadZiWeiByInput.
            request.add("isSaveCase", "0")
            request.add("solarCalendar", solarCalendar)
            request.add("solarTime", solarTime)
            request.add("address", address)
            request.add("latitude", latitude)
            request.add("longitude", longitude)
            request.add("sex", sex)
            request.add("isDST", isDST)
            request.add("isSplitZiShi", isSplitZiShi)
            request.add("isAnimalLiChun", isAnimalLiChun)
            request.add("selectedDaXian", s1)
            request.add("selectedLiuNian", s)
            request.asClass(ZiWeiModel::class.java).to(RxLife.toMain(this)).subscribe(
                ::onZiWeiInputLoadedFallback,
                ::onZiWeiInputErrorFallback,
            )
        }
    }

    /**
     * The initial load for the input path. It sends isSaveCase and groupId along with the birth
     * inputs.
     */
    private fun loadZiWeiByInput() {
        showTip("正在加载")
        val request = RxHttp.postForm("api/ziwei/getZiWeiDataV2")
        request.add("userId", UserManager.getInstance().userId)
        request.add("ziWeiName", ziWeiName)
        request.add("isSaveCase", isSaveCase)
        request.add("solarCalendar", solarCalendar)
        request.add("solarTime", solarTime)
        request.add("address", address)
        request.add("latitude", latitude)
        request.add("longitude", longitude)
        request.add("sex", sex)
        request.add("isDST", isDST)
        request.add("isSplitZiShi", isSplitZiShi)
        request.add("isAnimalLiChun", isAnimalLiChun)
        request.add("groupId", groupId)
        request.asClass(ZiWeiModel::class.java).to(RxLife.toMain(this)).subscribe(
            ::onZiWeiInputLoaded,
            ::onZiWeiInputError2,
        )
    }

    /**
     * The initial load for the id path, sending only the user id and the record id.
     */
    @SuppressLint("SetTextI18n")
    private fun loadZiWeiById() {
        showTip("正在加载")
        val request = RxHttp
            .postForm("api/ziwei/getZiWeiDataByIdV2")
        request.add("userId", UserManager.getInstance().userId)
        request.add("userZiWeiId", ziWeiId)
        request.asClass(ZiWeiModel::class.java).to(RxLife.toMain(this)).subscribe(
            ::onZiWeiByIdLoaded,
            ::onZiWeiByIdError,
        )
    }

    /**
     * Keeps at most one DaXian row selected and toggles the clicked one. For example, with rows A,
     * B, C and B selected, clicking A clears B, selects A, shows A's years and sends A as
     * selectedDaXian. Clicking A again deselects it, shows B's years (index 1) and sends no
     * selection.
     */
    private fun onDaXianClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        daXianAdapter.data.forEachIndexed { index, ziWeiDaXian ->
            if (index != position) {
                ziWeiDaXian.select = false
            }

        }

        daXianAdapter.getItem(position).apply {
            select = !select
        }
        daXianAdapter.notifyDataSetChanged()

        // Clears the flags on the list about to be replaced, before setNewInstance swaps it out.
        liuNianAdapter.data.forEach {
            it.select = false
        }

        daXianAdapter.getItem(position).apply {
            if (select) {
                liuNianAdapter.setNewInstance(liuNianList)
                // The LiuNian argument is null because the year selection was just cleared.
                loadZiWeiData(null, Gson().toJson(this))
            } else {
                liuNianAdapter.setNewInstance(
                    daXianAdapter.data.getOrNull(1)?.liuNianList ?: arrayListOf()
                )

                loadZiWeiData(null, null)
            }
        }
        liuNianAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles the clicked year, keeping at most one selected, then reloads with that year and the
     * selected DaXian row.
     */
    private fun onLiuNianClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        getLiuNianAdapter().data.forEachIndexed { index, ziWeiLiuNian -> if (index != position){ ziWeiLiuNian.select = false } }
        val liuNian = getLiuNianAdapter().getItem(position).apply {
            select = !select
        }
        // The selected DaXian row, or null when none is selected.
        var daXianAd = daXianAdapter.data.lastOrNull { it.select }

        if (liuNian.select) {
            // When a year is picked with no DaXian row selected, the row at index 1 is selected,
            // since its years are the ones shown by default, and both are sent. With fewer than
            // two rows it stays null and only the year is sent.
            if (daXianAd == null) {
                daXianAd = daXianAdapter.data.getOrNull(1)?.also {
                    it.select = true
                    daXianAdapter.notifyDataSetChanged()
                }
            }
            loadZiWeiData(Gson().toJson(liuNian), daXianAd?.let { Gson().toJson(it) })
        } else {
            // Deselecting a year reloads with just the DaXian selection, if there is one.
            loadZiWeiData(null, daXianAd?.let { Gson().toJson(it) })
        }

        getLiuNianAdapter().notifyDataSetChanged()
    }

    /**
     * Renders one DaXian row. The background color follows the select flag kept by onDaXianClick
     * and onLiuNianClick.
     */
    class DaXianAdapter :
        BaseQuickAdapter<ZiWeiDaXian, BaseViewHolder>(R.layout.item_zi_wei_da_xian) {

        override fun convert(holder: BaseViewHolder, item: ZiWeiDaXian) {
            if (item.select) {
                holder.setBackgroundColor(R.id.layout, holder.itemView.context.getColor(R.color.blue_per_82))
            } else {
                holder.setBackgroundColor(R.id.layout, holder.itemView.context.getColor(R.color.blue_100_per_12))
            }
            holder.setText(R.id.tv1, item.ageInterval)
            holder.setText(R.id.tv2, item.ganZhi)
        }
    }

    /**
     * Renders one LiuNian row with its year, age and ganZhi. The background color follows the
     * select flag, as in DaXianAdapter.
     */
    class LiuNianAdapter :
        BaseQuickAdapter<LiuNian, BaseViewHolder>(R.layout.item_zi_wei_liu_nian) {

        override fun convert(holder: BaseViewHolder, item: LiuNian) {
            if (item.select) {
                holder.setBackgroundColor(R.id.layout, holder.itemView.context.getColor(R.color.blue_per_82))
            } else {
                holder.setBackgroundColor(R.id.layout, holder.itemView.context.getColor(R.color.blue_100_per_12))
            }
            holder.setText(R.id.tv1, "" + item.year)
            holder.setText(R.id.tv2, item.age.toString() + "岁")
            holder.setText(R.id.tv3, item.ganZhi)
        }
    }
}
