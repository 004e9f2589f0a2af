/*
 * Routes a feature request through FuncSwitchUtils: when the feature is available, showAd calls
 * onAdCompleted at once. Otherwise it records this class name in the static currentAdClassName and
 * calls VipNavigator. EventBus events, delivered on the main thread once onCreate has registered
 * the activity, continue the flow. A Factory event completes it for the recorded class and clears
 * the name. A UserEvent seen while the user is VIP calls onVipGranted. Subclasses override the two
 * hooks.
 */
package com.telmerel.sixjfkd.ad;

import android.os.Bundle;

import app.core.ui.nav.Factory;
import app.core.ui.nav.VipNavigator;
import app.core.util.UserManager;

import com.telmerel.sixjfkd.base.BaseActivity;
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent;
import com.telmerel.sixjfkd.util.FuncEnum;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带广告的Activity基类
 * 继承BaseActivity，添加广告功能
 */
public abstract class AdActivity extends BaseActivity {

    /** 发起广告流程的Activity类名，用于判断事件是否属于当前页面 */
    public static String currentAdClassName;
    public static long adStartTime, adEndTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    /** 展示广告并绑定执行 */
    public void showAd(FuncEnum func) {
        showAd(func, 0);
    }

    public void showAd(FuncEnum func, int pos) {
        if (FuncSwitchUtils.isFuncAvailable(func, pos, false)) {
            onAdCompleted();
        } else {
            // Stored statically and compared by class name, so only an activity of this same class
            // acts on the later Factory event; other AdActivity subclasses ignore it.
            currentAdClassName = this.getClass().getName();
            VipNavigator.getInstance().navigateToVip(mActivity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(Factory event) {
        if (this.getClass().getName().equals(currentAdClassName)) {
            // Clearing the name before the hook means a repeated Factory event does not run
            // onAdCompleted a second time.
            currentAdClassName = null;
            onAdCompleted();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        if (UserManager.getInstance().isVip()) {
            // currentAdClassName is not cleared here, so a later Factory still triggers
            // onAdCompleted.
            if (this.getClass().getName().equals(currentAdClassName)) {
                onVipGranted();
            }
        }
    }

    /** 不检查功能开关，直接展示广告 */
    public void showAdOnLaunch() {
        // The result of getSwitchSet is not used, and no availability check is made, so this path
        // always calls VipNavigator.
        FuncSwitchUtils.getSwitchSet();
        currentAdClassName = this.getClass().getName();
        VipNavigator.getInstance().navigateToVip(mActivity);
    }

    /**
     * 由子类覆写，广告播放完毕后子类实现的逻辑
     */
    public void onAdCompleted() {
        // 由子类覆写
    }

    /**
     * 由子类覆写，获得vip功能后子类实现的逻辑
     */
    public void onVipGranted() {
        // 由子类覆写
    }

}
