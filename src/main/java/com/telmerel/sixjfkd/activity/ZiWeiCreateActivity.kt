/*
 * Collects a name, gender, birth date (solar, lunar or four-pillar), birth place and a record
 * group, then opens ZiWeiDetailActivity with them. Choosing an address either geocodes it
 * (domestic) or reads longitude and zone from JSON in the city code (overseas), and both paths
 * then ask the server for a corrected "真太阳时". Picking a date may also trigger that request. The
 * steps share dateString, solarTime, longitude, timeZone, calendarType, dst and isAddressReady.
 * Pressing the fortune-telling button stores pendingFunc and shows an ad; onAdFinished then runs
 * checkRatHourAndStart, which may ask about the late rat hour before submitZiWei builds
 * ZiWeiInputParams.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import rxhttp.wrapper.param.RxHttp
import com.flyco.tablayout.listener.OnTabSelectListener
import app.bazi.helper.DateUtils2
import app.bazi.helper.LocationHelper
import app.bazi.helper.SharedPrefsHelper
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.util.KeyboardUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.AddressSelectDialog
import com.telmerel.sixjfkd.dialog.DateTimeSelectDialog
import com.telmerel.sixjfkd.dialog.RatHourSelDialog
import com.telmerel.sixjfkd.entity.GwAddressInfoModel
import com.telmerel.sixjfkd.entity.SolarTimeResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.ZiWeiInputParams
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.blankj.utilcode.util.SpanUtils
import app.net.oss.upload.util.singleClick
import kotlinx.android.synthetic.main.activity_zi_wei_create.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import rxhttp.wrapper.utils.GsonUtil
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * An AdActivity whose layout comes from getLayoutId and whose views are wired in init.
 */
@SuppressLint("SetTextI18n")
class ZiWeiCreateActivity : AdActivity(){

    companion object{
        fun start(context: Context) {
            context.startActivity<ZiWeiCreateActivity>()
        }
    }

    /**
     * Fallback coordinates restored when no province/city name is chosen or when domestic
     * geocoding returns null.
     */
    val defaultLatitude = 39.926966
    val defaultLongitude = 120.0
    private val siZhuLabel = "四柱："
    /**
     * Set to siZhuLabel only when the date dialog returns type 2; syncCalendarType compares
     * against it to detect four-pillar mode.
     */
    private var birthLabel:String = ""
    /**
     * Starts equal to dateString through setBirthDate and is replaced by the server result only
     * when that result is non-empty; this is the time checked for the rat hour and sent to the
     * detail screen.
     */
    private var solarTime = ""
    var latitude: Double = defaultLatitude
    var longitude: Double = defaultLongitude
    var dateString = ""
    var dst = false  // 是否夏令时
    var calendarType = 0  // 日期选择类型，0=公历，1=农历，2=四柱
    /**
     * Gates requestSolarTime entirely; it is set from the showSpan flag of the address dialog
     * callback.
     */
    var isAddressReady = false


    private var province: ProvinceEntity? = null
    private var city: CityEntity? = null
    private var county: CountyEntity? = null
    var group: TypeModel? = null
    var isSaveEnabled: Boolean = true
    /**
     * 0 means domestic, anything else overseas; it is passed back into AddressSelectDialog so the
     * dialog reopens in the same mode.
     */
    private var addressType = 0
    /**
     * Tab position, 0 for "男" and 1 for "女", sent as the sex string.
     */
    private var genderIndex = 0
    /**
     * Only the overseas path fills this; the domestic path always clears it to "".
     */
    var timeZone: String = ""
    /**
     * Sent as the date parameter; from the dialog it equals dateString, but fillCurrentDateTime
     * derives it separately through DateUtils2.
     */
    private var birthDate: String = ""
    /**
     * Set before the ad is shown and consumed, then cleared, in onAdFinished.
     */
    var pendingFunc: FuncEnum? = null

    override fun getLayoutId(): Int = R.layout.activity_zi_wei_create

