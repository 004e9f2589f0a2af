// Replacement for AndroidPicker (not served by any registry here): called when a time wheel comes to rest.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimeSelectedListener {

    void onTimeSelected(int hour, int minute, int second);
}
