package com.telmerel.sixjfkd.fragment

import android.util.Log

// Used when the entered birth address cannot be resolved to coordinates.
internal fun ComposingStickFragment.addressSelectFallback() {
    clearCoordinates()
    Log.d("testXX", "-----------coordinates is null ------------------")
    // Unresolved address: default coordinates replace the cleared ones, and the birth address is
    // emptied.
    latitude = getDefaultLatitude()
    longitude = getDefaultLongitude()
    birthAddress = ""
}
