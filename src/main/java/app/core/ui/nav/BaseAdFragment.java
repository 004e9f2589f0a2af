/*
 * Base fragment that gates features behind a free quota or VIP status. When a check fails, it
 * records its own class name in AdActivity.currentAdClassName and sends the user through
 * VipNavigator. It then reacts to the Factory close event and the login event only while that
 * shared marker still names its class. Subclasses override onAdHidden and onUserLoggedIn to carry
 * on with the gated action. The marker is a static class name, so all instances of one fragment
 * class share it.
 */
package app.core.ui.nav;

import android.os.Bundle;

import com.telmerel.sixjfkd.ad.AdActivity;
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent;
import com.telmerel.sixjfkd.util.FuncEnum;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import app.core.util.UserManager;
import app.core.ui.nav.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdFragment extends BaseFragment {
    public void onFuncClick(FuncEnum func) {
        checkFunc(func, 0);
    }

    /**
     * 广告页面点击跳转VIP
     */
    public void openVipWithAd() {
        FuncSwitchUtils.getSwitchSet();
        AdActivity.currentAdClassName = this.getClass().getName();
        VipNavigator.getInstance().navigateToVip(mActivity);
    }

    /**
     * 广告页面关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(Factory event) {
        // Matching by class name ties the event to the screen that set the marker. Clearing the
        // marker before the callback means a later close event with no new navigation is ignored.
        // If mActivity is null, navigateToVip posts this event at once, so onAdHidden still runs
        // right after the marker is set.
        if (this.getClass().getName().equals(AdActivity.currentAdClassName)) {
            AdActivity.currentAdClassName = null;
            onAdHidden(); // 调用广告隐藏回调
        }
    }

    /**
     * 广告隐藏回调，由子类实现
     */
    public void onAdHidden() {}

    /**
     * 用户登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // Unlike adClose, this leaves the marker set, so a later close event can still reach
        // onAdHidden.
        if (UserManager.getInstance().isVip()
                && this.getClass().getName().equals(AdActivity.currentAdClassName)) {
            onUserLoggedIn(); // 曾点击广告中vip登录回调
        }
    }

    /**
     * 用户事件回调，由子类实现
     */
    public void onUserLoggedIn() {}

    /**
     * 计次检测
     */
    public void checkAdSwitch(int func) {
        if (FuncSwitchUtils.checkFreeQuota(func, 2)) {
            // A passing quota check runs the gated action directly, without opening any page.
            onAdHidden();
        } else {
            AdActivity.currentAdClassName = this.getClass().getName();
            VipNavigator.getInstance().navigateToVip(mActivity);
        }
    }

    public void checkFunc(FuncEnum fe, int sub) {
        boolean pass = FuncSwitchUtils.isFuncAvailable(fe, sub, false);
        if (pass) {
            onAdHidden();
        } else {
            // 如果检测不通过，会进入vip
            AdActivity.currentAdClassName = this.getClass().getName();
            VipNavigator.getInstance().navigateToVip(mActivity);
        }
    }

    /**
     * 广告页面加载广告
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAd runs on every creation, after super.onCreate has returned.
        initAd();
    }
}
