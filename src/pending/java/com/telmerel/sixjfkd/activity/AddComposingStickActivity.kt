package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.widget.TextView
import app.bazi.helper.LocationHelper
import com.telmerel.sixjfkd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class AddComposingStickActivity : AddActivity() {

    /**
     * Called from a coroutine. Only the success path switches to the main thread before touching
     * views.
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
                refreshAddressInfo()
                setLoading()
            }
        } else {
            refreshAddressInfo()
            // When geocoding finds nothing, the default coordinates are used. Zone is cleared on
            // both paths.
            latitude = defaultLatitude
            longitude = defaultLongitude
            zone = ""
        }
    }
}
