/*
 * Geocodes the birth address typed in the fragment's text view and, on success, stores its
 * latitude, longitude and the address on the fragment before refreshing the display on the main
 * dispatcher. A null result runs the fallback on the main dispatcher instead.
 */
package com.telmerel.sixjfkd.fragment

import android.util.Log
import android.widget.TextView
import app.bazi.helper.LocationHelper
import com.telmerel.sixjfkd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ComposingStickFragment.onAddressSelectCoroutine() {
    val address = (findCachedViewById(R.id.tvBirthAddress) as TextView).text.toString()
    val coordinates = LocationHelper.getInstance().geocode(address)

    if (coordinates == null) {
        withContext(Dispatchers.Main) {
            addressSelectFallback()
        }
        // Returning here keeps the fallback's default coordinates and empty address.
        return
    }

    latitude = coordinates.latitude
    longitude = coordinates.longitude
    birthAddress = address

    withContext(Dispatchers.Main) {
        applyAddressSelectDisplay()
    }

    Log.d("testXX", "--coordinates: latitude" + latitude + " ，longitude:  " + longitude)
}
