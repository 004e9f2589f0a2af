/*
 * Gson type token that captures GwAddressInfoModel for typed JSON parsing.
 */
package com.telmerel.sixjfkd.activity

import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.entity.GwAddressInfoModel

class AddressInfoTypeToken : TypeToken<GwAddressInfoModel>() {}
