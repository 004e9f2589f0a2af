// Stand-in for the MSA device-identifier (OAID) service (not served by any registry here): accepts
// no certificate and answers every identifier query with "manufacturer not supported", the code
// for which the listener is not called.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {

    private static final String TAG = "MdidSdkHelper";

    /** Result code: this device's manufacturer is not supported. */
    private static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    private MdidSdkHelper() {
    }

    /** Returns false: the stand-in has no certificate check, so no certificate is accepted. */
    public static boolean InitCert(Context context, String certContent) {
        Log.w(TAG, "device identifier service unavailable, certificate not accepted");
        return false;
    }

    /** Returns the "manufacturer not supported" code; the listener is not called. */
    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        if (isLogOn) {
            Log.w(TAG, "device identifier service unavailable on this device");
        }
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
