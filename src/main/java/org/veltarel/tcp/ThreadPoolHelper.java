/*
 * Runs Runnables on one shared, lazily created thread pool, swapping in a fresh pool when a task
 * is rejected.
 */
package org.veltarel.tcp;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {

    private static ThreadPoolExecutor executor = createExecutor();

    private static ThreadPoolExecutor createExecutor() {
        if (executor == null) {
            // Five core threads; extra threads up to 11 start only once 128 tasks are queued, and
            // they end after 30 s idle.
            executor = new ThreadPoolExecutor(5, 11, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(),
                    new ReplacingRejectionPolicy());
        }
        return executor;
    }

    public static synchronized void execute(Runnable runnable) {
        if (executor == null) {
            createExecutor();
        }
        executor.execute(runnable);
    }

    /**
     * 自定义线程池时的工厂类（线程alias）
     */
    static class NamedThreadFactory implements ThreadFactory {

        int threadNumber = 0;

        @Override
        public Thread newThread(Runnable r) {
            // Numbering restarts at Thread#0 for each pool, since every new pool gets a new
            // factory.
            String threadAlias = "Thread#" + threadNumber++;
            Thread thread = new Thread(r, threadAlias);
            return thread;
        }
    }

    /**
     * 任务被拒绝时关闭当前线程池并重新创建
     */
    private static class ReplacingRejectionPolicy extends ThreadPoolExecutor.AbortPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // Reached when all 11 threads are busy and 128 tasks wait. shutdown lets queued tasks
            // finish on the old pool while the rejected task runs on the new one.
            if (!executor.isShutdown()) {
                executor.shutdown();
                executor = null;
            }
            executor = createExecutor();
            executor.execute(r);
        }
    }
}
