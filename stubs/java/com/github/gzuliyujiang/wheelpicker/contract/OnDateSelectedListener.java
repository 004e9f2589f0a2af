// Replacement for AndroidPicker (not served by any registry here): called when a date wheel comes to rest.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDateSelectedListener {

    void onDateSelected(int year, int month, int day);
}
