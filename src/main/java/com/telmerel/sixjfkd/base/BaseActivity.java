/*
 * Base for the app's screens on QMUIActivity. onCreate sets the status-bar style, stores
 * self-references and plays a slide transition. It then calls onBeforeInit,
 * setContentView(getLayoutId()), ButterKnife binding and init in that order, so init can use bound
 * views. Two dialog slots exist: tipDialog for loading tips that stay until dismissTip, and
 * timedTipDialog for success, info and error tips that close themselves after 1000 ms. Each show
 * method does nothing once the activity is finishing or destroyed, and onDestroy unregisters from
 * EventBus and cancels both dialogs.
 */
package com.telmerel.sixjfkd.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.dialog.ReportLoadingDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both fields are set to this in onCreate before onBeforeInit runs, so subclasses can use them
     * from onBeforeInit onward.
     */
    public BaseActivity mActivity;
    public Context mContext;

    /**
     * Holds the latest loading tip from showTip or showUncancelableTip; each call replaces it
     * rather than stacking dialogs.
     */
    public QMUITipDialog tipDialog;
    /**
     * Latest self-closing tip; read by dismissTimedTipDialog and cancelled in onDestroy.
     */
    public QMUITipDialog timedTipDialog;

    /** 显示加载对话框 */
    public ReportLoadingDialog showLoadingDialog(String msg) {
        // Returns null when the activity is finishing or destroyed, so callers must null-check.
        // The dialog is not kept in a field, which leaves dismissing it to the caller.
        if (!isFinishing() && !isDestroyed()) {
            ReportLoadingDialog reportLoadingDialog = new ReportLoadingDialog(mContext, msg, 0);
            reportLoadingDialog.show();
            return reportLoadingDialog;
        } else {
            return null;
        }
    }


    public void registerEventBus() {
        // The isRegistered guard matters because registering the same subscriber twice on the
        // default EventBus throws; AdActivity calls this from onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** 显示成功提示 */
    public void showSuccessTip(View goBack, String msg) {
        if (!isFinishing() && !isDestroyed()) {
            QMUITipDialog.Builder gravityBuild = new QMUITipDialog.Builder(this);
            gravityBuild.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
            gravityBuild.setTipWord(msg);
            final QMUITipDialog dialog = gravityBuild.create();
            timedTipDialog = dialog;
            dialog.show();
            // goBack must be non-null. Each call overwrites timedTipDialog, and the delayed
            // dismiss acts on the dialog created by this call.
            goBack.postDelayed(() -> dismissIfShowing(dialog), 1000);
        }

    }

    /** 显示信息提示 */
    public void showInfoTip(View goBack, String msg) {
        if (!isFinishing() && !isDestroyed()) {
            QMUITipDialog.Builder gravityBuild = new QMUITipDialog.Builder(this);
            gravityBuild.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
            gravityBuild.setTipWord(msg);
            final QMUITipDialog dialog = gravityBuild.create();
            timedTipDialog = dialog;
            dialog.show();
            goBack.postDelayed(() -> dismissIfShowing(dialog), 1000);
        }
    }

    /** 显示空的不可取消提示 */
    public void showEmptyUncancelableTip() {
        showUncancelableTip("");
    }

    /** 显示默认提示框 */
    public void showDefaultTip() {
        showTip("");
    }

    /** 显示错误提示 */
    public void showErrorTip(View goBack, String msg) {
        if (!isFinishing() && !isDestroyed()) {
            QMUITipDialog.Builder gravityBuild = new QMUITipDialog.Builder(this);
            gravityBuild.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
            gravityBuild.setTipWord(msg);
            final QMUITipDialog dialog = gravityBuild.create();
            timedTipDialog = dialog;
            dialog.show();
            goBack.postDelayed(() -> dismissIfShowing(dialog), 1000);
        }
    }

    /**
     * Reaches only the most recent timed tip; earlier ones still close through their own delayed
     * callbacks.
     */
    public final void dismissTimedTipDialog() {
        if (timedTipDialog != null && timedTipDialog.isShowing()) {
            timedTipDialog.dismiss();
        }
    }

    /**
     * The isShowing check lets the one-second callback run harmlessly after dismissTimedTipDialog
     * or onDestroy has already closed the dialog.
     */
    private void dismissIfShowing(QMUITipDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
    }

    /** 显示tip */
    public void showTip(String msg) {
        if (!isFinishing() && !isDestroyed()) {
            // The previous tipDialog is dismissed before being replaced; dismissTip reaches only
            // the newest one.
            dismissTip();
            tipDialog = null;
            QMUITipDialog.Builder gravityBuild = new QMUITipDialog.Builder(this);
            gravityBuild.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
            gravityBuild.setTipWord(msg);
            tipDialog = gravityBuild.create();
            tipDialog.show();
        }
    }

    /** 显示不可取消的tip */
    public void showUncancelableTip(String msg) {
        if (!isFinishing() && !isDestroyed()) {
            dismissTip();
            tipDialog = null;
            QMUITipDialog.Builder gravityBuild = new QMUITipDialog.Builder(this);
            gravityBuild.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
            gravityBuild.setTipWord(msg);
            // Built as not cancelable, so back press or an outside touch does not close it; only
            // dismissTip or onDestroy do.
            tipDialog = gravityBuild.create(false); //不可取消
            tipDialog.show();
        }
    }

    public void dismissTip() {
        // The field is not nulled here, so tipDialog still points at the dismissed dialog until
        // the next show call or onDestroy.
        if (tipDialog != null)
            tipDialog.dismiss();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Forces font scale back to 1.0 on each call; for example, a system setting of 1.3 is
        // rewritten to 1.0 before returning, so text sizes ignore the user's font setting.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /** 选择状态栏样式，默认true；Activity级可覆写自定义 */
    public boolean isImmersiveEnabled() { return true; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025：从系统权限设置页返回
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        } else
            onOtherActivityResult(requestCode, resultCode, data);
    }

    /**
     * 如果有其他回调到onActivityResult,重写该函数
     */
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersiveEnabled()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        mContext = this;
        mActivity = this;
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        onBeforeInit();
        // ButterKnife.bind needs the content view already set, so this order must be kept;
        // getLayoutId must return a valid layout resource.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        init();

    }

    /**
     * 系统权限设置返回，默认仅打印日志，需要权限的页面重写这个方法，在此处实现权限判断
     */
    public void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    public abstract int getLayoutId();

    public void onBeforeInit() {
    }

    public abstract void init();

    @Override
    public void onDestroy() {
        // Subscribers added through registerEventBus are removed here, so subclasses need not
        // unregister themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (timedTipDialog != null) {
            // Cancelled and then nulled, so later dismissTip or dismissTimedTipDialog calls see
            // null and do nothing.
            timedTipDialog.cancel();
            timedTipDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }

}
