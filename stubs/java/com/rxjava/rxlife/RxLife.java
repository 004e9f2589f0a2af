// Replacement for RxLife for RxJava 3 (not served by any registry here): converters for
// Observable.to(..) that end a subscription when a page goes away — on the LifecycleOwner's
// ON_DESTROY, or when a View is detached from its window. The toMain variants also deliver on the
// Android main thread.
package com.rxjava.rxlife;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class RxLife {

    private RxLife() {
    }

    public static <T> RxConverter<T> to(LifecycleOwner owner) {
        return new RxConverter<>(owner, false);
    }

    public static <T> RxConverter<T> toMain(LifecycleOwner owner) {
        return new RxConverter<>(owner, true);
    }

    public static <T> RxConverter<T> to(View view) {
        return new RxConverter<>(view, false);
    }

    public static <T> RxConverter<T> toMain(View view) {
        return new RxConverter<>(view, true);
    }
}
