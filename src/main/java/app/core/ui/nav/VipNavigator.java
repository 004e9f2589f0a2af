/*
 * Decides where a user goes when a feature needs VIP: the login page, a purchase page, the VIP
 * centre, or no page at all. When no page opens, it posts the Factory ad-close event that
 * BaseAdFragment subscribers listen for. It keeps no state, so getInstance handing out a fresh
 * object after the weak reference is cleared does not change behaviour.
 */
package app.core.ui.nav;

import android.content.Context;

import com.telmerel.sixjfkd.loginAndVip.model.VipConfigModel;
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity;
import com.telmerel.sixjfkd.loginAndVip.ui.VipPayActivity;
import com.telmerel.sixjfkd.util.FuncSwitchUtils;

import app.core.util.UserManager;
import app.bazi.helper.VipConfigHolder;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * VIP跳转导航器
 */
public class VipNavigator {
    
    // 单例，使用WeakReference持有
    public static WeakReference<VipNavigator> instanceRef = new WeakReference<>(null);
    
    public static VipNavigator getInstance() {
        // The weak reference lets the instance be collected between calls. In that case a new one
        // is built and stored.
        VipNavigator instance = instanceRef.get();
        if (instance == null) {
            instance = new VipNavigator();
            instanceRef = new WeakReference<>(instance);
        }
        return instance;
    }
    
    /**
     * 触发广告关闭事件
     */
    public final void postAdCloseEvent() {
        EventBus.getDefault().post(new Factory());
    }
    
    /**
     * 导航到VIP页面
     * 业务逻辑：
     * 1. 如果context为null，只触发广告关闭事件
     * 2. 如果用户未登录，进入登录页面
     * 3. 如果用户非VIP且购买开关开启：有价格配置进入VIP购买页面，否则进入VIP中心页面
     * 4. 其他情况，只触发广告关闭事件
     * @param context 上下文，用于启动Activity
     */
    public void navigateToVip(Context context) {
        if (context == null) {
            // 没有context，只关闭广告，无法导航
            postAdCloseEvent();
            return;
        }
        
        // 检查用户登录状态
        if (!UserManager.getInstance().isLogin()) {
            // 未登录用户：跳转到登录页面
            LoginIndexActivity.start(context, false);
            // Returning here posts no close event, so a fragment that set its marker keeps waiting
            // for a later login or close event.
            return;
        }
        
        // 检查VIP状态和购买开关
        int memberLevel = UserManager.getInstance().getMemberLevel();
        // A member level of 2, or a closed purchase switch, skips every page and falls through to
        // the close event.
        if (memberLevel != 2 && FuncSwitchUtils.isShowFunc()) {
            VipConfigModel config = VipConfigHolder.INSTANCE.getVipConfig();
            // A null config counts as zero prices. For example, a config with three prices gives 3
            // and opens VipPayActivity, while an empty list or a null config opens
            // VipCenterActivity.
            int priceCount = config != null ? config.getVipPriceList().size() : 0;
            if (priceCount <= 0) {
                // 无价格配置：进入VIP中心页面
                VipCenterActivity.start(context);
            } else {
                // 有价格配置：进入VIP购买页面
                VipPayActivity.start(context);
            }
        } else {
            // 其他情况：只关闭广告
            postAdCloseEvent();
        }
    }
}
