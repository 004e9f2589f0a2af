/*
 * Shows the fragment's latitude and longitude in tvLngLat, then refreshes the display and reloads
 * data.
 */
package com.telmerel.sixjfkd.fragment

import android.widget.TextView
import app.bazi.helper.LocationHelper
import com.telmerel.sixjfkd.R

fun ComposingStickFragment.applyAddressSelectDisplay() {
    // requireView throws if the fragment currently has no view.
    requireView().findViewById<TextView>(R.id.tvLngLat).text =
        "地址经纬:" + LocationHelper.getInstance().formatLatLng(latitude, longitude)
    updateDisplay()
    // Reload with the default arguments
    reloadData()
}
