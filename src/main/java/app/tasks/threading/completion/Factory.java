/*
 * Supplies the executors the task code runs on. These are a shared main-thread executor, used as
 * the default for listener callbacks, and new background thread pools sized from the processor
 * count.
 */
package app.tasks.threading.completion;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Factory {
    public static final Factory INSTANCE = new Factory();

    public final Executor mainExecutor = new MainThreadExecutor();


    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For 4 processors this gives 5 core threads and a maximum of 9.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static ExecutorService newBackgroundExecutor () {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue());
        // Lets even core threads end after 1 second idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    // Posts each command to the main looper.
    public static final class MainThreadExecutor implements Executor {
        /**
         * Creates a new Handler per call. The command always runs later on the main thread, never
         * inline, even when the caller is already on it.
         */
        @Override
        public final void execute(Runnable command) {
            (new Handler(Looper.getMainLooper())).post(command);
        }
    }
}
