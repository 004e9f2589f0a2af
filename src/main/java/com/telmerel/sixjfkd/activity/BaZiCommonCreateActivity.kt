/*
 * Collects a name, sex, birth date and time, and birthplace, works out a true solar time for them,
 * and then either opens a wealth-reading detail screen or creates a Zi Wei chart on the server.
 * Everything the user picks is kept in mutable fields: the date dialog fills calendarType,
 * calendarDate, dateStr and solarTime, and the address dialog fills latitude, longitude and zone
 * before calling refreshSolarTime. refreshSolarTime may then replace solarTime with the server's
 * value. The submit button does not run the function itself; it only records pendingFunc and shows
 * an ad. onAdCompleted leads through dispatchPendingFunc and checkDateAndStart, and possibly a
 * rat-hour dialog, to dispatchFunc, which reads whatever the fields hold at that moment.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.core.util.UserManager
import app.bazi.helper.DateUtils2
import app.bazi.helper.LocationHelper
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.util.KeyboardUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.AddressSelectDialog
import com.telmerel.sixjfkd.dialog.DateTimeSelectDialog
import com.telmerel.sixjfkd.dialog.RatHourSelDialog
import com.telmerel.sixjfkd.entity.GwAddressInfoModel
import com.telmerel.sixjfkd.entity.SolarTimeResp
import com.telmerel.sixjfkd.entity.ZiWeiCreateResultResp
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.blankj.utilcode.util.SpanUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.utils.GsonUtil

/**
 * 八字论财 / 紫微斗数 的公共创建页面
 */
@SuppressLint("SetTextI18n")
class BaZiCommonCreateActivity : AdActivity() {

    /**
     * Set once in init from the intent extra; it picks the titles, the dialog mode and the branch
     * that dispatchFunc takes.
     */
    private var funcType: FuncEnum? = null
    /**
     * Tab position from tabSex (0 for the first tab, 1 for the second), sent unchanged as the
     * "sex" form field.
     */
    private var sex = 0
    /**
     * Written by the calendar tab, the date dialog, the "now" button and refreshTabSelection; the
     * value 2 suppresses solar-time queries and the rat-hour dialog.
     */
    private var calendarType = 0   // 0=公历  1=农历   2=四柱
    /**
     * The last chosen date in dash form; it is the input to the solar-time request and the
     * fallback for solarTime whenever that request yields nothing.
     */
    private var dateStr: String = ""
    /**
     * Starts equal to dateStr through updateDate and is replaced only by a non-empty server
     * result; while it is empty, checkDateAndStart refuses to continue.
     */
    private var solarTime: String = ""
    private var isDST = false
    /**
     * Fallback coordinates used when geocoding returns null or no province and city were picked.
     */
    private val defaultLatitude = 39.926966
    private val defaultLongitude = 120.0
    /**
     * A longitude of 0.0 means "no usable location": both refreshSolarTime and the date listener
     * skip the solar-time request in that case.
     */
    private var latitude = 39.926966
    private var longitude = 120.0
    /**
     * Filled only from the parsed city code on the non-zero selectType path; every other path
     * resets it to empty.
     */
    private var zone: String = ""

    private val sizhuLabel = "四柱："
    /**
     * Read only by refreshTabSelection, which compares it with sizhuLabel to tell whether the last
     * pick was four-pillars.
     */
    private var birthLabel = ""

    private var province: ProvinceEntity? = null
    private var city: CityEntity? = null
    private var county: CountyEntity? = null
    /**
     * Holds canSelect from the last address pick and gates the solar-time refresh after a new date
     * is chosen.
     */
    private var addressSelected = false
    /**
     * The last selectType, passed back so the address dialog reopens on the same mode.
     */
    private var addressIndex = 0

    /**
     * The date string sent as the calendar date: the dialog's DateStr, or the "yyyy-MM-dd HH:mm"
     * form built in setCurrentTime.
     */
    private var calendarDate = ""

    /**
     * Set just before the ad is shown and consumed by dispatchPendingFunc, which clears it
     * afterwards.
     */
    private var pendingFunc: FuncEnum? = null

    override fun getLayoutId(): Int  = 2131492935

