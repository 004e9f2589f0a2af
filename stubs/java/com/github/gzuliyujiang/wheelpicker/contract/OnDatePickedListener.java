// Replacement for AndroidPicker (not served by any registry here): called by DatePicker when ok is tapped.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {

    /** month and day are 1-based. */
    void onDatePicked(int year, int month, int day);
}
