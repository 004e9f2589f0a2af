/*
 * Shows a bottom sheet of cascading wheels for picking a birthplace, domestic or overseas, and
 * reports the pick to a listener. Both asset files are parsed into the wheel picker's province,
 * city and county entities, so overseas countries and cities reuse the province and city wheels
 * and the county wheel is hidden. Moving the province wheel refills the city wheel, which in turn
 * refills the county wheel; switching tabs reloads everything from the other file. The provinces
 * field is the shared source that every refill indexes into, and confirm reads whatever the wheels
 * currently show.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.bazi.helper.AssetReader
import app.bazi.helper.SharedPrefsHelper
import app.ui.popup.BaseBottomSheetDialog
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.GwAddressModel

/**
 * 出生地址选择：国内（省/市/区县）或国外（国家/城市）滚轮，附“计算真太阳时”开关。
 * 国内数据读 assets/json_data/china_address.json（[{code,name,cityList:[{code,name,areaList:[{code,name}]}]}]），
 * 国外数据读 assets/json_data/overseas_address.json（GwAddressModel 列表），国外城市的 code 存 GwAddressInfoModel 的 JSON
 * （经度、时区），由调用方解析。回调 tag：0 国内，1 国外；showAdvanceOption：是否计算真太阳时。
 */
class AddressSelectDialog(
    val mContext: Context,
    private val addressMode: Int,
    private val province: ProvinceEntity?,
    private val city: CityEntity?,
    private val county: CountyEntity?
) : BaseBottomSheetDialog(mContext) {

    interface IOnAddressSelectListener {
        fun onAddressSelect(
            province: ProvinceEntity,
            city: CityEntity,
            county: CountyEntity,
            tag: Int,
            showAdvanceOption: Boolean
        )
    }

    private var mListener: IOnAddressSelectListener? = null
    /**
     * Any addressMode other than 1 falls back to domestic; for example, 5 gives mode 0.
     */
    private var mode = if (addressMode == 1) 1 else 0
    /**
     * Replaced on every loadData. It stays empty before initView and whenever the asset cannot be
     * read or parsed.
     */
    private var provinces: List<ProvinceEntity> = emptyList()

    fun setOnAddressSelectListener(listener: IOnAddressSelectListener) {
        mListener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_address_select

    override fun initView() {
        // Preselects the solar-time switch from the saved preference and defaults to on when
        // nothing is stored.
        findViewById<SwitchCompat>(R.id.switchSolarTime).isChecked =
            SharedPrefsHelper(mContext, "sp_name_constant").getBoolean("key_switch_solar_time", true)
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { confirm() }
        findViewById<WheelView>(R.id.wheelProvince).setOnWheelChangedListener(object : WheelChanged() {
            // A new province resets city and county to their first entries instead of keeping the
            // earlier choices.
            override fun onWheelSelected(view: WheelView, position: Int) = showCities(position, null, null)
        })
        findViewById<WheelView>(R.id.wheelCity).setOnWheelChangedListener(object : WheelChanged() {
            override fun onWheelSelected(view: WheelView, position: Int) {
                // Reads the province position at call time so the city index is resolved against
                // the province now shown. An out-of-range index gives null and an empty county
                // wheel.
                val p = findViewById<WheelView>(R.id.wheelProvince).getCurrentPosition()
                showCounties(provinces.getOrNull(p)?.cityList?.getOrNull(position), null)
            }
        })
        val tab = findViewById<SegmentTabLayout>(R.id.tabAddressType)
        tab.setTabData(arrayOf("国内", "国外"))
        tab.currentTab = mode
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mode = position
                // A tab switch never restores the passed-in place, even when returning to the
                // original tab.
                loadData(false)
            }

            override fun onTabReselect(position: Int) {}
        })
        // Restores the passed-in place only when addressMode was exactly 0 or 1. With addressMode
        // 5 the mode becomes 0 but nothing is restored.
        loadData(mode == addressMode)
    }

    /** 载入当前模式的数据；restore 时定位到传入的省市区 */
    private fun loadData(restore: Boolean) {
        provinces = if (mode == 1) loadOverseas() else loadDomestic()
        val wheelProvince = findViewById<WheelView>(R.id.wheelProvince)
        // Matching is by name only; a missing or unknown province leaves the wheel on index 0.
        var p = if (restore) provinces.indexOfFirst { it.name == province?.name } else -1
        if (p < 0) p = 0
        wheelProvince.setData(provinces, p)
        findViewById<WheelView>(R.id.wheelCounty).visibility = if (mode == 1) View.GONE else View.VISIBLE
        // showCities cascades into showCounties, so one call fills all three wheels.
        showCities(p, if (restore) city else null, if (restore) county else null)
    }

    private fun showCities(provinceIndex: Int, defCity: CityEntity?, defCounty: CountyEntity?) {
        val cities = provinces.getOrNull(provinceIndex)?.cityList ?: emptyList()
        // A city that is not found by name falls back to the first city.
        var c = cities.indexOfFirst { it.name == defCity?.name }
        if (c < 0) c = 0
        findViewById<WheelView>(R.id.wheelCity).setData(cities, c)
        showCounties(cities.getOrNull(c), defCounty)
    }

    private fun showCounties(city: CityEntity?, defCounty: CountyEntity?) {
        // Overseas cities are built without a countyList, and a missing city also gives an empty
        // list here.
        val counties = city?.countyList ?: emptyList()
        var c = counties.indexOfFirst { it.name == defCounty?.name }
        if (c < 0) c = 0
        findViewById<WheelView>(R.id.wheelCounty).setData(counties, c)
    }

    private fun confirm() {
        // Empty wheels yield fresh entities, so the listener always receives non-null objects.
        val p: ProvinceEntity = findViewById<WheelView>(R.id.wheelProvince).getCurrentItem<ProvinceEntity?>() ?: ProvinceEntity()
        val c: CityEntity = findViewById<WheelView>(R.id.wheelCity).getCurrentItem<CityEntity?>() ?: CityEntity()
        // Overseas picks ignore the county wheel and always send an empty county.
        val k: CountyEntity = (if (mode == 1) null else findViewById<WheelView>(R.id.wheelCounty).getCurrentItem<CountyEntity?>())
            ?: CountyEntity()
        // Null names become empty strings, so callers can read name without null checks.
        if (p.name == null) p.name = ""
        if (c.name == null) c.name = ""
        if (k.name == null) k.name = ""
        // The sheet is dismissed before the listener runs; tag is the current mode.
        dismiss()
        mListener?.onAddressSelect(p, c, k, mode, findViewById<SwitchCompat>(R.id.switchSolarTime).isChecked)
    }

    private fun loadDomestic(): List<ProvinceEntity> {
        val json = AssetReader.readAsset("json_data/china_address.json")
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            val type = object : TypeToken<List<DomesticProvince>>() {}.type
            // Maps each parsed province, city and area to wheel-picker entities, keeping code and
            // name; areaList becomes countyList.
            Gson().fromJson<List<DomesticProvince>>(json, type).map { dp ->
                ProvinceEntity().apply {
                    code = dp.code; name = dp.name
                    cityList = dp.cityList.map { dc ->
                        CityEntity().apply {
                            code = dc.code; name = dc.name
                            countyList = dc.areaList.map { da -> CountyEntity().apply { code = da.code; name = da.name } }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or mapping failure leaves the wheels empty instead of crashing the dialog.
            e.printStackTrace()
            emptyList()
        }
    }

    private fun loadOverseas(): List<ProvinceEntity> {
        val json = AssetReader.readAsset("json_data/overseas_address.json")
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<GwAddressModel>>() {}.type
            // Countries become provinces without a code. Each city's code is the JSON of its data,
            // written by the same Gson instance.
            gson.fromJson<List<GwAddressModel>>(json, type).map { country ->
                ProvinceEntity().apply {
                    name = country.countryName
                    cityList = country.cityDataList.map { gw ->
                        CityEntity().apply { name = gw.cityName; code = gson.toJson(gw.data) }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson
     * uses; a field absent from the JSON keeps its default.
     */
    private class DomesticProvince(val code: String = "", val name: String = "", val cityList: List<DomesticCity> = emptyList())
    private class DomesticCity(val code: String = "", val name: String = "", val areaList: List<DomesticArea> = emptyList())
    private class DomesticArea(val code: String = "", val name: String = "")

    /**
     * Gives the other callbacks empty bodies, so the wheel listeners above only override
     * onWheelSelected.
     */
    private abstract class WheelChanged : com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener {
        override fun onWheelScrolled(view: WheelView, offset: Int) {}
        override fun onWheelScrollStateChanged(view: WheelView, state: Int) {}
        override fun onWheelLoopFinished(view: WheelView) {}
    }
}
