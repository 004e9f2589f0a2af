package app.network;

import android.os.SystemClock;

public class RateLimiter {
    public static long lastCallTime = -1L;

    // True when called again within 3 seconds of the last accepted call.
    public synchronized static boolean isRateLimited() {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the 3000
        // ms gap holds.
        final long now = SystemClock.elapsedRealtime();
        final boolean rateLimited = now - lastCallTime < 3000L;
        if (!rateLimited) {
            lastCallTime = now;
        }
        return rateLimited;
    }
}
