package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK (an outside service; the served SDK's bytecode does not pass the JVM's
 * verifier under Robolectric): it records the settings it is given and sends nothing.
 */
public class UMConfigure {
    private static String appKey;
    private static String channel;
    private static boolean policyGranted;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }
}
