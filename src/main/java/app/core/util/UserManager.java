/*
 * Holds the signed-in user as one process-wide instance and stores it as Gson JSON under "user" in
 * the private "userShared" preferences. getUser loads lazily from storage when no user is held,
 * and the read accessors return "" or 0 when there is still none. persistUser is the common write
 * path: it replaces the user in memory, turns BrandUtils off for a VIP, writes the JSON and can
 * post a UserEvent. refreshLogin sends the stored credentials to the server, then saves the
 * returned user or clears VIP, signalling progress with UserRefreshEvent and failure with an
 * EventBusBean tag. logout re-enables BrandUtils, empties the stored user and another preferences
 * file, posts UserEvent and resets OneClickLoginManager.
 */
package app.core.util;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.entity.event.EventBusBean;
import com.telmerel.sixjfkd.loginAndVip.model.ApiModel;
import com.telmerel.sixjfkd.loginAndVip.model.User;
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent;
import com.telmerel.sixjfkd.loginAndVip.model.UserRefreshEvent;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import app.bazi.helper.DateUtils2;
import app.bazi.helper.SharedPrefsHelper;
import app.core.ui.nav.BrandUtils;
import io.reactivex.rxjava3.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

import org.litepal.R;
import com.telmerel.sixjfkd.entity.event.EventTagConfig;

/**
 * 功能描述：用户管理类
 */
public class UserManager {

    /**
     * Null means no user has been loaded yet or the user logged out; many getters reload it from
     * storage on demand.
     */
    public User currentUser;

    public static UserManager getInstance() {
        return UserManagerHolder.getInstance();
    }

    /**
     * 静态内部类单例模式
     */
    public static final class UserManagerHolder {
        /**
         * Built when the holder class is first initialized, which the JVM does once and lazily on
         * the first getInstance call.
         */
        public static final UserManager INSTANCE = new UserManager();

        public static UserManager getInstance() {
            return INSTANCE;
        }
    }

    public UserManager() {
    }

    /**
     * 重新加载
     */
    public void reloadUser() {
        // Re-reads storage, starts a server login refresh, and then calls
        // FuncSwitchUtils.getSwitchSet.
        loadUser(true);
        FuncSwitchUtils.getSwitchSet();
    }

    public void loadUser(boolean needLogin) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        String userValue = pref.getString("user", "");
        try {
            // If parsing throws, currentUser keeps its previous value. BrandUtils is only ever
            // turned off here; logout is what turns it back on.
            currentUser = new Gson().fromJson(userValue,User.class);
            if (currentUser != null && currentUser.getIsVip()==1) {
                BrandUtils.enabled = false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Passing false only reads storage, which is how getUser loads lazily without contacting
        // the server.
        if (needLogin){
            refreshLogin();
        }
    }

    public boolean isLogin() {
        // Goes through getUserId and getUser, so it may load the user from storage first.
        return !TextUtils.isEmpty(getUserId());
    }

    public boolean isVip() {
        User user = getUser();
        return user != null && user.getIsVip() == 1;
    }

    public boolean splashShown;

    public void setSplashShown(boolean splashShown) {
        this.splashShown = splashShown;
    }

    public boolean hasUser() {
        return currentUser != null;
    }


    /**
     * 获取用户ID
     */
    public String getUserId() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        return user.getId();
    }

    /**
     * 保存
     */
    public void saveUser(User user) {
        persistUser(user, true);
    }

    /**
     * 写入账号密码
     */
    public void updateUser(User user) {
        // Copies password and vipDay from the held user into the incoming one before saving, so
        // refreshLogin, triggered by reloadUser, still has a password to send.
        User finalUser = getUser();
        user.setPassword(finalUser.getPassword());
        user.setVipDay(finalUser.getVipDay());
        saveUser(user);
        reloadUser();
    }

    public void clearVip() {
        User user = getUser();
        // Downgrades only the in-memory and stored fields and posts no UserEvent; BrandUtils stays
        // as it was.
        user.setIsVip(0);
        user.setMemberLevel(0);
        persistUser(user, false);
    }

    public void logout() {
        // Unlike the other write paths, this sets BrandUtils back on.
        BrandUtils.enabled = true;
        currentUser = null;
        SharedPreferences pref = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user", "");
        editor.apply();

        // The "sp_name_cs_detail_data" preferences are wiped on logout as well.
        SharedPrefsHelper sphCsDetailData = new SharedPrefsHelper(App.getInstance(), "sp_name_cs_detail_data");
        sphCsDetailData.clear();

        EventBus.getDefault().post(new UserEvent());
        OneClickLoginManager.getInstance().reset();
    }

