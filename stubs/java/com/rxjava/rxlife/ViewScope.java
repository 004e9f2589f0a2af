// Replacement for RxLife for RxJava 3 (not served by any registry here): a scope that ends when the
// view is detached from its window.
package com.rxjava.rxlife;

import android.view.View;

import io.reactivex.rxjava3.disposables.Disposable;

final class ViewScope implements Scope, View.OnAttachStateChangeListener {

    private final View view;
    private Disposable disposable;

    ViewScope(View view) {
        this.view = view;
    }

    @Override
    public void onScopeStart(Disposable d) {
        disposable = d;
        Scope.runOnMain(() -> {
            if (!d.isDisposed()) {
                view.addOnAttachStateChangeListener(this);
            }
        });
    }

    @Override
    public void onScopeEnd() {
        Scope.runOnMain(() -> view.removeOnAttachStateChangeListener(this));
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        disposable.dispose();
    }
}
