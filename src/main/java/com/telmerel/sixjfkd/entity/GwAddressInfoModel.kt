/*
 * Serializable holder for a location's zone and longitude, both kept as strings.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class GwAddressInfoModel : Serializable {
    var zone = "";
    var longitude = "";
}
