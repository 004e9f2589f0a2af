/*
 * Adapts an OnSuccessListener so that it runs on the given executor only when the finished task
 * succeeded, and hands it the task's result.
 */
package app.tasks.threading.completion;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class OnSuccessExecutorListener<TResult> implements ExecuteResult<TResult> {
    public final Object lock = new Object();
    public OnSuccessListener<TResult> listener;
    public Executor executor;

    public OnSuccessExecutorListener(Executor executor, OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    public static Object getLock(OnSuccessExecutorListener executorListener) {
        return executorListener.lock;
    }

    public static OnSuccessListener getListener(OnSuccessExecutorListener executorListener) {
        return executorListener.listener;
    }

    /**
     * Follows the same rule as the other wrappers: once this returns, a posted callback that has
     * not yet run is skipped.
     */
    @Override
    public final void cancel() {
        Object object = this.lock;
        synchronized (object) {
            this.listener = null;
            return;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
            // Failed or cancelled tasks post nothing, so a cancellation never hands this listener
            // a null result.
            if (task.isSuccessful() && !task.isCanceled()) {
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Holding the wrapper lock across the check and the call makes a
                        // concurrent cancel wait until onSuccess returns.
                        synchronized (getLock(OnSuccessExecutorListener.this)) {
                            if (getListener(OnSuccessExecutorListener.this) != null) {
                                OnSuccessListener successListener = getListener(OnSuccessExecutorListener.this);
                                // Runs getResult on the executor thread. Because the task
                                // succeeded, it holds no exception, so getResult returns the
                                // stored value without throwing.
                                successListener.onSuccess(task.getResult());
                            }

                        }
                    }
                });
            }
    }
}
