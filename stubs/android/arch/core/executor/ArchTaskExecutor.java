/*
 * Stand-in for android.arch.core.executor.ArchTaskExecutor of android.arch.core:runtime 1.1.1,
 * which no registry serves. Room 1.1.1's runtime calls only getInstance(), isMainThread() and
 * executeOnDiskIO(Runnable).
 */
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide executor for the architecture components: disk work runs on a small pool of
 * background threads.
 */
public class ArchTaskExecutor {

    private static volatile ArchTaskExecutor sInstance;

    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(2);

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ArchTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Unlike the library's class, no delegate can be set, so this pool always runs the work.
     */
    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