    public final void persistUser(User user, boolean postEvent) {
        if (user == null) {
            return;
        }
        try {
            SharedPreferences shared = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            // The in-memory user is replaced first, so if serialization throws, memory holds the
            // new user while storage keeps the old JSON.
            currentUser = user;
            if (currentUser.getIsVip()==1) {
                BrandUtils.enabled = false;
            }
            String userValue = new Gson().toJson(user);
            editor.putString("user", userValue);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted whether or not the write succeeded.
        if (postEvent) {
            EventBus.getDefault().post(new UserEvent());
        }
    }

    public final void refreshLogin() {
        // A refresh needs a held user with a non-empty password; otherwise nothing is sent and no
        // event is posted.
        if (currentUser == null || TextUtils.isEmpty(currentUser.getPassword())) return;

        // Captured so the callbacks use the credentials that were sent, even if currentUser
        // changes before the response.
        final User loginUser = currentUser;
        RxHttpFormParam httpRequest = RxHttp.postForm("api/doLoginOnNewV2");
        httpRequest.add("username", loginUser.getUsername());
        httpRequest.add("pwd", loginUser.getPassword());
        httpRequest.add("loginType", loginUser.getLoginType());
        httpRequest.add("appname", App.getInstance().getString(R.string.app_name));
        httpRequest.add("packageName", App.getInstance().getPackageName());
        // Listeners get one UserRefreshEvent at subscription and a second on completion. On error
        // they get the TAG_REFRESH_USER_ERROR EventBusBean instead of the second event.
        httpRequest.asClass(ApiModel.class)
                .doOnSubscribe(d -> EventBus.getDefault().post(new UserRefreshEvent()))
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel apiModel) {
                        // code = 200 登录成功，且在有效期内 ; code = -1 vip到期，降级处理。
                        if (apiModel.getCode() == 200) {
                            User user = apiModel.getObj();
                            // The password is copied from the request user onto the returned one,
                            // so the next refresh can send it again.
                            user.setPassword(loginUser.getPassword());
                            UserManager.getInstance().saveUser(user);
                        } else if (apiModel.getCode() == -1) {
                            // Any code other than 200 or -1 leaves the user unchanged.
                            UserManager.getInstance().clearVip();
                        }
                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new UserRefreshEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new EventBusBean(EventTagConfig.TAG_REFRESH_USER_ERROR));
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public User getUser() {
        // Lazy load from storage only, with no server refresh.
        if (currentUser == null) {
            loadUser(false);
        }
        return currentUser;
    }

    public String getOrderNo() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        return user.getOrderNo();
    }

    public String getVipType() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        return user.getVipType();
    }

    public String getVipTypeName() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        // The raw type code is mapped to its display label by VipTypeNames.
        return VipTypeNames.getVipTypeName(user.getVipType());
    }

    /**
     * 是否为指定会员等级
     */
    public boolean isMemberLevel(int level){
        // Both level checks go through getMemberLevel, which treats a missing user as level 0.
        return getMemberLevel() == level;
    }

    public boolean isMember() {
        return getMemberLevel() != 0;
    }

    /**
     * 获取会员等级
     */
    public int getMemberLevel(){
        User user = getUser();
        if (user == null) {
            return 0;
        }
        return user.getMemberLevel();
    }

    public int getVipTimes() {
        // Uses reloadUser rather than getUser, so a missing user here also starts refreshLogin and
        // getSwitchSet.
        if (currentUser == null) {
            reloadUser();
            if (currentUser == null) {
                return 0;
            }
        }
        if (TextUtils.isEmpty(currentUser.vipTimes)) {
            return 0;
        } else {
            try {
                // The stored count is a string; "5" gives 5, while empty or non-numeric text gives
                // 0.
                return Integer.parseInt(currentUser.vipTimes);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public String getVipExpireText() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        if (TextUtils.isEmpty(user.getVipDay())) {
            return "";
        }
        // A non-negative vipDay is a day count passed to DateUtils2.getDateAfterDays, so "30"
        // gives the date 30 days from now; a negative value such as "-1" gives the
        // permanent-member text.
        int expireDay = Integer.parseInt(user.getVipDay());
        if (expireDay >= 0) {
            return "有效期至：" + DateUtils2.getDateAfterDays(expireDay);
        } else {
            return "您已是永久会员";
        }
    }

    public String toJson2() {
        // Called for its lazy-load side effect; with no user at all, Gson serializes null as the
        // text "null".
        getUser();
        return new Gson().toJson(currentUser);
    }
}
