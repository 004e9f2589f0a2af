package app.ui.popup;

import android.text.TextUtils;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.R;

import app.core.util.ApiUrls;
import app.core.base.common.Encryptor;
import app.core.util.UserManager;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加通用请求头，并加密鉴权接口的表单参数
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder tokenBuilder = request.newBuilder();
        //添加通用参数
        tokenBuilder.addHeader("appId", "YOUR_APP_ID");
        tokenBuilder.addHeader("packageName", "com.telmerel.sixjfkd");
        tokenBuilder.addHeader("versionCode", String.valueOf(151));
        tokenBuilder.addHeader("channel", App.getInstance().getString(R.string.channel));

        String userId = UserManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId))
            tokenBuilder.addHeader("userId", userId);

        String url = request.url().toString();
        if (ApiUrls.isAuthPath(url) && request.body() instanceof FormBody) {
            //加密参数
            String method = request.method();
            FormBody.Builder formBuilder = new FormBody.Builder();
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                String value = body.encodedValue(i);
                String encodedValue = URLDecoder.decode(value);
                String encodedName = URLDecoder.decode(body.encodedName(i));
                //加密
                String encryptData = Encryptor.encryptWithDefaultKey(encodedValue);
                if (!TextUtils.isEmpty(encodedName) && !TextUtils.isEmpty(encryptData)) {
                    formBuilder.add(encodedName.trim(), encryptData.trim());
                }
            }
            tokenBuilder.method(method, formBuilder.build());
        }
        request = tokenBuilder.build();
        return chain.proceed(request);
    }

}
