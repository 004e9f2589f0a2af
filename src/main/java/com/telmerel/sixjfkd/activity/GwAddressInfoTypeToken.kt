/*
 * Gson type token capturing GwAddressInfoModel as a reflected generic Type.
 */
package com.telmerel.sixjfkd.activity

import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.entity.GwAddressInfoModel

class GwAddressInfoTypeToken : TypeToken<GwAddressInfoModel>()
