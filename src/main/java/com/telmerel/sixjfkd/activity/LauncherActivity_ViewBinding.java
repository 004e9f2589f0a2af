/*
 * Butter Knife binding that finds the required FrameLayout with id sino_viewpager in the source
 * view and assigns it to LauncherActivity.mSplashContainer. unbind sets that field back to null.
 */
package com.telmerel.sixjfkd.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmerel.sixjfkd.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.sino_viewpager, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.mSplashContainer = null;
    }
}
