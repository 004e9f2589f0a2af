// Replacement for AndroidPicker (not served by any registry here): display text of the year, month and day wheels.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {

    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
