// Replacement for RxHttp (not served by any registry here): a POST request with the parameters in an
// application/x-www-form-urlencoded body.
package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class FormParam extends Param<FormParam> {

    public FormParam(String url) {
        super(url, "POST");
    }

    @Override
    public Request buildRequest(String fullUrl) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : getParams()) {
            body.add(param.getKey(), param.getValue());
        }
        return newRequestBuilder(parseUrl(fullUrl)).post(body.build()).build();
    }
}
