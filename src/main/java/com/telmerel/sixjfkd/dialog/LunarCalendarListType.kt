/*
 * Captures the generic List<LunarCalendarModel> type so Gson can deserialize a JSON array into it.
 */
package com.telmerel.sixjfkd.dialog

import com.google.gson.reflect.TypeToken
import com.telmerel.sixjfkd.entity.LunarCalendarModel

class LunarCalendarListType : TypeToken<List<LunarCalendarModel>>()
