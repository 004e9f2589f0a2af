/*
 * Shows a dialog that cannot be cancelled and lists a VIP activity model's coupons beside a
 * countdown, then reports the user's choice through VipTipListener. The static showDialog builds
 * and shows it. onCreate inflates the layout, sizes the window, looks up views, fills the coupon
 * adapter, wires the two buttons and starts the timer, in that order, because each later step uses
 * views found by initView. When the countdown ends, the timer title, the timer block and the
 * coupon list are hidden, but the buy and close buttons stay. Either button cancels the timer,
 * calls the listener and dismisses.
 */
package com.telmerel.sixjfkd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.loginAndVip.model.CouponModel;
import com.telmerel.sixjfkd.loginAndVip.model.VipActivityModel;
import com.telmerel.sixjfkd.view.MaxLimitRecyclerView;
import com.telmerel.sixjfkd.view.countdowntime.CountDownTimerView;

import app.ui.adapter.CouponAdapter;

import java.util.List;

public class BuyExitCouponTipsDialog extends Dialog {

    private TextView btnClose;
    private ImageView btnBuy;
    public MaxLimitRecyclerView rvCoupon;
    private CountDownTimerView downTimeView;
    public VipTipListener mListener;
    private long countDownTime;
    private TextView tvTimeTitle;
    private VipActivityModel activityConfigModel;
    private CouponAdapter mAdapter;
    private List<CouponModel> listCoupon;
    private View viewTime;

    public BuyExitCouponTipsDialog(Context context, VipActivityModel configModel, long downTimestamp
            , VipTipListener listener) {
        super(context, R.style.DialogWindow);
        this.mListener = listener;
        this.countDownTime = downTimestamp;
        this.activityConfigModel = configModel;
        // A null model leaves listCoupon null, which initView treats the same as an empty list. It
        // is read here, before onCreate, so the list is ready when the views are set up.
        if (activityConfigModel != null) {
            listCoupon = activityConfigModel.getCouponList();
        }
    }

    public static void showDialog(Context context, VipActivityModel configModel, long downTimestamp
            , VipTipListener listener) {
        BuyExitCouponTipsDialog buyTipsDialog = new BuyExitCouponTipsDialog(context, configModel, downTimestamp,
                listener);
        buyTipsDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_exit_coupon_tips);
        setWidth();
        // Neither a touch outside nor the back key closes the dialog, so leaving it normally goes
        // through one of the two buttons and thus through doBuy or doClose.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
        initAdapter();
        initEvent();
        startCountDownTime();
    }

    private void initEvent() {
        btnBuy.setOnClickListener(view -> onBuyClick(view));
        btnClose.setOnClickListener(view -> onCloseClick(view));
    }

    private void initView() {
        btnBuy = findViewById(R.id.ivBuy);
        btnClose = findViewById(R.id.btnClose);
        tvTimeTitle = findViewById(R.id.tvTimeTitle);
        downTimeView = findViewById(R.id.downTimeView);
        viewTime = findViewById(R.id.viewTime);
        rvCoupon = findViewById(R.id.rvCoupon);

        // With no coupons, only the timer title and timer block are hidden; onCreate still starts
        // the countdown afterwards.
        if (listCoupon == null || listCoupon.isEmpty()) {
            tvTimeTitle.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        mAdapter = new CouponAdapter();
        rvCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoupon.setAdapter(mAdapter);
        mAdapter.setList(listCoupon);
    }

    /**
     * Cancels the timer, notifies the listener and only then dismisses; onBuyClick keeps the same
     * order and differs only in calling doBuy.
     */
    private void onCloseClick(View view) {
        if (downTimeView != null) {
            downTimeView.cancelDownTimer();
        }
        if (mListener != null) {
            mListener.doClose();
        }
        dismiss();
    }

    private void onCountDownFinish() {
        doFinishTime();
    }

    private void onBuyClick(View view) {
        if (downTimeView != null) {
            downTimeView.cancelDownTimer();
        }
        if (mListener != null) {
            mListener.doBuy();
        }
        dismiss();
    }

    /**
     * Besides the timer views, the coupon list is also hidden; the buy button stays visible and
     * clickable.
     */
    private void doFinishTime() {
        viewTime.setVisibility(View.GONE);
        tvTimeTitle.setVisibility(View.GONE);
        rvCoupon.setVisibility(View.GONE);
    }

    public interface VipTipListener {
        void doBuy();

        void doClose();
    }


    // 弹框宽度为屏幕宽度的 80%
    private void setWidth() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        // On a display 1080 pixels wide, the width becomes (int)(1080 * 0.8) = 864; the cast drops
        // any fraction, so 1081 also gives 864.
        p.width = (int) (size.x * 0.8);
        getWindow().setAttributes(p);
    }

    /**
     * Must run after initView, because downTimeView is looked up there; the finish listener is set
     * before startDownTimer so it is in place when counting begins.
     */
    private void startCountDownTime() {
        downTimeView.setDownTime(countDownTime);
        downTimeView.setDownTimerListener(() -> onCountDownFinish());
        downTimeView.startDownTimer();
    }
}
