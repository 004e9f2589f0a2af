// Replacement for AndroidPicker (not served by any registry here): hour, minute and second padded to two digits.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;

public class SimpleTimeFormatter implements TimeFormatter {

    @Override
    public String formatHour(int hour) {
        return pad(hour);
    }

    @Override
    public String formatMinute(int minute) {
        return pad(minute);
    }

    @Override
    public String formatSecond(int second) {
        return pad(second);
    }

    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
