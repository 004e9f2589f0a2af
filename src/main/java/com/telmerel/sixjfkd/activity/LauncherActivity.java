/*
 * Launch activity that either finishes at once or runs the startup steps and hands over to
 * MainActivity. It finishes immediately when its task was only brought to the front. Otherwise it
 * records a first-install activation event, resets the splash flag and ad timestamps, and loads
 * the support QQ data when SupportConfig.loaded is set. It then completes Umeng setup and opens
 * MainActivity, finishing itself with no transition.
 */
package com.telmerel.sixjfkd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import app.core.util.SupportConfig;
import app.core.util.UserManager;
import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.ad.AdActivity;
import com.telmerel.sixjfkd.base.BaseActivity;
import com.telmerel.sixjfkd.util.InstallUtils;
import com.telmerel.sixjfkd.util.track.ChannelTrackManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.sino_viewpager)
    @SuppressLint("NonConstantResourceId")
    public FrameLayout mSplashContainer;
    // 激活统计
    public final void trackActivation() {
        if (InstallUtils.isFirstInstall()) {
            // The callback ignores the returned code and message, so a failed activation report is
            // not retried here.
            ChannelTrackManager.trackEvent(this.mContext,"ACTIVATION", null, (code, msg)->{
                return null;
            });
        }
    }
    // 跳转首页
    public final void navigateToMain() {
        initUmeng();
        startActivity(new Intent(this.mContext, MainActivity.class));
        finish();
    }
    // 友盟初始化
    public final void initUmeng() {
        // This completes the Umeng pre-initialisation from App.onCreate. It uses the same key and
        // channel.
        UMConfigure.init(this, SupportConfig.signKey, this.getString(R.string.UMENG_CHANNEL),1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
    // 结束
    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so the jump to MainActivity
        // shows no animation.
        this.overridePendingTransition(0, 0);
    }
    // 初始化
    @Override
    public void init() {
        // This flag is set when an existing task is brought forward rather than started anew.
        // Finishing here avoids repeating tracking and opening a second MainActivity.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
        } else {
            this.trackActivation();
            UserManager.getInstance().setSplashShown(false);
            // Both ad timestamps are reset to 0 on every fresh launch.
            AdActivity.adStartTime = 0L;
            AdActivity.adEndTime = 0L;
            if (SupportConfig.loaded) {
                SupportConfig.loadSupportQq();
            }
            this.navigateToMain();
        }
    }
    // 销毁
    @Override
    public void onDestroy() {
        // The field may already be null after unbinding, so it is checked before its child views
        // are cleared.
        if (this.mSplashContainer != null) {
            this.mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_launcher;
    }
}
