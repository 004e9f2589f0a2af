/*
 * Applies a possibly null location to ZiWeiCreateActivity on the main thread, storing its
 * coordinates, showing them and requesting solar time, or restoring the default coordinates.
 */
package com.telmerel.sixjfkd.activity

import android.util.Log
import android.widget.TextView
import app.bazi.helper.LocationHelper
import com.telmerel.sixjfkd.R
import kotlinx.coroutines.withContext

suspend fun ZiWeiCreateActivity.updateDomesticAddress(location: LocationHelper.LatLng?): Unit = withContext(
    kotlinx.coroutines.Dispatchers.Main) {
    dismissTip()

    if (location != null) {
        latitude = location.latitude
        longitude = location.longitude
        timeZone = ""

        findViewById<TextView>(R.id.tvLngLat).text =
            "地址经纬:${LocationHelper.getInstance().formatLatLng(latitude, longitude)}"
        requestSolarTime()
        Log.d("ZiWeiCreateActivity", "latitude:$latitude longitude:$longitude")
    } else {
        // A null location restores the defaults but leaves the tvLngLat text unchanged and skips
        // requestSolarTime.
        latitude = defaultLatitude
        longitude = defaultLongitude
        timeZone = ""
    }
}
