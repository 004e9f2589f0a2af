// Replacement for RxHttp (not served by any registry here): the request entry point that the RxHttp
// annotation processor would generate — static set-up (client, debug log, default domain) and
// factories (get, postForm), then add/addHeader and asXxx on the returned request. A request is sent
// over OkHttp when its Observable is subscribed, by default on Schedulers.io() as the library does;
// subscribeOnCurrent() keeps it on the subscribing thread.
package rxhttp.wrapper.param;

import android.util.Log;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheManager;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.parse.DownloadParser;
import rxhttp.wrapper.parse.Parser;

public class RxHttp<P extends Param<P>, R extends RxHttp<P, R>> extends BaseRxHttp {

    private static final String TAG = "RxHttp";

    private static volatile boolean debug;
    private static volatile boolean segmentPrint;
    private static volatile String defaultDomain = "";

    protected final P param;
    private boolean isAsync = true;
    private CacheMode cacheMode;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static void init(OkHttpClient okHttpClient) {
        RxHttpPlugins.init(okHttpClient);
    }

    public static void init(OkHttpClient okHttpClient, boolean debug) {
        init(okHttpClient);
        setDebug(debug);
    }

    /** Logs each request and its answer (tag "RxHttp"). */
    public static void setDebug(boolean debug) {
        setDebug(debug, false);
    }

    /** As above; {@code segmentPrint} splits long logged bodies into several log lines. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The domain put before every url that does not start with http:// or https://. As in the class the
     * library generates, it is the app's @DefaultDomain field, app.core.util.ApiUrls.baseUrl, unless set here.
     */
    public static void setDefaultDomain(String domain) {
        defaultDomain = domain == null ? "" : domain;
    }

    public static String getDefaultDomain() {
        return defaultDomain.isEmpty() ? app.core.util.ApiUrls.baseUrl : defaultDomain;
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(Param.get(format(url, formatArgs)));
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(Param.postForm(format(url, formatArgs)));
    }

    /** Adds a parameter (query for GET, form field for POST); null is sent as "". */
    public R add(String key, Object value) {
        param.add(key, value);
        return self();
    }

    public R addAll(java.util.Map<String, ?> map) {
        for (java.util.Map.Entry<String, ?> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
        return self();
    }

    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return self();
    }

    /** Overrides the cache mode set with RxHttpPlugins.setCache for this request. */
    public R setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return self();
    }

    /** Sends the request on the thread that subscribes instead of Schedulers.io(). */
    public R subscribeOnCurrent() {
        isAsync = false;
        return self();
    }

    public P getParam() {
        return param;
    }

    /** The url with the default domain added if it had none. */
    public String getUrl() {
        return addDomainIfAbsent(param.getUrl(), getDefaultDomain());
    }

    @Override
    public <T> Observable<T> asParser(Parser<T> parser) {
        // Downloads go straight to their file and are never cached.
        boolean cacheable = !(parser instanceof DownloadParser);
        Observable<T> observable = Observable.create(emitter -> {
            try (Response response = execute(emitter, cacheable)) {
                T value = parser.onParse(response);
                emitter.onNext(value);
                emitter.onComplete();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Dropped when the subscriber has already gone (e.g. the call was cancelled).
                emitter.tryOnError(e);
            }
        });
        return isAsync ? observable.subscribeOn(Schedulers.io()) : observable;
    }

    private Response execute(ObservableEmitter<?> emitter, boolean cacheable) throws IOException {
        String fullUrl = getUrl();
        Request request = param.buildRequest(fullUrl);
        CacheManager cache = RxHttpPlugins.getCache();
        CacheMode mode = cacheMode != null ? cacheMode : RxHttpPlugins.getCacheMode();
        if (cache == null || !cacheable) {
            mode = CacheMode.ONLY_NETWORK;
        }
        if (mode == CacheMode.ONLY_NETWORK) {
            return send(request, emitter, cacheable);
        }
        String key = param.getCacheKey(fullUrl, RxHttpPlugins.getExcludeCacheKeys());
        long validTime = RxHttpPlugins.getCacheValidTime();
        if (mode == CacheMode.ONLY_CACHE || mode == CacheMode.READ_CACHE_FAILED_REQUEST_NETWORK) {
            Response cached = cache.get(request, key, validTime);
            if (cached != null) {
                log("<-- from cache " + fullUrl);
                return cached;
            }
            if (mode == CacheMode.ONLY_CACHE) {
                throw new IOException("Nothing cached for " + fullUrl);
            }
        }
        Response response;
        try {
            response = send(request, emitter, true);
        } catch (IOException e) {
            if (mode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && !emitter.isDisposed()) {
                Response cached = cache.get(request, key, validTime);
                if (cached != null) {
                    log("<-- from cache after " + e + " " + fullUrl);
                    return cached;
                }
            }
            throw e;
        }
        return cache.put(response, key);
    }

    private Response send(Request request, ObservableEmitter<?> emitter, boolean logBody) throws IOException {
        Call call = RxHttpPlugins.getOkHttpClient().newCall(request);
        emitter.setCancellable(call::cancel);
        if (debug) {
            log("--> " + request.method() + " " + request.url() + " " + param.getParams());
        }
        long start = System.nanoTime();
        try {
            Response response = call.execute();
            if (debug) {
                long ms = (System.nanoTime() - start) / 1_000_000;
                String body = logBody ? "\n" + response.peekBody(64 * 1024).string() : "";
                log("<-- " + response.code() + " " + request.url() + " (" + ms + "ms)" + body);
            }
            return response;
        } catch (IOException e) {
            if (debug) {
                log("<-- failed " + request.url() + ": " + e);
            }
            throw e;
        }
    }

    private static void log(String message) {
        if (!debug) {
            return;
        }
        if (!segmentPrint) {
            Log.d(TAG, message);
            return;
        }
        for (int i = 0; i < message.length(); i += 3000) {
            Log.d(TAG, message.substring(i, Math.min(message.length(), i + 3000)));
        }
    }

    private static String format(String url, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }

    private static String addDomainIfAbsent(String url, String domain) {
        if (url.startsWith("http://") || url.startsWith("https://") || domain.isEmpty()) {
            return url;
        }
        if (domain.endsWith("/")) {
            return url.startsWith("/") ? domain + url.substring(1) : domain + url;
        }
        return url.startsWith("/") ? domain + url : domain + "/" + url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
