/*
 * Gson type token keeping the List<GwAddressModel> element type past erasure.
 */
package com.telmerel.sixjfkd.activity

import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.entity.GwAddressModel

class AddressListTypeToken : TypeToken<List<GwAddressModel>>() {}
