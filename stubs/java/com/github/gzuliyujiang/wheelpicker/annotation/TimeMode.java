// Replacement for AndroidPicker (not served by any registry here): which time wheels are shown (24-hour clock only).
package com.github.gzuliyujiang.wheelpicker.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TimeMode.NONE, TimeMode.HOUR_24_NO_SECOND, TimeMode.HOUR_24_HAS_SECOND})
@Retention(RetentionPolicy.SOURCE)
public @interface TimeMode {
    int NONE = -1;
    int HOUR_24_NO_SECOND = 0;
    int HOUR_24_HAS_SECOND = 1;
}