    /**
     * A missing extra, or a key that findByKey does not resolve, falls back to FUNC_LUN_CAI, so
     * funcType is non-null from here on.
     */
    override fun init() {
        val value = intent.getStringExtra(KEY_FUNC_NAME) ?: FuncEnum.FUNC_LUN_CAI.key
        funcType = FuncEnum.findByKey(value) ?: FuncEnum.FUNC_LUN_CAI

        when(funcType) {
            FuncEnum.FUNC_LUN_CAI -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("八字论财")
                findViewById<TextView>(R.id.tvLunCai).text = "立即论财"
                findViewById<TextView>(R.id.tvGetCurrentTime).text = "即刻论财"
            }

            FuncEnum.FUNC_ZI_WEI_DOU_SHU -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("紫微斗数")
                findViewById<TextView>(R.id.tvLunCai).text = "开始排盘"
                findViewById<TextView>(R.id.tvGetCurrentTime).text = "即刻起盘"
            }

            else -> Unit
        }

        // The back button uses the same 400 ms throttle as the other controls.
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setThrottleClickListener { finish() }

        //Hint 设置部分字体颜色
        val spanBuilder = SpanUtils()
            .append("选择时间")
            .append(" (必填)")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099825))
        findViewById<TextView>(R.id.tvSelectDate).hint = spanBuilder.create()

        // Tab order must match the stored codes: sex uses 0 and 1, and calendarType uses 0, 1 and
        // 2 in the order listed.
        findViewById<SegmentTabLayout>(R.id.tabSex).setTabData(arrayOf("男","女"))
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setTabData(arrayOf("公历","农历","四柱"))

        bindClickListeners()
    }

    /**
     * Posted to the top bar so the dispatch runs on the UI thread once the current callback has
     * returned.
     */
    override fun onAdCompleted() {
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            dispatchPendingFunc()
        }
    }

    /** 400ms 内的重复点击不响应（Checkable 控件除外） */
    private inline fun <T : View> T.setThrottleClickListener(crossinline block: (T) -> Unit) {
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                ClickUtils.setLastClickTime(this, currentTimeMillis)
                block(this)
            }
        }
    }

    private fun bindClickListeners() {
        // Checks login and that the date text is non-empty, then defers the real work until the ad
        // finishes through pendingFunc.
        findViewById<TextView>(R.id.tvLunCai).setThrottleClickListener {
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(mContext)
                return@setThrottleClickListener
            }
            val currentDate = findViewById<TextView>(R.id.tvSelectDate).text.toString()
            if (currentDate.isEmpty()) {
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择时间")
                return@setThrottleClickListener
            }
            pendingFunc = funcType
            pendingFunc?.let { showAd(it) }
        }

        // Forces the Gregorian type and label before filling in the current time, then moves the
        // calendar tab back to the first position.
        findViewById<TextView>(R.id.tvGetCurrentTime).setThrottleClickListener {
            calendarType = 0
            birthLabel = "出生日期："
            setCurrentTime()
            findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = 0

        }

        findViewById<TextView>(R.id.tvSelectDate).setThrottleClickListener {
            showDateTimeDialog()
        }

        findViewById<TextView>(R.id.tvBirthAddress).setThrottleClickListener {
            showAddressDialog()
        }

        findViewById<SegmentTabLayout>(R.id.tabSex).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                sex = position
            }

            override fun onTabReselect(position: Int) {
            }

        })



        // Choosing a calendar tab stores the type and immediately opens the date dialog by
        // clicking tvSelectDate, which passes through its throttle.
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                calendarType = position
                findViewById<TextView>(R.id.tvSelectDate).performClick()
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    /**
     * Returns quietly when nothing is pending. Clearing pendingFunc afterwards means a second ad
     * completion does not start the function again.
     */
    private fun dispatchPendingFunc() {
        val target = pendingFunc ?: return
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etName))
        when (target) {
            FuncEnum.FUNC_LUN_CAI, FuncEnum.FUNC_ZI_WEI_DOU_SHU -> checkDateAndStart()
            else -> Unit
        }
        pendingFunc = null
    }

    /**
     * When solarTime falls in the rat hour and the type is not four-pillars, the user's choice in
     * RatHourSelDialog becomes the checked flag; otherwise true is passed.
     */
    private fun checkDateAndStart()  {
        if (TextUtils.isEmpty(solarTime) || TextUtils.isEmpty(findViewById<TextView>(R.id.tvSelectDate).text.toString())) {
            Toast.makeText(this, "请选择日期或者四柱", Toast.LENGTH_SHORT).show()
            return
        }
        if (DateUtils2.isRatHour(solarTime) && calendarType!= 2) {
            RatHourSelDialog(mContext, solarTime, object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(isChecked: Boolean) {
                    dispatchFunc(isChecked)
                }
            }).show()
        } else {
            dispatchFunc(true)
        }
    }

    /**
     * The checked flag is passed as the last argument of the wealth-reading screen, or as
     * isSplitZiShi (1 or 0) for the Zi Wei request. Only the wealth branch finishes this screen
     * straight away.
     */
    private fun dispatchFunc(checked: Boolean) {
        Log.d("testXX", "-----------------mSelectOriginDate:$calendarDate" )
        when (funcType) {
            FuncEnum.FUNC_LUN_CAI -> {
                LunCaiDetailActivity.startWithDetails(
                    mContext,
                    findViewById<EditText>(R.id.etName).text.toString(),
                    calendarDate,
                    solarTime,
                    findViewById<TextView>(R.id.tvBirthAddress).text.toString(),
                    latitude.toString(),
                    longitude.toString(),
                    sex,
                    getDstFlag(),
                    checked
                )
                finish()
            }

            FuncEnum.FUNC_ZI_WEI_DOU_SHU -> {
                createZiWei(checked)
            }

            else -> { }
        }
    }

    /**
     * The displayed text keeps the 年/月/日 form. For updateDate, 年 and 月 become "-" and 日 is
     * removed, so "yyyy年MM月dd日 HH:mm" turns into "yyyy-MM-dd HH:mm". A solar-time query is made
     * only when some birth address is already shown.
     */
    private fun setCurrentTime() {
        val date = DateUtils2.formatNow("yyyy年MM月dd日 HH:mm")
        findViewById<TextView>(R.id.tvSelectDate).text = date
        calendarDate = DateUtils2.convertFormat(date,"yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm" )
        updateDate(date.replace("年","-").replace("月","-").replace("日",""))
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tvBirthAddress).text.toString())) {
            refreshSolarTime(false)
        }
    }
    /**
     * Resets solarTime to the raw date, so any earlier server solar time is discarded until the
     * next refresh succeeds.
     */
    private fun updateDate(date: String) {
        dateStr = date
        solarTime = date
        findViewById<TextView>(R.id.tvSolarTime).text = "真太阳时:$dateStr"
    }

    /**
     * With false, the request is skipped for a zero longitude or the four-pillars type. With true,
     * that check is bypassed because the caller has already made it. Both an empty result and an
     * error fall back to dateStr without changing the label, and RxLife ties the subscription to
     * this screen's lifecycle.
     */
    private fun refreshSolarTime(isSplitDay: Boolean) {
        if (!isSplitDay && (longitude==0.0 || calendarType==2)) return
        showTip("正在查询真太阳时")
        RxHttp.postForm("api/baZi/getSolarTime")
            .add("appid", "YOUR_APP_ID")
            .add("longitudeStr", longitude)
            .add("dateStr", dateStr)
            .add("isDST", getDstFlag())
            .add("zone", zone)
            .asClass(SolarTimeResp::class.java)
            .to(RxLife.to(this))
            .subscribe(
                { resp ->
                    dismissTip()
                    if (resp.data.length > 0) {
                        solarTime = resp.data
                        findViewById<TextView>(R.id.tvSolarTime).text = "真太阳时:$solarTime"
                    }else{
                        solarTime = dateStr
                    }
                },
                { e ->
                    solarTime = dateStr
                    dismissTip()
                }
            )
    }

    /**
     * Reads the zodiac switch preference, which defaults to true, and sends it as 1 or 0. An empty
     * calendarDate or solarTime shows a toast and closes the screen without any request.
     */
    private fun createZiWei(splitDay: Boolean) {
        val mSwitchZodiacLiChun = SharedPrefsHelper(mContext, "sp_name_constant").getBoolean2(
            "key_switch_zodiac_li_chun", true
        )
        val isAnimalLiChun = if (mSwitchZodiacLiChun) 1 else 0
        if (TextUtils.isEmpty(calendarDate) || TextUtils.isEmpty(solarTime)) {
            Toast.makeText(this, "请选择您的信息", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        showTip("正在加载")
        RxHttp.postForm("api/ziwei/getZiWeiData")
            .add("userId", UserManager.getInstance().userId)
            .add("ziWeiName", findViewById<EditText>(R.id.etName).text.toString())
            .add("isSaveCase", 1)
            .add("solarCalendar", calendarDate)
            .add("solarTime", solarTime)
            .add("address",findViewById<TextView>(R.id.tvBirthAddress).text.toString())
            .add("latitude", latitude.toString())
            .add("longitude", longitude.toString())
            .add("sex", sex)
            .add("isDST", getDstFlag())
            .add("isSplitZiShi", if (splitDay) 1 else 0)
            .add("isAnimalLiChun", isAnimalLiChun)
            .asClass(ZiWeiCreateResultResp::class.java)
            .to(RxLife.to(this))
            .subscribe(
                { resp ->
                    dismissTip()
                    // Code 200 opens the chart by its returned id. Any other code shows the server
                    // message, and the screen stays open.
                    if (resp.code == 200) {
                        //创建成功
                        ZiWeiDouShuDetailActivity.start(mContext, resp.obj.userZiWeiId)
                    } else {
                        showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), resp.msg)
                    }
                },
                { e ->
                    dismissTip()
                    Toast.makeText(this, "未获取到数据，请退出重试", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Restores the tab after the dialog is cancelled. birthLabel equal to sizhuLabel gives 2. Date
     * text that contains 日, such as the output of setCurrentTime, or empty text gives 0. Anything
     * else gives 1.
     */
    private fun refreshTabSelection() {
        calendarType = when {
            birthLabel == sizhuLabel -> 2
            findViewById<TextView>(R.id.tvSelectDate).text.toString().contains("日") || findViewById<TextView>(R.id.tvSelectDate).text.toString().isEmpty() -> 0
            else -> 1
        }
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
    }

    private fun showDateTimeDialog() {
        // The dialog receives mode 2 for Zi Wei and 1 for the wealth reading.
        val type = if (funcType == FuncEnum.FUNC_ZI_WEI_DOU_SHU) 2 else 1

        DateTimeSelectDialog(
            mContext,
            calendarType,
            dateStr,
            isDST,
            mType = type,
        ).also {
            // also, not apply: findViewById in the listener is this screen's, not the dialog's.
            it.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
                override fun onDateSelect(
                    type: Int,
                    DateStr: String,
                    DateShort: String,
                    isDST: Boolean
                ) {
                    // Qualified with the class name because the parameter isDST shadows the field.
                    this@BaZiCommonCreateActivity.isDST = isDST
                    findViewById<TextView>(R.id.tvDSTStatus).visibility = if (isDST) View.VISIBLE else View.GONE
                    calendarType = type
                    findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
                    // Stored so that refreshTabSelection can recover the four-pillars type after a
                    // later cancel.
                    birthLabel = if (calendarType == 2) sizhuLabel else "出生日期："
                    findViewById<TextView>(R.id.tvSelectDate).text = DateShort
                    calendarDate = DateStr
                    updateDate(DateStr)

                    // Refreshes only when the type is not four-pillars, the last address pick was
                    // accepted and the longitude is non-zero. It passes true because those checks
                    // have already been made here.
                    if (calendarType != 2 && addressSelected && longitude != 0.0) {
                        refreshSolarTime(true)
                    }
                }

                override fun onClickCancel() {
                    refreshTabSelection()
                }
            })
        }.show()
    }

    private fun getDstFlag(): Int = if (isDST) 1 else 0



    private fun showAddressDialog() {
        AddressSelectDialog(mContext, addressIndex, province, city, county).also {
            it.setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
                override fun onAddressSelect(
                    aProvince: ProvinceEntity,
                    aCity: CityEntity,
                    aCounty: CountyEntity,
                    selectType: Int,
                    canSelect: Boolean
                ) {
                    // When canSelect is false, the stored province, city, county and coordinates
                    // are left untouched, and the solar time reverts to the raw date.
                    addressSelected = canSelect
                    if (!canSelect) {
                        solarTime = dateStr
                        findViewById<TextView>(R.id.tvSolarTime).text = "真太阳时:$solarTime"
                        return
                    }
                    addressIndex = selectType
                    province = aProvince
                    city = aCity
                    county = aCounty

                    // Mode 0 geocodes the full province, city and county text on the IO
                    // dispatcher, because it is a lookup by name.
                    if (selectType == 0) {
                        if (!TextUtils.isEmpty(province?.name) && !TextUtils.isEmpty(city?.name)) {
                            val address = "${province?.name}${city?.name}${county?.name}"
                            findViewById<TextView>(R.id.tvBirthAddress).text = address
                            showTip("经纬信息获取中")
                            lifecycleScope.launch {
                                val coordinates = withContext(Dispatchers.IO) { LocationHelper.getInstance().geocode(address) }
                                // On a null result, the default coordinates are stored, but the
                                // coordinate label is not updated and no solar-time request is
                                // made.
                                if(coordinates==null){
                                    dismissTip()
                                    Log.d("testXX","-----------coordinates is null ------------------")
                                    latitude = defaultLatitude
                                    longitude = defaultLongitude
                                    zone = ""
                                    return@launch
                                }
                                latitude = coordinates.latitude
                                longitude = coordinates.longitude
                                zone = ""
                                // The solar-time refresh follows the coordinate assignment, so the
                                // request carries the new longitude.
                                withContext(Dispatchers.Main) {
                                    findViewById<TextView>(R.id.tvLngLat).text = "地址经纬:" + LocationHelper.getInstance()
                                        .formatLatLng(latitude, longitude)
                                    dismissTip()
                                    refreshSolarTime(false)
                                }
                                Log.d("testXX","--coordinates: latitude"+latitude+" ，longitude:  "+longitude)
                            }

                        }else{
                            dismissTip()
                            Toast.makeText(this@BaZiCommonCreateActivity, "未选择省市区",Toast.LENGTH_SHORT).show()
                            latitude = defaultLatitude
                            longitude = defaultLongitude
                            zone = ""
                        }
                    } else {
                        // For other modes, the city code holds JSON parsed into
                        // GwAddressInfoModel, which supplies the longitude and zone, and latitude
                        // is forced to 0.0. A blank code or a null parse leaves longitude at 0.0,
                        // so the following refreshSolarTime(false) makes no request.
                        if (!TextUtils.isEmpty(province?.name) && !TextUtils.isEmpty(city?.name)) {
                            val address = "${province?.name}${city?.name}"
                            findViewById<TextView>(R.id.tvBirthAddress).text = address
                            latitude = 0.0
                            if(!city?.code.isNullOrEmpty()) {
                                val model = GsonUtil.fromJson<GwAddressInfoModel?>(
                                    city?.code,
                                    object : TypeToken<GwAddressInfoModel?>() {}.type
                                )
                                if (model != null) {
                                    longitude = model.longitude.toDouble()
                                    zone = model.zone
                                }else{
                                    longitude = 0.0
                                    zone = ""
                                }
                            }else{
                                longitude = 0.0
                                zone = ""
                            }

                            findViewById<TextView>(R.id.tvLngLat).text = "地址经纬:" + LocationHelper.getInstance()
                                .formatLongitude(longitude)
                            refreshSolarTime(false)
                        }else{
                            // dismissTip is called here even though no tip was shown on this path.
                            dismissTip()
                            Toast.makeText(this@BaZiCommonCreateActivity, "未选择国家地区",Toast.LENGTH_SHORT).show()
                            latitude = defaultLatitude
                            longitude = defaultLongitude
                            zone = ""
                        }

                    }
                }
            })
        }.show()
    }

    companion object {
        private const val KEY_FUNC_NAME = "key_name"

        /**
         * Passes the function key under KEY_FUNC_NAME; init resolves it back to a FuncEnum.
         */
        fun start(
            context: Context,
            funcName: String,
        ) {
            context.startActivity<BaZiCommonCreateActivity>(KEY_FUNC_NAME to funcName)
        }
    }
}
