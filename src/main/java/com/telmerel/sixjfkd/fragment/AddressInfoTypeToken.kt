/*
 * Subclassing TypeToken keeps GwAddressInfoModel as a runtime type for Gson.
 */
package com.telmerel.sixjfkd.fragment

import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.entity.GwAddressInfoModel

class AddressInfoTypeToken : TypeToken<GwAddressInfoModel>()
