// Replacement for RxHttp (not served by any registry here): the cache modes (the package name keeps
// the library's own spelling, "cahce").
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Network only; nothing is written to the cache. */
    ONLY_NETWORK,
    /** Cache only; fails when nothing usable is cached. */
    ONLY_CACHE,
    /** Cache first; on a miss, the network (and the answer is cached). */
    READ_CACHE_FAILED_REQUEST_NETWORK,
    /** Network first (and the answer is cached); when the network fails, the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE,
    /** Network only, and every successful answer is cached. */
    NETWORK_SUCCESS_WRITE_CACHE
}