    override fun init() {
        topBar.setTitle("紫微斗数")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(ZiWeiCloseClickListener(backButton, 400L, this))
        val spanUtils = SpanUtils()
        spanUtils.append("选择时间")
        spanUtils.append(" (必填)")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorWhite5))
        tvSelectDate.hint = spanUtils.create()
        tabSex.setTabData(arrayOf("男", "女"))
        val tabs = arrayOf("公历", "农历", "四柱")
        tabCalendarType.setTabData(tabs)
        // resetDefaultGroup runs before setListener and relies on isSaveEnabled starting true, so
        // the label first shows the default group's name.
        resetDefaultGroup()
        setListener()
    }

    // 广告流程结束后继续执行待处理的功能
    override fun onAdCompleted() {
        // The work is posted rather than run inline, and it returns at once when no function is
        // pending, so an ad ending without a button press does nothing.
        topBar.post {
            val func = pendingFunc ?: return@post
            KeyboardUtils.hideSoftInput(etName)
            when (func) {
                FuncEnum.FUNC_ZI_WEI_DOU_SHU -> checkRatHourAndStart()
                else -> {}
            }
            // Cleared after dispatch so a later ad completion cannot submit again.
            pendingFunc = null
        }
    }

    fun resetDefaultGroup(){
        group = TypeModel.getDefaultGroup()
        updateGroupLabel()
    }

    private fun setListener(){
        tvFortuneTelling.setOnClickListener(ConfirmClickListener(tvFortuneTelling, 400L, this))
        tvGetCurrentTime.setOnClickListener(CalendarTypeTabClickListener(tvGetCurrentTime, 400L, this))
        tvSelectDate.setOnClickListener(SelectDateClickListener(tvSelectDate, 400L, this))
        tvBirthAddress.singleClick(400L) { showAddressDialog() }
        tvRecord.setOnClickListener(ZiWeiRecordClickListener(tvRecord, 400L, this))
        tvGroupName.setOnClickListener(ZiWeiGroupClickListener(tvGroupName, 400L, this))
        tabSex.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                genderIndex = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        tabCalendarType.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Choosing a tab opens the date dialog straight away; if that dialog is cancelled,
                // syncCalendarType moves the tab back to match the date already shown.
                calendarType = position
                tvSelectDate.performClick()
            }

            override fun onTabReselect(position: Int) {

            }

        })

    }

    fun updateGroupLabel() {
        if(isSaveEnabled){
            // A null group falls back to the default group's name.
            tvGroupName.text = group?.groupName?:TypeModel.getDefaultGroup().groupName
            tvGroupName.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color))
        }else{
            tvGroupName.text = "已关闭保存"
            tvGroupName.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray3))
        }
    }

    private fun showAddressDialog() {
        val selectDialog = AddressSelectDialog(mContext, addressType, province, city, county)
        selectDialog.setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
            override fun onAddressSelect(
                province: ProvinceEntity,
                city: CityEntity,
                county: CountyEntity,
                type: Int,
                showSpan: Boolean
            ) {
                // When showSpan is false, no correction will be requested, so solarTime is reset
                // to the raw dateString.
                isAddressReady = showSpan
                if(!showSpan){
                    solarTime = dateString
                    tvSolarTime.text = "真太阳时:$solarTime"
                }
                addressType = type
                this@ZiWeiCreateActivity.province = province
                this@ZiWeiCreateActivity.city = city
                this@ZiWeiCreateActivity.county = county
                if (type == 0) {
                    loadDomesticAddress(province, city, county)
                } else {
                    loadOverseasAddress(province, city)
                }
            }
        })
        selectDialog.show()
    }

    /**
     * The overseas path always sets latitude to 0.0 and takes longitude and zone from JSON stored
     * in city.code. A longitude of 0.0 later makes a non-forced requestSolarTime return early.
     */
    private fun loadOverseasAddress(province: ProvinceEntity, city: CityEntity) {
        if (TextUtils.isEmpty(province.name) || TextUtils.isEmpty(city.name)) {
            dismissTip()
            toast("未选择国家地区")
            latitude = defaultLatitude
            longitude = defaultLongitude
            timeZone = ""
        } else {
            tvBirthAddress.setText(province.name + city.name)
            latitude = 0.0
            if (city.code == null || city.code.isEmpty()) {
                longitude = 0.0
                timeZone = ""
            } else {
                // If parsing yields null, longitude and zone fall back to 0.0 and "".
                val infoModel: GwAddressInfoModel? = GsonUtil.fromJson(city.code, object : TypeToken<GwAddressInfoModel>() {}.type)
                if (infoModel != null) {
                    longitude = infoModel.longitude.toDouble()
                    timeZone = infoModel.zone
                } else {
                    longitude = 0.0
                    timeZone = ""
                }
            }
            tvLngLat.setText("地址经纬:" + LocationHelper.getInstance().formatLongitude(longitude))
            requestSolarTime()
        }
    }

    private fun loadDomesticAddress(
        province: ProvinceEntity,
        city: CityEntity,
        county: CountyEntity
    ) {
        // With an empty province or city name, the defaults are restored and no solar-time request
        // is made.
        if (TextUtils.isEmpty(province.name) || TextUtils.isEmpty(city.name)) {
            dismissTip()
            toast("未选择省市区")
            latitude = defaultLatitude
            longitude = defaultLongitude
            timeZone = ""
        } else {
            tvBirthAddress.setText(province.name + city.name + county.name)
            showTip("经纬信息获取中")
            // Geocoding runs on the IO dispatcher; coordinates, the label and the follow-up
            // request are applied on Main after the loading indicator is dismissed.
            lifecycleScope.launch(Dispatchers.IO) {
                val latLng = LocationHelper.getInstance()
                    .geocode(tvBirthAddress.text.toString())
                updateDomesticAddress(latLng)
            }
        }
    }

    fun showDateTimeDialog() {
        val dateSelectDialog = DateTimeSelectDialog(
            mContext,
            calendarType, dateString, dst, false,
            2
        )
        dateSelectDialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onClickCancel() {
              syncCalendarType()
            }
            // Keeps dst, calendarType, the tab, the label and the date in step, and resets
            // solarTime through setBirthDate before any new request.
            override fun onDateSelect(type: Int, date: String, showDate: String, dstFlag: Boolean) {
                dst = dstFlag
                tvDSTStatus.visibility = if(dst) View.VISIBLE else View.GONE
                calendarType = type
                tabCalendarType.currentTab = calendarType
                // 2 为四柱
                birthLabel =  if (calendarType == 2) siZhuLabel else "出生日期："
                tvSelectDate.text = showDate
                birthDate = date
                setBirthDate(date)
                // Four-pillar dates never request a solar time. forceRefresh skips the longitude
                // check, so an overseas city without a code (longitude 0.0) is skipped when the
                // address is picked but still queried with longitudeStr 0.0 once a solar or lunar
                // date is chosen.
                if(calendarType != 2 && isAddressReady) {
                    requestSolarTime(true)
                }
            }

        })
        dateSelectDialog.show()
    }

    // 根据当前所选内容恢复日期类型：四柱为 2，农历（不含“日”）为 1，否则为公历 0
    private fun syncCalendarType() {
       // Worked cases: the label is siZhuLabel → 2; the text is non-empty and lacks "日" → 1; the
       // text contains "日" or is empty → 0.
       calendarType = if (TextUtils.equals(birthLabel, siZhuLabel)) {
            2
        } else if (!tvSelectDate.text.toString()
                .contains("日") && !TextUtils.isEmpty(tvSelectDate.text.toString())
        ) {
            1
        } else {
            0
        }
        tabCalendarType.currentTab = calendarType
    }

    /**
     * A previous server correction is discarded here until requestSolarTime succeeds again.
     */
    private fun setBirthDate(date: String) {
        dateString = date
        solarTime = date
        tvSolarTime.text = "真太阳时:$dateString"
    }

    fun fillCurrentDateTime() {
        // The two formats are kept apart: birthDate goes through convertDateFormat, while
        // dateString is made by replacing 年/月 with "-" and dropping 日, giving the shape
        // "yyyy-MM-dd HH:mm".
        calendarType = 0
        birthLabel = "出生日期："
        val currentDate = DateUtils2.getCurrentDate("yyyy年MM月dd日 HH:mm")
        tvSelectDate.setText(currentDate)
        birthDate = DateUtils2.convertDateFormat(currentDate, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm")
        setBirthDate(currentDate.replace("年", "-").replace("月", "-").replace("日", ""))
        // This checks only the address text; requestSolarTime re-checks isAddressReady, and it
        // returns early when calendarType is 2 because this call is not forced.
        if (!TextUtils.isEmpty(tvBirthAddress.text.toString())) {
            requestSolarTime()
        }
    }

    fun requestSolarTime(forceRefresh: Boolean = false) {
        if(!isAddressReady){
            return
        }
        // 经度未知或四柱模式下，非强制刷新时不查询真太阳时
        if(!forceRefresh && ( longitude == 0.0 || calendarType == 2)){
            return
        }
        showTip("正在查询真太阳时")
        val request = RxHttp.get("api/baZi/getSolarTime")
        request.add("appid", "YOUR_APP_ID")
        request.add("longitudeStr", longitude)
        request.add("dateStr", dateString)
        request.add("isDST", getDstFlag())
        request.add("zone", timeZone)
        request.asClass(SolarTimeResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                dismissTip()
                // Both an empty result and a failure leave solarTime as the raw dateString, so
                // submission can still proceed.
                if (result.data.isNotEmpty()) {
                    solarTime = result.data
                    tvSolarTime.text = "真太阳时:$solarTime"
                } else {
                    solarTime = dateString
                }
            }, {
                solarTime = dateString
                dismissTip()
            })
    }



    /**
     * The same 1/0 value is used for the isDST request field and the dst input parameter.
     */
    private fun getDstFlag(): Int {
        return if(dst) 1 else 0
    }

    fun checkRatHourAndStart(){
        // Both a solar time and visible date text are required, so a cancelled first selection
        // stops here.
        if (TextUtils.isEmpty(solarTime) || TextUtils.isEmpty(tvSelectDate.text.toString())) {
            toast("请选择日期或者四柱")
            return
        }
        // The check uses the possibly corrected solarTime. Four-pillar input skips the dialog and
        // is submitted with isRatLate true; otherwise the dialog's checkbox value decides
        // isWanZiShi.
        if (DateUtils2.isRatHour(solarTime) && calendarType != 2) {
            RatHourSelDialog(mContext, solarTime, object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(checked: Boolean) {
                    submitZiWei(checked)
                }
            }).show()
        } else {
            submitZiWei(true)
        }
    }


    fun submitZiWei(isRatLate:Boolean){
        // Read from shared preferences, defaulting to true when the key has never been written.
        val isJieQiLiChun = SharedPrefsHelper(mContext, "sp_name_constant")
            .getBoolean("key_switch_zodiac_li_chun", true)
        if (!TextUtils.isEmpty(birthDate) && !TextUtils.isEmpty(solarTime)) {
            // A null group is replaced with the default group, so groupId is always filled.
            val danamicGroup = group?:TypeModel.getDefaultGroup()
            ZiWeiDetailActivity.startByInput(mContext, ZiWeiInputParams(
                ziWeiName = etName.text.toString(),
                isSaveCase = if(isSaveEnabled) "1" else "0",
                solarCalendar = birthDate,
                solarTime = solarTime,
                address = tvBirthAddress.text.toString(),
                latitude = latitude.toString(),
                longitude = longitude.toString(),
                sex = genderIndex.toString(),
                isDST = getDstFlag().toString(),
                isSplitZiShi = if(isRatLate) "1" else "0",
                isAnimalLiChun = if(isJieQiLiChun) "1" else "0",
                groupId = danamicGroup.id,
            ))
            // Reported only after the detail screen has been started, not when the input check
            // fails.
            FuncSwitchUtils.countFuncUse(FuncEnum.FUNC_ZI_WEI_DOU_SHU)
        }else{
            toast("请选择您的信息")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Reacts only to tag 100040 with position 2 carrying a TypeModel.
        if (event.tag == EventTagConfig.TAG_LIU_YAO_PAI_PAN_SUCCESS) {
            val positon = event.position
            if (positon == 2 && event.getObject1() is TypeModel) {
                val typeModel = event.getObject1() as TypeModel
                // Falls back to the default group only when saving is on and the event's id
                // matches the current group's id.
                if (isSaveEnabled && group != null && typeModel.id == group?.id) {
                   resetDefaultGroup()
                }
            }
        }
    }

}
