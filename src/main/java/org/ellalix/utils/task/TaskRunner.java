/*
 * Runnable wrapper that forwards run to its held Task.
 */
package org.ellalix.utils.task;

class TaskRunner implements Runnable {

    Task task;

    @Override
    public void run() {
        task.run();
    }


}
