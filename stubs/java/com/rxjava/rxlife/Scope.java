// Replacement for RxLife for RxJava 3 (not served by any registry here): where a subscription lives;
// the scope disposes it when it ends.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.disposables.Disposable;

interface Scope {

    /** Called once the subscription starts; dispose {@code disposable} when the scope ends. */
    void onScopeStart(Disposable disposable);

    /** Called when the subscription ends by itself or is disposed; stop watching. */
    void onScopeEnd();

    /** Runs {@code action} now on the main thread, else posts it there. */
    static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
