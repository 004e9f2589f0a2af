/*
 * Forwards a picked location's longitude, as text, to fetchSolarTimeOf; latitude is not passed.
 */
package com.telmerel.sixjfkd.activity

import app.bazi.helper.LocationHelper

suspend fun ComposingStickDetailTabActivity.applyAddressCoordinates(coordinates: LocationHelper.LatLng) {
    fetchSolarTimeOf(
        coordinates.longitude.toString(),
        ""
    )
}
