/*
 * Pairs a city name with its zone and longitude details.
 */
package com.telmerel.sixjfkd.entity

class GwAddress {
    var cityName = "";
    val data = GwAddressInfoModel();
}
