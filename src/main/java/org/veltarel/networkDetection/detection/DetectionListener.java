/*
 * Callbacks through which a detection task streams log text and reports completion or failure.
 */
package org.veltarel.networkDetection.detection;

public interface DetectionListener {
    void onUpdated(String log);

    void onFinish(String result);

    void onFailed(Exception e);
}
