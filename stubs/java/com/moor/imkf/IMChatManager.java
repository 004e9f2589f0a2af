// Stand-in for the 7moor customer-service service (not served by any registry here): the service
// cannot be reached, so user details are not submitted and the unread count is always 0.
package com.moor.imkf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public final class IMChatManager {

    private static final String TAG = "IMChatManager";
    private static final IMChatManager INSTANCE = new IMChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IMChatManager() {
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    /** Receives the number of unread service messages. */
    public interface HttpUnReadListen {
        void getUnRead(int count);
    }

    /** Told whether the extra user details were submitted. */
    public interface SubmitUserOtherParamsListen {
        void onSuccess();

        void onFailed();
    }

    /** Nothing is submitted; a listener, if given, hears onFailed on the main thread. */
    public void setUserOtherParams(String businessId, JSONObject otherParams, boolean refresh,
                                   final SubmitUserOtherParamsListen listener) {
        Log.w(TAG, "customer service unavailable, user details not submitted");
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            });
        }
    }

    /** Reports 0 unread messages on the main thread. */
    public void getMsgUnReadCountFromService(String accessId, String userName, String userId,
                                             final HttpUnReadListen listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getUnRead(0);
            }
        });
    }
}
