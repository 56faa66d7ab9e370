/*
 * Process-wide runner of Runnables on one cached thread pool, which reuses idle threads and adds
 * new ones when all are busy.
 */
package org.ellalix.utils.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private ExecutorService executor;

    private TaskExecutor(){
        this.executor = Executors.newCachedThreadPool();
    }

    public static TaskExecutor getInstance(){
        return SingletonHolder.instance;
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }



    /**
     * The instance is created once, when the holder class is first initialised by getInstance.
     */
    private static class SingletonHolder {
        private static TaskExecutor instance = new TaskExecutor();
    }

}
