// Replacement for RxLife for RxJava 3 (not served by any registry here): what RxLife.to/toMain return;
// Observable.to(converter) gives an ObservableLife bound to the owner or view.
package com.rxjava.rxlife;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

public class RxConverter<T> implements ObservableConverter<T, ObservableLife<T>> {

    private final Object scopeOwner;
    private final boolean onMain;

    RxConverter(Object scopeOwner, boolean onMain) {
        this.scopeOwner = scopeOwner;
        this.onMain = onMain;
    }

    @Override
    public ObservableLife<T> apply(Observable<T> upstream) {
        return new ObservableLife<>(upstream, this, onMain);
    }

    /** A fresh scope for each subscription. */
    Scope newScope() {
        if (scopeOwner instanceof View) {
            return new ViewScope((View) scopeOwner);
        }
        return new LifecycleScope(((LifecycleOwner) scopeOwner).getLifecycle());
    }
}
