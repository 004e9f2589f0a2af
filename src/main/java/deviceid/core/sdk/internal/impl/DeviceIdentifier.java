/*
 * Static entry points that ask the shared provider's identifier whether device IDs are available
 * and read one. Each getter is gated on a one-time init that caches support in SdkState.
 */
package deviceid.core.sdk.internal.impl;

import android.content.Context;

import deviceid.core.sdk.internal.state.ProviderHolder;
import deviceid.core.sdk.internal.state.SdkState;

public class DeviceIdentifier {
    public static boolean isSupported() {
        if (!SdkState.initialized) {
            // Both getters throw an unchecked exception before init has run, so callers must call
            // init first.
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }

    public static String getDeviceId(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Uses the application context, not the caller's.
        return ProviderHolder.provider.identifier.readId(context.getApplicationContext(), "OUID");
    }

    // Records whether the provider is available, then marks the SDK as initialized.
    public static void init(Context context) {
        SdkState.supported = ProviderHolder.provider.identifier.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }
}
