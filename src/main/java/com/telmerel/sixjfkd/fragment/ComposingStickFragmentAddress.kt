/*
 * Lets the user pick a birth address from a province, city and county dialog and stores it on the
 * fragment. The dialog opens with the last mode and selection. On selection the fragment fields
 * and the label are updated, and then onAddressSelectCoroutine is launched on Dispatchers.IO in
 * the fragment's lifecycleScope, so it is cancelled when the fragment is destroyed.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.AddressSelectDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 * 排盘页的出生地址选择：ComposingStickFragment.initView() 调用 initAddressListener()。
 */

fun ComposingStickFragment.initAddressListener() {
    val tvBirthAddress = findCachedViewById(R.id.tvBirthAddress) as TextView
    tvBirthAddress.setOnClickListener(AddressClickListener(tvBirthAddress, ComposingStickFragment.CLICK_INTERVAL, this))
}

/** 出生地址，选定后在后台解析经纬度 */
fun ComposingStickFragment.callShowAddressDialog() {
    val dialog = AddressSelectDialog(contextOf(), addressMode, selectedProvince, selectedCity, selectedCounty)
    dialog.setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
        override fun onAddressSelect(
            province: ProvinceEntity,
            city: CityEntity,
            county: CountyEntity,
            tag: Int,
            showAdvanceOption: Boolean
        ) {
            // All four fields are set before the coroutine launches, so it sees the new selection.
            addressMode = tag
            selectedProvince = province
            selectedCity = city
            selectedCounty = county
            (findCachedViewById(R.id.tvBirthAddress) as TextView).text = province.name + city.name + county.name
            lifecycleScope.launch(Dispatchers.IO) {
                onAddressSelectCoroutine()
            }
        }
    })
    dialog.show()
}
