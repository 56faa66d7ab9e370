package org.veltarel.networkDetection.detection;

/**
 * Base for detection tasks; subclasses supply the work through createRunnable.
 */
public abstract class DetectionTask {
    DetectionListener listener;
    String startTime;

    public DetectionTask(DetectionListener listener) {
        this.listener = listener;
    }

    public void start2() {
        // The start time is recorded as epoch milliseconds before the task runs.
        startTime = "" + System.currentTimeMillis();
        // NetworkDetector runs on the caller's thread, other tasks on a new thread
        if(this instanceof NetworkDetector) {
            createRunnable().run();
        } else {
            (new Thread(createRunnable())).start();
        }
    }

    /**
     * Listener callbacks arrive on whichever thread runs this Runnable.
     */
    public abstract Runnable createRunnable();
}
