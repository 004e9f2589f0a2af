/*
 * Sets up the single OkHttpClient used by RxHttp, with persistent cookies, fixed timeouts, TLS
 * checked against the platform's trusted certificates, and two interceptors. It also turns on
 * RxHttp's response cache.
 */
package app.bazi.helper;

import app.ui.popup.HeaderInterceptor;
import app.ui.popup.ResponseInterceptor;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.ssl.HttpsUtils;

import android.app.Application;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.cahce.CacheMode;

public class HttpClientInitializer {

    static {
        // 初始化
        new OkHttpClient.Builder().build();
    }

    /**
     * Builds the client, registers it with RxHttp, and then configures the cache directory, size,
     * mode and excluded keys through RxHttpPlugins.
     */
    public static void init(Application context) {
        // Cookies are persisted in an "RxHttpCookie" folder under the app's external cache
        // directory.
        File httpCacheDirectory = new File(context.getExternalCacheDir(), "RxHttpCookie");
        HttpsUtils.SSLParams base = HttpsUtils.getSslSocketFactory(platformTrustManager());

        // Connect, read and write timeouts are each 30 seconds. Interceptors run in the order they
        // are added, so HeaderInterceptor sees each request before ResponseInterceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(httpCacheDirectory))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(base.sSLSocketFactory, base.trustManager)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();

        RxHttp.init(okHttpClient);
        RxHttp.setDebug(true, true); //设置调式模式

        //设置缓存，传入缓存的目录及缓存大小
        File httpCacheDir = new File(context.getExternalCacheDir(), "RxHttpCache");
        // The cache holds 100000 bytes in "RxHttpCache". In this mode the network is tried first,
        // and cached data is read only when the request fails.
        RxHttpPlugins.setCache(httpCacheDir, 100000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // A "time" parameter is left out of cache keys, so requests that differ only in that value
        // share one cache entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }

    /**
     * A null KeyStore makes the factory use the system's default trust store. The first
     * X509TrustManager it offers is returned; a security error or the lack of one throws
     * IllegalStateException.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager");
    }
}
