/*
 * Reports the active connection type and the configured locale through static methods, and keeps
 * one lazily created shared instance whose identifier getters return constants.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.connectivity.ConnectivityUtils;

import com.alipay.sdk.m.y.i;

public class NetworkHelper {

    public static NetworkHelper instance;

    public NetworkHelper(Context context) {
    }

    public static i getNetworkType(final Context context) {
        // The result stays NONE when there is no active network, when the network is neither
        // mobile nor Wi-Fi, or when the lookup throws.
        i type = i.NONE;
        try {
            NetworkInfo NI = ConnectivityUtils.getActiveNetworkInfo(null, context);
            if (NI != null && NI.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile networks the result comes from i.a applied to the network subtype.
                type = i.a(NI.getSubtype());
            } else if (NI != null && NI.getType() == ConnectivityManager.TYPE_WIFI) {
                type = i.WIFI;
            }
        } catch (Exception ignored) {
        }
        return type;
    }

    public static NetworkHelper getInstance(final Context context) {
        // The first call creates the instance and later calls reuse it, so the context passed on
        // later calls is not used.
        if (instance == null) {
            instance = new NetworkHelper(context);
        }
        return instance;
    }

    public static String getLocale(final Context context) {
        String locale = "";
        // A null context, or any failure while reading the configuration, gives an empty string.
        if (context == null) {
            return locale;
        }
        try {
            locale = context.getResources().getConfiguration().locale.toString();
        } catch (Throwable ignored) {
        }
        return locale;
    }

    /**
     * Returns the same constant on every call, and nothing is read from the device.
     */
    public String getImei() {
        return "000000000000000";
    }

    public String getMacAddress() {
        return "00:00:00:00:00:00";
    }

    public String getDeviceId() {
        return "000000000000000";
    }
}
