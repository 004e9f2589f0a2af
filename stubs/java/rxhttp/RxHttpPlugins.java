// Replacement for RxHttp (not served by any registry here): global settings — the OkHttpClient that
// sends every request, and the response cache (directory, size, mode, lifetime, keys left out of
// the cache key).
package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.cahce.CacheManager;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {

    private static volatile OkHttpClient okClient;
    private static volatile CacheManager cacheManager;
    private static volatile CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static volatile long cacheValidTime = Long.MAX_VALUE;
    private static volatile Set<String> excludeCacheKeys = Collections.emptySet();

    private RxHttpPlugins() {
    }

    public static void init(OkHttpClient okHttpClient) {
        okClient = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okClient == null) {
            synchronized (RxHttpPlugins.class) {
                if (okClient == null) {
                    okClient = new OkHttpClient();
                }
            }
        }
        return okClient;
    }

    /** Caches responses under {@code directory}, at most {@code maxSize} bytes, kept for ever. */
    public static void setCache(File directory, long maxSize, CacheMode mode) {
        setCache(directory, maxSize, mode, Long.MAX_VALUE);
    }

    /** As above; a cached response older than {@code validTime} milliseconds is not used. */
    public static void setCache(File directory, long maxSize, CacheMode mode, long validTime) {
        cacheManager = new CacheManager(directory, maxSize);
        cacheMode = mode;
        cacheValidTime = validTime;
    }

    /** Parameters with these names are left out of the cache key (e.g. a timestamp). */
    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(keys)));
    }

    public static Set<String> getExcludeCacheKeys() {
        return excludeCacheKeys;
    }

    public static CacheManager getCache() {
        return cacheManager;
    }

    public static CacheMode getCacheMode() {
        return cacheMode;
    }

    public static long getCacheValidTime() {
        return cacheValidTime;
    }
}
