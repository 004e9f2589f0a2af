/*
 * Shows a loading dialog that cannot be cancelled, with a tip text, an animated GIF from the app
 * assets loaded by Glide each time it is shown, and an optional underlined close link.
 */
package com.telmerel.sixjfkd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerel.sixjfkd.R;

import com.bumptech.glide.Glide;

/**
 * 两个参数：tips 为提示文字，isShowClose 为 1 时显示关闭按钮
 */
public class ReportLoadingDialog extends Dialog {

    private ImageView mImageView;
    private TextView tvLoadingTips;
    private TextView tvClose;

    public ReportLoadingDialog(Context context) {
        // The one-argument form uses a fixed Chinese tip and passes 1, so its close link is shown.
        this(context, "案例解析正在生成中……", 1);
    }

    public ReportLoadingDialog(Context context, String tips, int isShowClose) {
        super(context, R.style.DialogWindow);
        setContentView(R.layout.dialog_cs_report_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mImageView = findViewById(R.id.imgGif);
        tvLoadingTips = findViewById(R.id.tvLoadingTips);
        tvClose = findViewById(R.id.tvClose);
        tvLoadingTips.setText(tips);

        // Only exactly 1 shows the close link; 0, 2 or any other value hides it, and the dialog
        // then stays open until code calls dismiss.
        if (isShowClose == 1) {
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvClose.setOnClickListener(v -> onCloseClick(v));
        } else {
            tvClose.setVisibility(View.GONE);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        Glide.with(getContext())
                .load("file:///android_asset/gif_loaging_report.gif").into(mImageView);
    }
}
