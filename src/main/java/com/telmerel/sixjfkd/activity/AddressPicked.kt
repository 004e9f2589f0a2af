/*
 * Geocodes a picked region, stores the result in mCaseParams, then switches to the main thread for
 * either the coordinate display or the failure notice.
 */
package com.telmerel.sixjfkd.activity

import app.bazi.helper.LocationHelper
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Looks up coordinates for the picked address and stores them in the case parameters.
internal suspend fun ComposingStickDetailTabActivity.onAddressPicked(
    province: ProvinceEntity,
    city: CityEntity,
    county: CountyEntity
) {
    // The three names are joined with no separator into a single query.
    val loc = LocationHelper.getInstance().geocode(province.name + city.name + county.name)
    if (loc != null) {
        mCaseParams.latitude = loc.latitude.toString()
        mCaseParams.longitude = loc.longitude.toString()
        // Zone is cleared whenever fresh coordinates are stored.
        mCaseParams.zone = ""

        withContext(Dispatchers.Main) {
            applyAddressCoordinates(loc)
        }
    } else {
        // No mCaseParams fields change on failure.
        withContext(Dispatchers.Main) {
            showLocationUnavailable()
        }
    }
}
