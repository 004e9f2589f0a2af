// Stand-in for the 7moor customer-service service (not served by any registry here): starting a
// chat tells the user, with a toast, that the service cannot be reached; no chat screen opens.
package com.m7.imkfsdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

public final class KfStartHelper {

    private static final String TAG = "KfStartHelper";
    private static final KfStartHelper INSTANCE = new KfStartHelper();

    private IMoorImageLoader imageLoader;

    private KfStartHelper() {
    }

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IMoorImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.w(TAG, "customer service unavailable, chat not started");
        final Application application = YKFUtils.getInstance().getApplication();
        if (application == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, "客服服务暂时无法连接，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
