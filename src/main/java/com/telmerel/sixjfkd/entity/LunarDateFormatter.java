package com.telmerel.sixjfkd.entity;

import app.bazi.helper.ChineseDigits;
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;

public class LunarDateFormatter implements DateFormatter {

    @Override
    public String formatYear(int year) {
        // Only the year goes through ChineseDigits. Month and day keep Arabic digits, e.g. 3
        // gives "3月".
        return ChineseDigits.convertDigits(String.valueOf(year), "");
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
