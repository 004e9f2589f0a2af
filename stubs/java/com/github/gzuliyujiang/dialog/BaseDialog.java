// Replacement for AndroidPicker (not served by any registry here): a Dialog whose content view is built in code.
package com.github.gzuliyujiang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * Construction order: onInit(null), createContentView(), setContentView, initView(). initData()
 * runs once, when the dialog is first created by show(), so subclass fields set after super() are
 * ready by then.
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {
    protected Activity activity;
    protected View contentView;
    private boolean dataInitialized;

    public BaseDialog(@NonNull Activity activity) {
        this(activity, 0);
    }

    public BaseDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
        onInit(null);
        contentView = createContentView();
        setContentView(contentView);
        initView();
    }

    /** Runs first, inside the constructor: window size, gravity and global settings go here. */
    protected void onInit(@Nullable Bundle savedInstanceState) {
    }

    @NonNull
    protected abstract View createContentView();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!dataInitialized) {
            dataInitialized = true;
            initData();
        }
    }

    public final View getContentView() {
        return contentView;
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    public void setHeight(int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        window.setAttributes(params);
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    public void setAnimationStyle(@StyleRes int animRes) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animRes);
        }
    }

    public void setBackgroundColor(int color) {
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    public void setBackgroundDrawable(@Nullable Drawable drawable) {
        if (contentView != null) {
            contentView.setBackground(drawable);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
