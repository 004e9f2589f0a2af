// Replacement for AndroidPicker (not served by any registry here): wheel scroll state constants.
package com.github.gzuliyujiang.wheelview.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ScrollState.IDLE, ScrollState.DRAGGING, ScrollState.SCROLLING})
@Retention(RetentionPolicy.SOURCE)
public @interface ScrollState {
    int IDLE = 0;
    int DRAGGING = 1;
    int SCROLLING = 2;
}
