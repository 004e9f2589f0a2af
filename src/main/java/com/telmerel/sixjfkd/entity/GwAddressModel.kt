/*
 * Groups a country's name with its list of cities, empty by default.
 */
package com.telmerel.sixjfkd.entity

class GwAddressModel {
    var countryName = ""
    var cityDataList: List<GwAddress> = ArrayList<GwAddress>()
}
