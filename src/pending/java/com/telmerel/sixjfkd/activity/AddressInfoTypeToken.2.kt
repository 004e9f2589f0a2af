package com.telmerel.sixjfkd.activity

import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.entity.GwAddressInfoModel

/**
 * The subclass keeps GwAddressInfoModel as a runtime type argument for Gson.
 */
class AddressInfoTypeToken : TypeToken<GwAddressInfoModel>()
