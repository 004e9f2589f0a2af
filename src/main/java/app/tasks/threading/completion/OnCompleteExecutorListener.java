/*
 * Adapts an OnCompleteListener to ExecuteResult. When the task finishes, the callback is posted to
 * the given executor and runs whatever the outcome, including cancellation.
 */
package app.tasks.threading.completion;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class OnCompleteExecutorListener<TResult> implements ExecuteResult<TResult> {
    public final Object lock = new Object();
    public OnCompleteListener<TResult> listener;
    public Executor executor;

    public OnCompleteExecutorListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.listener = onCompleteListener;
        this.executor = executor;
    }

    public static Object getLock(OnCompleteExecutorListener executorListener) {
        return executorListener.lock;
    }

    public static OnCompleteListener getListener(OnCompleteExecutorListener executorListener) {
        return executorListener.listener;
    }

    /**
     * Clears the listener under lock, so a callback that has not yet started when this returns
     * finds null and is skipped.
     */
    @Override
    public final void cancel() {
        Object object = this.lock;
        synchronized (object) {
            this.listener = null;
        }
    }


    @Override
    public final void onComplete(final Task<TResult> task) {
            this.executor.execute((new Runnable() {
                @Override
                public final void run() {
                    // Checks and calls under the wrapper's lock, which ties the call to cancel: a
                    // cancel from another thread waits until the callback returns.
                    synchronized (getLock(OnCompleteExecutorListener.this)) {
                        if (getListener(OnCompleteExecutorListener.this) != null) {
                            OnCompleteListener completeListener = getListener(OnCompleteExecutorListener.this);
                            completeListener.onComplete(task);
                        }
                    }
                }
            }));

    }
}
