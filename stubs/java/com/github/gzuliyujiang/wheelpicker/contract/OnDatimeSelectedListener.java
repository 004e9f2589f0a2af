// Replacement for AndroidPicker (not served by any registry here): called when any wheel of a date-time layout comes to rest.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatimeSelectedListener {

    void onDatimeSelected(int year, int month, int day, int hour, int minute, int second);
}
