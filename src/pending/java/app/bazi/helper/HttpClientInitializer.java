package app.bazi.helper;

import app.ui.popup.HeaderInterceptor;
import app.ui.popup.ResponseInterceptor;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.ssl.HttpsUtils;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.cahce.CacheMode;

public class HttpClientInitializer {

    static {
        // 初始化
        new OkHttpClient.Builder().build();
    }

    /**
     * Cookies persist in RxHttpCookie and cached responses in RxHttpCache, both under the external
     * cache dir. If that dir is null, File(null, name) gives a relative path.
     */
    public static void init(Application context) {
        File httpCacheDirectory = new File(context.getExternalCacheDir(), "RxHttpCookie");
        HttpsUtils.BaseFragment base = HttpsUtils.getBaseFragment();

        // Interceptors run in the order added. HeaderInterceptor sees the request first, and
        // ResponseInterceptor sees the response first.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new network.http.cookie.HttpsUtils(httpCacheDirectory))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(base.sslSocketFactory, base.trustManager)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();

        RxHttp.setClient(okHttpClient);
        RxHttp.setDebugMode(true, true); //设置调式模式

        //设置缓存，传入缓存的目录及缓存大小
        File httpCacheDir = new File(context.getExternalCacheDir(), "RxHttpCache");
        // This cache mode tries the network and reads the cache only when the request fails.
        RxHttpPlugins.initCache(httpCacheDir, 100000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        RxHttpPlugins.setCacheTag("time");
    }
}
