// Replacement for RxHttp (not served by any registry here): one request's url, parameters and
// headers; the subclasses put the parameters in the query (NoBodyParam) or a form body (FormParam).
package rxhttp.wrapper.param;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class Param<P extends Param<P>> {

    private final String url;
    private final String method;
    private final List<Map.Entry<String, String>> params = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();

    protected Param(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public static NoBodyParam get(String url) {
        return new NoBodyParam(url);
    }

    public static FormParam postForm(String url) {
        return new FormParam(url);
    }

    /** Adds a parameter; a null value is sent as "". */
    @SuppressWarnings("unchecked")
    public P add(String key, Object value) {
        params.add(new AbstractMap.SimpleImmutableEntry<>(key, value == null ? "" : value.toString()));
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P addHeader(String key, String value) {
        headers.add(key, value);
        return (P) this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public List<Map.Entry<String, String>> getParams() {
        return params;
    }

    /** Builds the OkHttp request for {@code fullUrl} (this param's url with its domain added). */
    public abstract Request buildRequest(String fullUrl);

    protected Request.Builder newRequestBuilder(HttpUrl httpUrl) {
        return new Request.Builder().url(httpUrl).headers(headers.build());
    }

    protected static HttpUrl parseUrl(String fullUrl) {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Not an http(s) url: " + fullUrl
                    + " (is the default domain set?)");
        }
        return httpUrl;
    }

    /** Method, url and every parameter not named in {@code excludeKeys}. */
    public String getCacheKey(String fullUrl, Set<String> excludeKeys) {
        StringBuilder key = new StringBuilder(method).append(' ').append(fullUrl);
        char separator = '?';
        for (Map.Entry<String, String> param : params) {
            if (!excludeKeys.contains(param.getKey())) {
                key.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = '&';
            }
        }
        return key.toString();
    }
}
