package app.ui.popup;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.core.util.ApiUrls;
import core.base.Decryptor;
import app.core.util.SignatureUtil;

import okio.BufferedSource;
import okio.Buffer;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校验并解密接口返回数据
 */
public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl requestUrl = request.url();
        //拦截服务器返回数据
        Response response = chain.proceed(request);
        //确保服务有返回数据
        if (response.isSuccessful()) {
            //得到服务返回数据
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
            } else {
                try {
                    BufferedSource source = responseBody.source();
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.getBuffer();
                    //解析Response数据,与Gson解析获得数据编码相符
                    Charset UTF8 = StandardCharsets.UTF_8;
                    MediaType contentType = responseBody.contentType();
                    Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
                    //原始服务器返回数据
                    String originData = buffer.clone().readString(charset);
                    JSONObject dataJson = new JSONObject(originData);
                    int code = dataJson.optInt("code");
                    if (code == 200) {
                        String origin = dataJson.optString("data");
                        if (TextUtils.isEmpty(origin)) return response;
                        if (ApiUrls.isAuthPath(requestUrl.toString())) {
                            String responseSignKey = SignatureUtil.sign(origin);
                            String sign = dataJson.optString("objKey");
                            if (TextUtils.equals(sign, responseSignKey)) {
                                //签名校验通过
                                dataJson.put("obj", new JSONObject(origin));
                                MediaType type = responseBody.contentType();
                                ResponseBody newBody = ResponseBody.create(type, dataJson.toString());
                                return response.newBuilder().body(newBody).build();
                            } else {
                                Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                                //签名验证失败
                                JSONObject obj = new JSONObject();
                                obj.put("code", -1);
                                obj.put("msg", "登录失败，请检查您的账号信息！");
                                ResponseBody newBody = ResponseBody.create(responseBody.contentType(), obj.toString());
                                return response.newBuilder().body(newBody).build();
                            }
                        } else if (ApiUrls.isApiPath(requestUrl.toString())) {
                            String resultJson = Decryptor.decrypt(origin);
                            if (!TextUtils.isEmpty(resultJson)) {
                                JsonElement jsonElement = JsonParser.parseString(resultJson);
                                if (jsonElement.isJsonObject()) {
                                    mergeData(dataJson, new JSONObject(resultJson));
                                    ResponseBody newBody = ResponseBody.create(responseBody.contentType(), dataJson.toString());
                                    return response.newBuilder().body(newBody).build();

                                } else if (jsonElement.isJsonArray()) {
                                    JSONArray jsonArray = new JSONArray(resultJson);
                                    //data直接传包含一个列表数据
                                    dataJson.put("obj", jsonArray);
                                    dataJson.put("data", jsonArray);
                                    ResponseBody newBody = ResponseBody.create(responseBody.contentType(), dataJson.toString());
                                    return response.newBuilder().body(newBody).build();
                                }
                            }else{
                                Log.d("testXX", "===解密失败，请检查您的信息:" + requestUrl);
                                JSONObject obj = new JSONObject();
                                obj.put("code", -1);
                                obj.put("msg", "数据解析失败，请稍后重试！");
                                ResponseBody newBody = ResponseBody.create(responseBody.contentType(), obj.toString());
                                return response.newBuilder().body(newBody).build();

                            }

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    return failedResponse(response, responseBody, requestUrl);
                }
            }
        }
        return response;
    }
    private Response failedResponse(Response response, ResponseBody responseBody, HttpUrl requestUrl) {
        if (!ApiUrls.isApiPath(requestUrl.toString())) return response;
        String body = "{\"code\":-1,\"msg\":\"数据解析失败，请稍后重试！\"}";
        return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), body)).build();
    }
    /**
     * 将解密后的对象写入 obj 与 data，并把其字段合并到外层对象
     * */
    public final void mergeData(JSONObject outerObj, JSONObject innerObj) throws Exception {
        outerObj.put("obj", innerObj);
        outerObj.put("data", innerObj);
        Iterator<String> iterator = innerObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            outerObj.put(key, innerObj.get(key));
        }
    }
}
