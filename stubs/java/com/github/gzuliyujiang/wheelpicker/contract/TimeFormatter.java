// Replacement for AndroidPicker (not served by any registry here): display text of the hour, minute and second wheels.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface TimeFormatter {

    String formatHour(int hour);

    String formatMinute(int minute);

    String formatSecond(int second);
}
