// Replacement for AndroidPicker (not served by any registry here): turns a wheel item into its display text.
package com.github.gzuliyujiang.wheelview.contract;

import androidx.annotation.NonNull;

public interface WheelFormatter {

    String formatItem(@NonNull Object item);
}
