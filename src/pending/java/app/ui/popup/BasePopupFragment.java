package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import e3Bj4u116e3Bj4udf2u116.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.pknjLpu102pknjLpu975u102_2;

import i6cajCu10ai6cajCu665u10a.c5hLIu119c5hLIu956u119.RuLJQWu100RuLJQWu169u100.P9CEbsu107P9CEbsud35u107.WHfR81u101WHfR81u770u101_2;
import i6cajCu10ai6cajCu665u10a.c5hLIu119c5hLIu956u119.RuLJQWu100RuLJQWu169u100.R1xVvu113R1xVvu727u113.i6cajCu10ai6cajCu665u10a.P9CEbsu107P9CEbsud35u107_2;

/**
 * 基础Fragment封装类
 */
public abstract class BasePopupFragment extends WHfR81u101WHfR81u770u101_2 {

    public Activity activity;
    public Context context;
    public boolean firstShow = true;

    public P9CEbsu107P9CEbsud35u107_2 tipDialog;
    public P9CEbsu107P9CEbsud35u107_2 progressDialog;

    public void onFirstShow() {

    }

    @Override
    public void LbWIDŎLbWIDऺŎ(View view) {
        super.LbWIDŎLbWIDऺŎ(view);
        if (firstShow) {
            onFirstShow();
            firstShow = false;
        }
    }


    @Override
    public View ipRmiĽipRmiہĽ() {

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
        if (!pknjLpu102pknjLpu975u102_2.pknjLpĂpknjLpॵĂ().yLEKĐyLEK࠭Đ(this)) {
            pknjLpu102pknjLpu975u102_2.pknjLpĂpknjLpॵĂ().c5hLIęc5hLIॖę(this);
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
        if (pknjLpu102pknjLpu975u102_2.pknjLpĂpknjLpॵĂ().yLEKĐyLEK࠭Đ(this)) {
            pknjLpu102pknjLpu975u102_2.pknjLpĂpknjLpॵĂ().iiFSwĜiiFSwਗ਼Ĝ(this);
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
        progressDialog = null;
        P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100 builder = new P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100(getActivity());
        builder.i6cajCĊi6cajC٥Ċ(1);
        builder.WJtwpċWJtwpքċ(content);
        progressDialog = builder.WHfR81āWHfR81ݰā(false);
        progressDialog.show();
    }

    public void showCancelableProgress(String content) {
        progressDialog = null;
        P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100 builder = new P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100(getActivity());
        builder.i6cajCĊi6cajC٥Ċ(1);
        builder.WJtwpċWJtwpքċ(content);
        progressDialog = builder.RuLJQWĀRuLJQWũĀ();
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showSuccessTip(View view, String content) {
        P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100 builder = new P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100(getActivity());
        builder.i6cajCĊi6cajC٥Ċ(2);
        builder.WJtwpċWJtwpքċ(content);
        tipDialog = builder.RuLJQWĀRuLJQWũĀ();
        tipDialog.show();
        view.postDelayed(this::dismissTip, 1000);
    }

    public void showFailTip(View view, String content) {
        P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100 builder = new P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100(getActivity());
        builder.i6cajCĊi6cajC٥Ċ(3);
        builder.WJtwpċWJtwpքċ(content);
        tipDialog = builder.RuLJQWĀRuLJQWũĀ();
        tipDialog.show();
        view.postDelayed(this::dismissTip, 1000);
    }

    public void showWarnTip(View view, String content) {
        P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100 builder = new P9CEbsu107P9CEbsud35u107_2.RuLJQWu100RuLJQWu169u100(getActivity());
        builder.i6cajCĊi6cajC٥Ċ(4);
        builder.WJtwpċWJtwpքċ(content);
        tipDialog = builder.RuLJQWĀRuLJQWũĀ();
        tipDialog.show();
        view.postDelayed(this::dismissTip, 1000);
    }

    public final void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
