package com.telmerel.sixjfkd.entity;

import core.common.lib.util.NumberConverter;
import core.widget.extra.extra.lib.ApiService;

public class LunarDateFormatter implements ApiService {

    @Override
    public String formatYear(int year) {
        // Only the year goes through NumberConverter. Month and day keep Arabic digits, e.g. 3
        // gives "3月".
        return NumberConverter.convertDigits(String.valueOf(year), "");
    }

    @Override
    public String formatMonth(int month) {
        return month + "月";
    }

    @Override
    public String formatDay(int day) {
        return day + "日";
    }
}
