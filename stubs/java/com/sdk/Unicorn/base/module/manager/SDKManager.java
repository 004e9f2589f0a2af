// Stand-in for the carrier one-click login connection (not served by any registry here): the
// stand-in never opens a connection, so releasing it has nothing to do.
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public final class SDKManager {

    private SDKManager() {
    }

    public static void releaseConnect(Context context) {
    }
}
