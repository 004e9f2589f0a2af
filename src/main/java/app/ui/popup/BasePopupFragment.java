package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 基础Fragment封装类
 */
public abstract class BasePopupFragment extends QMUIFragment {

    public Activity activity;
    public Context context;
    public boolean firstShow = true;

    public QMUITipDialog tipDialog;
    public QMUITipDialog progressDialog;

    public void onFirstShow() {

    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        if (firstShow) {
            onFirstShow();
            firstShow = false;
        }
    }


    @Override
    public View onCreateView() {

        activity = getActivity();
        context = getContext();
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
        initViews();
        return root;
    }

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    public void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    public void onSystemPermissionChanged(boolean isGranted) {
        //子类重写
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public void showDefaultProgress() {
        showProgress("");
    }

    public void showProgress(String content) {
        dismissProgress();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(1);
        builder.setTipWord(content);
        progressDialog = builder.create(false);
        progressDialog.show();
    }

    public void showCancelableProgress(String content) {
        dismissProgress();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(1);
        builder.setTipWord(content);
        progressDialog = builder.create();
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showSuccessTip(View view, String content) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(2);
        builder.setTipWord(content);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    public void showFailTip(View view, String content) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(3);
        builder.setTipWord(content);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    public void showWarnTip(View view, String content) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(4);
        builder.setTipWord(content);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    public final void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
