/*
 * Runs the form for creating a new case or editing an existing one, collecting name, sex, calendar
 * type, birth date, birth place and group. Birth place comes either from the wheel picker for
 * domestic addresses, geocoded on an IO coroutine, or from JSON carried by an overseas city entry.
 * That place feeds a server request for true solar time, and `solarTime` falls back to `birthDate`
 * whenever no answer is available. When the form is submitted, `buildCaseModel` gathers the shared
 * fields. A new case is then posted to the paipan API, while an edited one is handed straight to
 * the detail screen. EventBus events keep the solar-time switch and the selected group in step
 * with other screens.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.LocationHelper
import app.bazi.helper.DateUtils2
import app.bazi.helper.AssetReader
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
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.GwAddressInfoModel
import com.telmerel.sixjfkd.entity.GwAddressModel
import com.telmerel.sixjfkd.entity.SolarTimeResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.blankj.utilcode.util.SpanUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class AddComposingStickActivity : AdActivity() {

    companion object {
        /**
         * Entry point that opens the form only for a logged-in user and otherwise routes to the
         * login screen, so every instance can read `UserManager` state. Leaving `caseModel` null
         * opens a new case; passing one opens it for editing.
         */
        fun start(
            context: Context,
            groupModel: TypeModel? = null,
            isCanUser: Boolean = false,
            caseModel: ComposingStickCaseModel? = null
        ) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<AddComposingStickActivity>(
                    "key_group_model" to groupModel,
                    "key_is_can_user" to isCanUser,
                    "key_model" to caseModel
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    //默认经纬度
    private val defaultLatitude = 39.926966
    private val defaultLongitude = 120.0

    //出生日期标签
    private var birthLabel = ""

    //城市信息
    private var selectedProvince: ProvinceEntity? = null
    private var selectedCity: CityEntity? = null
    private var countyEntity: CountyEntity? = null

    //日历类型
    private var calendarType = 0

    //时区
    private var zone = ""

    //分组
    var groupModel = TypeModel.getDefaultGroup()

    //经纬度
    private var latitude = defaultLatitude
    private var longitude = defaultLongitude

    //待修改的案例
    private var caseModel: ComposingStickCaseModel? = null

    //广告关闭后待执行的操作
    var pendingFunc: FuncEnum? = null

    //选择的日期
    private var birthDate = ""

    //真太阳时
    private var solarTime = ""

    private var canUser = true

    //性别0男1女
    private var sexIndex: Int = 0

    //地址选择模式 0-国内； 1-国外；
    private var addressMode = 0

    //是否夏令时
    private var isDst = false

    //是否计算真太阳时
    private var calculateSolarTime = false

    var mode = 1

    //海外地址json缓存
    private var overseasJson = ""

    /**
     * The layout is referenced by a raw resource id rather than through the `R` class.
     */
    override fun getLayoutId(): Int = 2131492910

    /**
     * Runs after an ad finishes and replays the action stored in `pendingFunc`, then clears it so
     * that action runs at most once per ad. The work is posted to the top bar's queue, and it
     * returns early when nothing is pending. Only `FUNC_PAI_PAN_COUNT` has a handler here; every
     * other value is just cleared.
     */
    override fun onAdCompleted() {
        val topBarLayout = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBarLayout.post {
            val func = pendingFunc ?: return@post
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etName))
            when (func) {
                FuncEnum.FUNC_PAI_PAN_COUNT -> {
                    WuXingUtils.checkTipThenRun(mContext, "key_game_tips_pai_pan", AdCloseCallback(this))
                }

                else -> {}
            }
            pendingFunc = null
        }
    }

    /**
     * For a new case (`caseModel` null) this sends the data to the server. For an edited case it
     * makes no request: it posts the finish event for other composing screens, opens the detail
     * screen with a freshly built model, and closes this form. `isCsjMode` becomes `isSplitZiShi`
     * in the model.
     */
    fun onCalculateClick(isCsjMode: Boolean) {
        if (caseModel == null) {
            requestPaiPan(isCsjMode)
        } else {
            Log.d("testXX", "-----------------mSelectOriginDate:$birthDate")
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_FINISH_COMPOSING_STICK))
            ComposingStickDetailTabActivity.startComposingDetail(
                mContext,
                buildCaseModel(isCsjMode)
            )
            finish()
        }
    }

    /**
     * Asks the server for true solar time from longitude, date, DST flag and zone. Automatic calls
     * skip the request when longitude is 0.0 or the calendar type is 2 (four pillars); a manual
     * call from the date dialog passes `true` and bypasses both checks. For example, an overseas
     * city without coordinate JSON sets longitude to 0.0, so only a manual call would query it. An
     * empty result or a failed request leaves `solarTime` equal to `birthDate`.
     */
    private fun fetchSolarTime(isManualAddressSelect: Boolean = false) {
        if (!isManualAddressSelect) {
            if (longitude == 0.0 || (calendarType == 2)) {
                return
            }
        }
        showTip("正在查询真太阳时")
        val request = RxHttp.get("api/baZi/getSolarTime")
        request.add("appid", "YOUR_APP_ID")
        request.add("longitudeStr", longitude)
        request.add("dateStr", birthDate)
        request.add("isDST", getDstInt())
        request.add("zone", zone)
        request.asClass(SolarTimeResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    dismissTip()
                    if (it.data.isNotEmpty()) {
                        solarTime = it.data
                        findViewById<TextView>(R.id.tvSolarTime).text = "真太阳时:$solarTime"
                    } else {
                        solarTime = birthDate
                    }
                }
            ) {
                solarTime = birthDate
                dismissTip()
            }
    }


    /**
     * Recovers an overseas time zone for a stored case by scanning the bundled overseas address
     * JSON. The JSON is read once and cached in `overseasJson`. A city matches only when the
     * address text contains both the country and city names and its parsed longitude equals
     * `longitude` exactly. It returns the first match's zone, or an empty string if nothing
     * matches or reading or parsing throws.
     */
    private fun findZoneFromAddress(longitude: Double, address: String): String {
        try {
            //获取json文本
            if (TextUtils.isEmpty(overseasJson)) {
                overseasJson = AssetReader.readAsset("json_data/overseas_address.json")
            }
            //解析
            val listType = AddressListTypeToken().type
            val list = GsonUtil.fromJson<List<GwAddressModel>>(overseasJson, listType)
            for (country in list) {
                if (address.contains(country.countryName)) {
                    for (city in country.cityDataList) {
                        if (address.contains(city.cityName) && city.data.longitude.toDouble() == longitude) {
                            Log.d("testXX", "------------------zone: ${city.data.zone}")
                            return city.data.zone
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Converts the DST flag to the 0/1 integer used in the requests and in the model.
     */
    private fun getDstInt() = if (isDst) 1 else 0

    /**
     * Fills the date with the current time, resets the calendar to type 0, and keeps two forms of
     * it: the display text, such as "2024年05月06日 07:08", and `birthDate` in "2024-05-06 07:08"
     * form. Solar time is first reset to that date, and a server query follows only if a birth
     * address is already shown.
     */
    fun applyDateTime() {
        calendarType = 0
        birthLabel = "出生日期："
        val date = DateUtils2.getCurrentDate("yyyy年MM月dd日 HH:mm")
        findViewById<TextView>(R.id.tvSelectDate).text = date
        birthDate =
            DateUtils2.convertDateFormat(date, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm")
        updateSolarTimeText()
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tvBirthAddress).text.toString())) {
            fetchSolarTime()
        }
    }

    /**
     * Makes solar time equal the raw birth date and shows it. This is the fallback whenever no
     * place-based correction applies.
     */
    private fun updateSolarTimeText() {
        solarTime = birthDate
        findViewById<TextView>(R.id.tvSolarTime).text =
            "真太阳时:$solarTime"
    }

    /**
     * Reads the edited case and the permission flag from the intent, sets up the sex and calendar
     * tabs, and shows a hint marked as required. In edit mode it pre-fills the form before the
     * group is read. The group extra falls back to the default group when it is absent or of
     * another type.
     */
    override fun init() {
        val backView = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backView.setOnClickListener(FinishClickListener(backView, 400L, this))
        val intentModel = intent.getSerializableExtra("key_model")
        caseModel = if (intentModel is ComposingStickCaseModel) intentModel else null
        canUser = intent.getBooleanExtra("key_is_can_user", false)

        val sexArray = arrayOf("男", "女")
        findViewById<SegmentTabLayout>(R.id.tabSex).setTabData(sexArray)

        val calendarTypeList = arrayOf("公历", "农历", "四柱")

        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setTabData(calendarTypeList)
        val spannableString = SpanUtils().apply {
            append("选择时间")
            append(" (必填)")
            setForegroundColor(ContextCompat.getColor(mContext, 2131099825))
        }.create()
        findViewById<TextView>(R.id.tvSelectDate).hint = spannableString

        if (caseModel == null) {
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("新增案例")
        } else {
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("修改内容")
            fillFromCaseModel()
        }

        val group = intent.getSerializableExtra("key_group_model")
        groupModel = if (group is TypeModel) group else TypeModel.getDefaultGroup()
        showGroupName()
        openDateTimeDialog()
    }

    /**
     * Wires click handling for the submit, current-time, date, address and group views, plus the
     * two tab listeners. Choosing a calendar tab stores the type and then simulates a tap on the
     * date field, so that field's click handler runs right away for the new type.
     */
    private fun openDateTimeDialog() {
        val tvFortuneTelling = findViewById<TextView>(R.id.tvFortuneTelling)
        tvFortuneTelling.setOnClickListener(SubmitClickListener(tvFortuneTelling, 400L, this))
        val tvGetCurrentTime = findViewById<TextView>(R.id.tvGetCurrentTime)
        tvGetCurrentTime.setOnClickListener(ApplyDateTimeClickListener(tvGetCurrentTime, 400L, this))
        val tvSelectDate = findViewById<TextView>(R.id.tvSelectDate)
        tvSelectDate.setOnClickListener(OpenDateTimeClickListener(tvSelectDate, 400L, this))
        val tvBirthAddress = findViewById<TextView>(R.id.tvBirthAddress)
        tvBirthAddress.setOnClickListener(OpenAddressClickListener(tvBirthAddress, 400L, this))
        findViewById<SegmentTabLayout>(R.id.tabSex).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                sexIndex = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                calendarType = position
                findViewById<TextView>(R.id.tvSelectDate).performClick()
            }

            override fun onTabReselect(position: Int) {
            }
        })

        val tvGroupName = findViewById<TextView>(R.id.tvGroupName)
        tvGroupName.setOnClickListener(GroupClickListener(tvGroupName, 400L, this))
    }

    /**
     * Builds the case from the current form state. When `mode` is 1 it keeps the edited case's id,
     * or -1 for a new case, and sets `saveType` 2. Any other mode forces id -1 and `saveType` 0.
     * Address names fall back to empty strings when nothing was picked, and latitude and longitude
     * are stored as their decimal string forms.
     */
    private fun buildCaseModel(isCsj: Boolean): ComposingStickCaseModel {
        val caseModel = ComposingStickCaseModel()
        val caseId = if (mode != 1) -1L else this.caseModel?.id ?: -1L
        caseModel.id = caseId
        caseModel.caseName = findViewById<EditText>(R.id.etName).text.toString()
        caseModel.solarCalendar = birthDate
        caseModel.solarTime = solarTime
        caseModel.sex = sexIndex
        caseModel.province = selectedProvince?.name ?: ""
        caseModel.city = selectedCity?.name ?: ""
        caseModel.county = countyEntity?.name ?: ""
        caseModel.latitude = "$latitude"
        caseModel.longitude = "$longitude"
        caseModel.zone = zone
        caseModel.addressMode = addressMode
        caseModel.isSplitZiShi = if (isCsj) 1 else 0
        caseModel.isDst = getDstInt()
        caseModel.saveType = if (mode == 1) 2 else 0
        caseModel.groupId = groupModel.id
        caseModel.groupModel = groupModel
        return caseModel
    }

    /**
     * Sends the built case to the paipan endpoint with `saveType` fixed at 1, whatever
     * `buildCaseModel` set. On code 200 it posts event 10009 with the group, shows a toast and
     * closes. Any other code shows the server message; a transport error shows a generic message
     * and leaves the form open.
     */
    private fun requestPaiPan(isCsj: Boolean) {
        showTip("正在排盘")
        val param = buildCaseModel(isCsj)
        val request = RxHttp.get("api/paiPan/getPanPanDataV4")
        request.add("userId", UserManager.getInstance().userId)
        request.add("saveType", 1)
        request.add("solarCalendar", param.solarCalendar)
        request.add("solarTime", param.solarTime)
        request.add("latitude", param.latitude)
        request.add("longitude", param.longitude)
        request.add("addressMode", param.addressMode)
        request.add("province", param.province)
        request.add("city", param.city)
        request.add("county", param.county)
        request.add("zone", param.zone)
        request.add("sex", param.sex)
        request.add("caseName", param.caseName)
        request.add("isDST", param.isDst)
        request.add("isSplitZiShi", param.isSplitZiShi)
        request.add("groupId", param.groupModel?.id ?: "0L")

        request.asClass(CSBasicResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    dismissTip()
                    if (it.code == 200) {
                        EventBus.getDefault().post(EventBusBean(10009, groupModel))
                        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), it.msg)
                    }
                }
            ) {
                dismissTip()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未获取到排盘信息")
            }
    }

    /**
     * Opens the address picker with the current mode and selections preselected.
     */
    fun openAddressDialog() {
        val dialog = AddressSelectDialog(
            mContext,
            addressMode,
            selectedProvince,
            selectedCity,
            countyEntity
        )
        dialog.setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
            // When `showAdvanceOption` is false, this only resets solar time to the birth date;
            // the picked address is not stored. Otherwise it stores the mode and entities and
            // resolves coordinates by mode. Tag 0 (domestic) shows the joined name and geocodes it
            // in the background. Any other tag (overseas) takes longitude and zone from JSON in
            // `city.code` and sets latitude to 0.0. A missing province or city name restores the
            // default coordinates and clears the zone.
            override fun onAddressSelect(
                province: ProvinceEntity,
                city: CityEntity,
                county: CountyEntity,
                tag: Int,
                showAdvanceOption: Boolean
            ) {
                calculateSolarTime = showAdvanceOption
                if (!showAdvanceOption) {
                    updateSolarTimeText()
                    return
                }
                addressMode = tag
                selectedProvince = province
                selectedCity = city
                this@AddComposingStickActivity.countyEntity = county
                // Domestic addresses are geocoded from the label text to get latitude and
                // longitude before the solar time query.
                if (tag == 0) {
                    if (!TextUtils.isEmpty(province.name) && !TextUtils.isEmpty(city.name)) {
                        findViewById<TextView>(R.id.tvBirthAddress).text =
                            province.name + city.name + county.name
                        showTip("经纬信息获取中")

                        lifecycleScope.launch(Dispatchers.IO) {
                            selectAddressAndRefresh()
                        }
                    } else {
                        //未选择城市
                        dismissTip()
                        Toast.makeText(
                            this@AddComposingStickActivity,
                            "未选择省市区",
                            Toast.LENGTH_SHORT
                        ).show()
                        latitude = defaultLatitude
                        longitude = defaultLongitude
                        zone = ""
                    }
                } else if (!TextUtils.isEmpty(province.name) && !TextUtils.isEmpty(city.name)) {
                    //国外的拼接为 国家+城市
                    findViewById<TextView>(R.id.tvBirthAddress).setText(province.name + city.name)
                    latitude = 0.0
                    if (!city.code.isNullOrEmpty()) {
                        // For overseas cities, `city.code` holds a JSON object with longitude and
                        // zone rather than a region code. If parsing yields null, longitude falls
                        // back to 0.0, which makes the automatic solar-time query below skip.
                        val addressInfoModel = GsonUtil.fromJson<GwAddressInfoModel?>(
                            city.code,
                            GwAddressInfoTypeToken().type
                        )
                        if (addressInfoModel != null) {
                            longitude = addressInfoModel.longitude.toDouble()
                            zone = addressInfoModel.zone
                        } else {
                            longitude = 0.0
                            zone = ""
                        }
                    } else {
                        longitude = 0.0
                        zone = ""
                    }

                    findViewById<TextView>(R.id.tvLngLat).text =
                        "地址经纬:${LocationHelper.getInstance().formatLongitude(longitude)}"
                    fetchSolarTime()
                } else {
                    //未选择城市
                    dismissTip()
                    Toast.makeText(
                        this@AddComposingStickActivity,
                        "未选择国家地区",
                        Toast.LENGTH_SHORT
                    ).show()
                    latitude = defaultLatitude
                    longitude = defaultLongitude
                    zone = ""
                }
            }
        })
        dialog.show()
    }

    //根据出生时间初始化阳历农历选项
    private fun setDefaultSolarTabs() {
        calendarType = when {
            TextUtils.equals(birthLabel, "四柱：") -> 2
            else -> {
                val selText = findViewById<TextView>(R.id.tvSelectDate).text.toString()
                if (!selText.contains("日") && !TextUtils.isEmpty(selText)) {
                    1
                } else {
                    0
                }
            }
        }
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setCurrentTab(calendarType)
    }


    //用已有案例填充界面
    private fun fillFromCaseModel() {
        val model = caseModel ?: return
        try {
            isDst = model.isDst == 1
            mode = 1
            calculateSolarTime = model.isCalculateSolarTime == 1
            val residue = model.solarCalendar
            birthDate = DateUtils2.convertDateFormat(
                residue,
                "yyyy年MM月dd日 HH:mm",
                "yyyy-MM-dd HH:mm"
            )
            solarTime =
                model.solarTime
            calendarType = 0
            sexIndex = model.sex
            //地址信息
            if (model.longitude.isNotEmpty()) {
                if ((model.latitude.isNotEmpty())) {
                    latitude = model.latitude.toDouble()
                }
                addressMode = model.addressMode
                longitude = model.longitude.toDouble()
                ProvinceEntity().apply { name = model.province }
                    .also { selectedProvince = it }
                CityEntity().apply { name = model.city }
                    .also { selectedCity = it }
                CountyEntity().apply { name = model.county }
                    .also { countyEntity = it }
                zone = if (model.addressMode == 1) {
                    model.zone.takeIf { it.isNotEmpty() }
                        ?: findZoneFromAddress(longitude, model.address)
                } else {
                    ""
                }
                findViewById<TextView>(R.id.tvLngLat).text =
                    "地址经纬:${LocationHelper.getInstance().formatLatLng(latitude, longitude)}"
            }
            //填充界面
            findViewById<EditText>(R.id.etName).setText(model.caseName)
            findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
            findViewById<SegmentTabLayout>(R.id.tabSex).currentTab = sexIndex
            findViewById<TextView>(R.id.tvDSTStatus).visibility =
                if (isDst) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvSelectDate).text = residue
            findViewById<TextView>(R.id.tvSolarTime).text =
                "真太阳时:$solarTime"
            findViewById<TextView>(R.id.tvBirthAddress).text = model.address
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the date picker seeded with the current type, date and DST flag.
     */
    fun showDateTimeDialog() {
        val dialog = DateTimeSelectDialog(mContext, calendarType, birthDate, isDst)
        dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onClickCancel() {
                setDefaultSolarTabs()
            }

            // Applies the chosen calendar type, date and DST flag, and resets solar time to the
            // raw date. It queries the server only when solar time calculation was enabled by the
            // address picker and the type is not four pillars. The query is manual, so the
            // longitude check does not apply.
            override fun onDateSelect(
                cType: Int,
                selectDate: String,
                dateDesc: String,
                isDstSelected: Boolean
            ) {
                isDst = isDstSelected
                findViewById<TextView>(R.id.tvDSTStatus).visibility =
                    if (isDstSelected) View.VISIBLE else View.GONE
                calendarType = cType
                findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
                birthLabel =
                    if (calendarType == 2) "四柱：" else "出生日期："
                findViewById<TextView>(R.id.tvSelectDate).text = dateDesc
                birthDate = selectDate
                updateSolarTimeText()
                if (calendarType != 2 && calculateSolarTime) {
                    fetchSolarTime(true)
                }
            }
        })
        dialog.show()
    }

    /**
     * Validates that a date exists, then decides the `isCsj` flag. If the solar time is not in the
     * rat hour, or the calendar type is four pillars, it submits with `true` directly. Otherwise
     * `RatHourSelDialog` asks the user and submits with its answer.
     */
    fun showGenderOrderTip() {
        if (TextUtils.isEmpty(solarTime) || TextUtils.isEmpty(findViewById<TextView>(R.id.tvSelectDate).text.toString())
        ) {
            Toast.makeText(this, "请选择日期或者四柱", Toast.LENGTH_SHORT).show()
            return
        }
        if (!DateUtils2.isRatHour(solarTime) || calendarType == 2) {
            onCalculateClick(true)
            return
        }
        RatHourSelDialog(mContext, solarTime, object : RatHourSelDialog.OnFuncListener {
            override fun onCheckWanZiShi(isWanZiShi: Boolean) {
                onCalculateClick(isWanZiShi)
            }
        }).show()
    }


    /**
     * Handles the solar-time switch event. When the payload is true, it queries the server only
     * once a province and city are chosen; when false, solar time reverts to the raw date. An
     * event with tag 10008, position 2 and a `TypeModel` payload matching the current group (while
     * `mode` is 1) resets the selection to the default group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(busBean: EventBusBean) {
        if (busBean.tag == EventTagConfig.TAG_SOLAR_TIME_SWITCH_CHANGE) {
            if (busBean.object1 == null || busBean.object1 !is Boolean) {
                return
            }
            val isVip = busBean.object1 as Boolean
            if (isVip) {
                if (TextUtils.isEmpty(selectedProvince?.name)
                    || TextUtils.isEmpty(selectedCity?.name)
                ) {
                    return
                }
                fetchSolarTime()
            } else {
                updateSolarTimeText()
            }
        } else if (busBean.tag == 10008
            && busBean.position == 2 && busBean.object1 is TypeModel
        ) {
            val group = busBean.object1 as TypeModel
            if (mode == 1 && group.id == groupModel.id) {
                groupModel = TypeModel.getDefaultGroup()
                val tvGroup = findViewById<TextView>(R.id.tvGroupSaveTips)
                tvGroup.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGroupName).text =
                    groupModel.groupName
                findViewById<TextView>(R.id.tvGroupName).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        2131099730
                    )
                )
            }
        }
    }

    /**
     * Called from a coroutine. Both paths switch to the main thread before touching views.
     */
    suspend fun selectAddressAndRefresh() {
        val addressET = findViewById<TextView>(R.id.tvBirthAddress).text.toString()
        val location = LocationHelper.getInstance().geocode(addressET)
        if (location != null) {
            latitude = location.latitude
            longitude = location.longitude
            zone = ""
            withContext(Dispatchers.Main) {
                findViewById<TextView>(R.id.tvLngLat).text =
                    "地址经纬:" + LocationHelper.getInstance().formatLatLng(latitude, longitude)
                fetchSolarTime()
                dismissTip()
            }
        } else {
            latitude = defaultLatitude
            longitude = defaultLongitude
            zone = ""
            withContext(Dispatchers.Main) {
                fetchSolarTime()
                dismissTip()
            }
        }
    }

    /**
     * Shows the group name and save tip with a fixed text color, using the group read from the
     * intent in `init`.
     */
    private fun showGroupName() {
        val tvGroup = findViewById<TextView>(R.id.tvGroupSaveTips)
        tvGroup.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvGroupName).text = groupModel.groupName
        findViewById<TextView>(R.id.tvGroupName).setTextColor(
            ContextCompat.getColor(
                mContext,
                2131099730
            )
        )
    }

}

// 400ms 内的重复点击只响应一次
private inline fun <T : View> T.setOnSingleClickListener(
    interval: Long = 400L,
    crossinline action: (T) -> Unit
) {
    // The listener keeps its own `lastClickTime`, starting at 0, so the first tap always passes.
    // For example, taps at t and t+300 ms run the action once, while a tap at t+450 ms runs it
    // again.
    val view = this
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                action(view)
            }
        }
    })
}
