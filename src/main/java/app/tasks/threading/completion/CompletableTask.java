/*
 * Holds the outcome of one asynchronous operation and passes it to listeners. The outcome is set
 * once, to a result, an exception or cancellation. Every field is guarded by lock except the
 * volatile cancelled flag. The first trySet call to arrive sets completed, stores its value and
 * drains the queued listeners, and later trySet calls do nothing. Each add method wraps its
 * callback in an executor-bound listener and passes it to addListener, which queues it before
 * completion and calls it at once afterwards.
 */
package app.tasks.threading.completion;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CompletableTask<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    /**
     * Pending listeners, set to null once drained. Completion and queuing both happen under lock,
     * so nothing is queued after completed turns true.
     */
    public List<ExecuteResult<TResult>> listeners = new ArrayList();
    public Exception exception;
    /**
     * True once any trySet method wins; no code sets it back to false.
     */
    public boolean completed;
    public TResult result;
    /**
     * Volatile so isCanceled can read it without taking lock.
     */
    public volatile boolean cancelled;

    /**
     * With no executor given, callbacks are posted to the main looper, as in the other two add
     * methods.
     */
    @Override
    public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener) {
        this.addOnCompleteListenerOnExecutor(Factory.getMainExecutor(), onCompleteListener);
        return this;
    }

    @Override
    public final Task<TResult> addOnFailureListener(OnFailureListener onFailureListener) {
        this.addOnFailureListenerOnExecutor(Factory.getMainExecutor(), onFailureListener);
        return this;
    }

    @Override
    public final Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener) {
        this.addOnSuccessListenerOnExecutor(Factory.getMainExecutor(), onSuccessListener);
        return this;
    }

    /**
     * Rethrows a stored failure wrapped in RuntimeException. Otherwise it returns the stored
     * result, which is still null before completion or after cancellation.
     */
    @Override
    public final TResult getResult() {
        Object object = this.lock;
        synchronized (object) {
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            TResult tResult = this.result;
            return tResult;
        }
    }

    @Override
    public final boolean isCanceled() {
        return this.cancelled;
    }

    /**
     * A task that is still running or was cancelled is not successful, and neither is one with a
     * stored exception.
     */
    @Override
    public final boolean isSuccessful() {
        Object object = this.lock;
        synchronized (object) {
            return this.completed && !this.isCanceled() && this.exception == null;
        }
    }

    public final Task<TResult> addOnCompleteListenerOnExecutor(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.addListener(new OnCompleteExecutorListener(executor, onCompleteListener));
        return this;
    }

    public final Task<TResult> addOnFailureListenerOnExecutor(Executor executor, OnFailureListener onFailureListener) {
        this.addListener(new OnFailureExecutorListener(executor, onFailureListener));
        return this;
    }


    public final Task<TResult> addOnSuccessListenerOnExecutor(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        this.addListener(new OnSuccessExecutorListener(executor, onSuccessListener));
        return this;
    }

    // Queues the listener, or calls it at once outside the lock if the task has already finished.
    public final Task<TResult> addListener(ExecuteResult<TResult> completionListener) {
        boolean bl;
        Object object = this.lock;
        synchronized (object) {
            // Checking and queuing in one locked block keeps a completing thread from draining the
            // list between the check and the add.
            bl = this.isComplete();
            if (!bl) {
                this.listeners.add(completionListener);
            }
        }
        if (bl) {
            completionListener.onComplete(this);
        }
        return this;
    }

    public final boolean isComplete() {
        Object object = this.lock;
        synchronized (object) {
            return this.completed;
        }
    }

    // Calls every queued listener once; later listeners are called directly by addListener.
    public final void notifyListeners() {
        Object lock = this.lock;
        synchronized (lock) {
            for (ExecuteResult<TResult> completionListener : this.listeners) {
                try {
                    completionListener.onComplete(this);
                }
                catch (RuntimeException runtimeException) {
                    throw runtimeException;
                }
                catch (Exception exception) {
                    throw new RuntimeException(exception);
                }
            }
            // Drops the list so the queued wrappers are released. addListener never reaches this
            // null list because it checks completed under the same lock.
            this.listeners = null;
        }
    }

    /**
     * Returns false when the task has already finished. Otherwise it marks the task both completed
     * and cancelled, so neither success nor failure wrappers post their callbacks.
     */
    public final boolean trySetCancelled() {
        Object object = this.lock;
        synchronized (object) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.cancelled = true;
            // Wakes any thread waiting on lock for completion.
            this.lock.notifyAll();
            this.notifyListeners();
            return true;
        }
    }

    @Override
    public final Exception getException() {
        Object object = this.lock;
        synchronized (object) {
            return this.exception;
        }
    }

    /**
     * Does nothing if the task has already finished, so the first outcome always wins.
     */
    public final void trySetException(Exception exc) {

        Object lock = this.lock;
        synchronized (lock) {
            CompletableTask completableTask = this;
            boolean bl = completableTask.completed;
            if (!bl) {
                completableTask.completed = true;
                completableTask.exception = exc;
                completableTask.lock.notifyAll();
                completableTask.notifyListeners();
            }
        }
    }


    /**
     * Follows the same one-shot rule as trySetException: a result that arrives after cancellation
     * or a failure is dropped.
     */
    public final void trySetResult(TResult tResult) {
        Object lock = this.lock;
        synchronized (lock) {
            CompletableTask completableTask = this;
            boolean bl = completableTask.completed;
            if (!bl) {
                completableTask.completed = true;
                completableTask.result = tResult;
                completableTask.lock.notifyAll();
                completableTask.notifyListeners();
            }

        }
    }

}
