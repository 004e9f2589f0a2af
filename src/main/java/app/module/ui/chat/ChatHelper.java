/*
 * Wraps the customer-service chat SDK for the signed-in user. One shared ChatHelper is created
 * through InstanceHolder, and its constructor runs setupKf, so the SDK helper, request domain and
 * image loader are in place before initChat or requestUnreadCount is called. initChat first sends
 * a block of device, app and user details through reportUserInfo, then starts the chat session.
 * requestUnreadCount asks the service for unread messages under the same user identity.
 */
package app.module.ui.chat;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;
import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.loginAndVip.model.User;

import app.core.util.UserManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.R;

public class ChatHelper {

    /**
     * Assigned only in setupKf, which the constructor calls, so initChat can use it directly.
     */
    public KfStartHelper helper;

    public static ChatHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public ChatHelper() {
        setupKf();
    }

    public void initChat() {
        // No login check is made here, unlike requestUnreadCount, so callers must only start chat
        // for a signed-in user.
        User user = UserManager.getInstance().getUser();

        // 1. 上报业务参数
        reportUserInfo(user);

        // 2. 初始化 SDK 聊天
        String nick = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        // Login type "1" uses the username as the display name and every other type uses the
        // nickname; requestUnreadCount picks the name the same way, so both calls name the same
        // user.
        helper.initSdkChat("YOUR_ACCESS_ID", nick, user.getId());
    }

    /**
     * Maps the stored login-type code to a label, e.g. "5" gives 手机号登录, and any unknown code gives
     * 未知. A null code throws NullPointerException from the string switch, so callers must pass a
     * non-null value.
     */
    public final String getLoginTypeName(String type) {
        switch (type) {
            case "1": return "账号登录";
            case "2": return "微信登录";
            case "3": return "QQ登录";
            case "4": return "华为账号登录";
            case "5": return "手机号登录";
            case "6": return "验证码登录";
            default: return "未知";
        }
    }

    public final void setupKf() {
        // 初始化 KfStartHelper 单例
        helper = KfStartHelper.getInstance();

        // 切换腾讯云域名
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);

        // 设置图片加载器
        helper.setImageLoader(new KfImageLoader());
    }

    public final void reportUserInfo(User user) {
        try {
            JSONObject otherParams = new JSONObject();
            otherParams.put("包名", "com.example.app");
            otherParams.put("App版本", "v1.5.1");
            otherParams.put("App名称", App.getInstance().getString(R.string.app_name));
            otherParams.put("公司", App.getInstance().getString(com.telmerel.sixjfkd.R.string.app_cjhz_gsmc));
            otherParams.put("渠道", App.getInstance().getString(com.telmerel.sixjfkd.R.string.app_variant));
            otherParams.put("手机型号", android.os.Build.MODEL);
            otherParams.put("手机类型", android.os.Build.BRAND);
            otherParams.put("手机系统版本", android.os.Build.VERSION.RELEASE);
            otherParams.put("AndroidSDK", android.os.Build.VERSION.SDK_INT);
            otherParams.put("用户ID", user.getId());
            otherParams.put("用户名", user.getUsername());
            otherParams.put("用户昵称", user.getNickName());
            // Levels 0, 1 and 2 get a label; any other level is sent as an empty string.
            int level = UserManager.getInstance().getMemberLevel();
            String memberLevelName;
            switch (level) {
                case 1:
                    memberLevelName = "基础会员";
                    break;
                case 2:
                    memberLevelName = "高级会员";
                    break;
                case 0:
                    memberLevelName = "普通用户";
                    break;
                default:
                    memberLevelName = "";
                    break;
            }
            otherParams.put("会员用户", memberLevelName);
            otherParams.put("用户登录方式", getLoginTypeName(user.getLoginType()));
            // Sends the collected map to the SDK; if any put throws, the catch below skips this
            // call, so nothing is reported.
            IMChatManager.getInstance().setUserOtherParams("", otherParams, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without calling the listener when nobody is signed in, so the listener gets no reply
     * in that case.
     */
    public void requestUnreadCount(IMChatManager.HttpUnReadListen listener) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        String nick = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService(
                "YOUR_ACCESS_ID",
                nick,
                user.getId(),
                listener);
    }

    public static class InstanceHolder {
        /**
         * Built the first time InstanceHolder is touched, which in turn runs the SDK setup in the
         * constructor.
         */
        public static final ChatHelper INSTANCE = new ChatHelper();

        public static ChatHelper getInstance() {
            return INSTANCE;
        }
    }
}
