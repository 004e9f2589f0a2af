/*
 * Adapts an OnFailureListener so that it runs on the given executor only when the finished task
 * failed, and passes it the task's exception.
 */
package app.tasks.threading.completion;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class OnFailureExecutorListener<TResult> implements ExecuteResult<TResult> {
    public final Object lock = new Object();
    public OnFailureListener listener;
    public Executor executor;

    public OnFailureExecutorListener(Executor executor, OnFailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    public static Object getLock(OnFailureExecutorListener executorListener) {
        return executorListener.lock;
    }

    public static OnFailureListener getListener(OnFailureExecutorListener executorListener) {
        return executorListener.listener;
    }

    /**
     * Follows the same rule as the other wrappers: once this returns, a posted callback that has
     * not yet run finds no listener.
     */
    @Override
    public final void cancel() {
        Object lock = this.lock;
        synchronized (lock) {
            this.listener = null;
            return;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
            // For a CompletableTask, a completed task that is neither successful nor cancelled
            // holds a non-null exception. So this posts only for failures, and other outcomes post
            // nothing to the executor.
            if (!task.isSuccessful() && !task.isCanceled()) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // The check and the call share the wrapper lock, so a cancel from another
                        // thread blocks until onFailure returns.
                        synchronized (getLock(OnFailureExecutorListener.this)) {
                            if (getListener(OnFailureExecutorListener.this) != null) {
                                OnFailureListener failureListener = getListener(OnFailureExecutorListener.this);
                                failureListener.onFailure(task.getException());
                            }
                            return;
                        }

                    }
                });
            }

    }
}
