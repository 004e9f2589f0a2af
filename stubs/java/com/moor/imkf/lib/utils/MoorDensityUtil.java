// Stand-in for the 7moor customer-service service (not served by any registry here): dp to pixel
// conversion with the screen density.
package com.moor.imkf.lib.utils;

import android.content.res.Resources;

public final class MoorDensityUtil {

    private MoorDensityUtil() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
