// Replacement for RxLife for RxJava 3 (not served by any registry here): what
// observable.to(RxLife.to/toMain(owner)) gives — subscribe like an Observable; the subscription is
// disposed (with no further callbacks) when the owner's scope ends.
package com.rxjava.rxlife;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final RxConverter<T> converter;
    private final boolean onMain;

    ObservableLife(Observable<T> upstream, RxConverter<T> converter, boolean onMain) {
        this.upstream = upstream;
        this.converter = converter;
        this.onMain = onMain;
    }

    public final Disposable subscribe() {
        return subscribe(t -> { }, null, () -> { });
    }

    public final Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, null, () -> { });
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError, () -> { });
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                      Action onComplete) {
        LifeObserver<T> observer = new LifeObserver<>(new CallbackObserver<>(onNext, onError, onComplete),
                converter.newScope());
        source().subscribe(observer);
        return observer;
    }

    public final void subscribe(Observer<? super T> observer) {
        source().subscribe(new LifeObserver<>(observer, converter.newScope()));
    }

    private Observable<T> source() {
        return onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
    }

    /** Passes events on until disposed, by the caller or by the end of its scope. */
    private static final class LifeObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable {

        private static final long serialVersionUID = 1L;
        private static final Disposable DISPOSED = Disposable.empty();

        private final Observer<? super T> downstream;
        private final Scope scope;

        LifeObserver(Observer<? super T> downstream, Scope scope) {
            this.downstream = downstream;
            this.scope = scope;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (!compareAndSet(null, d)) {
                d.dispose();
                return;
            }
            downstream.onSubscribe(this);
            scope.onScopeStart(this);
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (finish()) {
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (finish()) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            Disposable d = getAndSet(DISPOSED);
            if (d != DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                scope.onScopeEnd();
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == DISPOSED;
        }

        /** Marks the end; false if it had already ended. */
        private boolean finish() {
            if (getAndSet(DISPOSED) == DISPOSED) {
                return false;
            }
            scope.onScopeEnd();
            return true;
        }
    }

    /** An Observer made of callbacks, as Observable.subscribe(Consumer, ...) builds. */
    private static final class CallbackObserver<T> implements Observer<T> {

        private final Consumer<? super T> onNext;
        private final Consumer<? super Throwable> onError;
        private final Action onComplete;
        private Disposable upstream;
        private boolean done;

        CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            if (onError == null) {
                RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
                return;
            }
            try {
                onError.accept(e);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(e, inner));
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }
}
