// Replacement for RxHttp (not served by any registry here): a GET request; parameters go in the query.
package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class NoBodyParam extends Param<NoBodyParam> {

    public NoBodyParam(String url) {
        super(url, "GET");
    }

    @Override
    public Request buildRequest(String fullUrl) {
        HttpUrl.Builder url = parseUrl(fullUrl).newBuilder();
        for (Map.Entry<String, String> param : getParams()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return newRequestBuilder(url.build()).get().build();
    }
}
