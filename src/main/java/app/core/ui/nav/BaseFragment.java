/*
 * Sets up a base fragment that inflates the layout from getLayoutId, then runs initView,
 * initKotlinWidget and initData once the view exists, and calls onLoadData on the first resume of
 * each view. In onCreate it registers itself with the default EventBus, but only if its class
 * chain declares @Subscribe methods, and it unregisters in onDestroy. Views found by id are cached
 * until the view hierarchy is destroyed. Two QMUI tip dialogs are managed: a loading dialog that
 * stays until hidden, and a timed tip that dismisses itself after 1000 ms. Both are shown only
 * while the host activity is alive and the fragment is added.
 */
package app.core.ui.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Fragment基类：按getLayoutId()加载布局，视图创建后依次调用initView、initKotlinWidget、initData，
 * 每个视图第一次显示时调用onLoadData；带@Subscribe方法的子类自动注册EventBus。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onAttach; null before the fragment is attached.
     */
    public Context mContext;
    /**
     * Taken from getActivity in onAttach, and canShowDialog checks it before any dialog is built,
     * so dialogs before attach are skipped.
     */
    public Activity mActivity;

    /**
     * Only the latest loading dialog is referenced: showLoading replaces it, and onDestroy cancels
     * and clears it.
     */
    public QMUITipDialog loadingDialog;
    /**
     * Holds the most recent timed tip, which the next tip dismisses and which onDestroy cancels
     * and clears.
     */
    public QMUITipDialog timedTipDialog;

    /**
     * Keyed by view id; cleared in onDestroyView so views from a destroyed hierarchy are never
     * returned after the view is recreated.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Fallback queue for the delayed dismissal of timed tips when no view is passed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** onLoadData runs once per view; reset in onDestroyView. */
    private boolean dataLoaded;

    /**
     * Layout resource that onCreateView inflates; each subclass must supply a valid id.
     */
    public abstract int getLayoutId();

    /** 初始化视图 */
    public void initView() {
    }

    /** 初始化Kotlin控件（视图已可通过合成属性访问） */
    public void initKotlinWidget() {
    }

    /** 初始化数据 */
    public void initData() {
    }

    /** 视图第一次显示时加载数据 */
    public void onLoadData() {
    }

    /** 由宿主在页面切换时通知显示/隐藏 */
    public void setUserVisible(boolean isVisibleToUser) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: plain views first, then the Kotlin widgets that read them, then data.
        initView();
        initKotlinWidget();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the hook runs. With resume, pause and resume again, onLoadData
        // runs once; after the view is destroyed and recreated, it runs again on the next resume.
        if (!dataLoaded) {
            dataLoaded = true;
            onLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both resets are tied to the view lifetime, so a recreated view gets fresh lookups and a
        // fresh onLoadData.
        viewCache.clear();
        dataLoaded = false;
    }

    @Override
    public void onDestroy() {
        // The isRegistered check is needed because registration is skipped for classes without
        // subscriber methods.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelling and clearing both dialog references here keeps them from outliving the
        // fragment.
        if (timedTipDialog != null) {
            timedTipDialog.cancel();
            timedTipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Registers only a class that declares @Subscribe methods; EventBus refuses one without any.
     */
    public void registerEventBus() {
        // The isRegistered check lets initAd and onCreate both call this without a second
        // registration, which EventBus would reject.
        if (EventBus.getDefault().isRegistered(this) || !hasSubscriberMethods()) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    /** 广告页面：订阅广告关闭与登录事件 */
    public void initAd() {
        // If onCreate already registered the fragment, this call does nothing.
        registerEventBus();
    }

    private boolean hasSubscriberMethods() {
        // Walks from the runtime class up to, but not including, Fragment. getDeclaredMethods
        // covers private methods at each level, so @Subscribe methods declared in an intermediate
        // base class also count.
        for (Class<?> c = getClass(); c != null && c != Fragment.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 按id查找视图并缓存，视图销毁时清空 */
    @Nullable
    public View findCachedViewById(int id) {
        // Lookups that return null are not cached, so a missing id is searched again on every
        // call.
        View cached = viewCache.get(id);
        if (cached == null) {
            View root = getView();
            if (root == null) {
                // Before onCreateView or after the view is destroyed there is no root, and null is
                // returned without touching the cache.
                return null;
            }
            cached = root.findViewById(id);
            if (cached != null) {
                viewCache.put(id, cached);
            }
        }
        return cached;
    }

    private boolean canShowDialog() {
        // isAdded is checked as well, so a fragment that was removed does not open dialogs on an
        // activity that is still alive.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && isAdded();
    }

    /** 显示加载提示 */
    public void showLoading(String msg) {
        if (!canShowDialog()) {
            return;
        }
        // The previous dialog is closed first, so hideLoading always reaches the one on screen.
        hideLoading();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(mActivity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    /**
     * Shows the loading indicator with empty tip text; showLoadingDialog and showLoadingTip below
     * are plain aliases of showLoading.
     */
    public void showLoading() {
        showLoading("");
    }

    public void showLoadingDialog(String msg) {
        showLoading(msg);
    }

    public void showLoadingTip(String msg) {
        showLoading(msg);
    }

    /** 关闭加载提示 */
    public void hideLoading() {
        // Dismisses without clearing the reference, so a later call finds the dialog not showing
        // and does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * dismissLoading and dismissLoadingDialog both just forward to hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    /** 显示成功提示，1秒后关闭 */
    public void showSuccessTip(@Nullable View view, String msg) {
        // The three tip variants differ only in icon type; showToast below reuses the info tip
        // rather than a system toast.
        showTimedTip(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    /** 显示信息提示，1秒后关闭 */
    public void showInfoTip(@Nullable View view, String msg) {
        showTimedTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    /** 显示错误提示，1秒后关闭 */
    public void showErrorTip(@Nullable View view, String msg) {
        showTimedTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showToast(@Nullable View view, String msg) {
        showInfoTip(view, msg);
    }

    private void showTimedTip(@Nullable View view, int iconType, String msg) {
        if (!canShowDialog()) {
            return;
        }
        // Dismisses any earlier timed tip so two never overlap.
        dismissTimedTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(mActivity);
        builder.setIconType(iconType);
        builder.setTipWord(msg);
        // Captured in a final local, so the delayed runnable closes this exact dialog even if a
        // later tip has replaced timedTipDialog by then.
        final QMUITipDialog dialog = builder.create();
        timedTipDialog = dialog;
        dialog.show();
        Runnable dismiss = () -> {
            // The showing check covers a tip that was already dismissed early by a newer tip or by
            // dismissTimedTipDialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        };
        // The view only supplies the message queue; without one the main looper is used.
        if (view != null) {
            view.postDelayed(dismiss, 1000);
        } else {
            mainHandler.postDelayed(dismiss, 1000);
        }
    }

    public final void dismissTimedTipDialog() {
        // Like hideLoading, this keeps the reference and acts only on a dialog that is still
        // showing.
        if (timedTipDialog != null && timedTipDialog.isShowing()) {
            timedTipDialog.dismiss();
        }
    }
}
