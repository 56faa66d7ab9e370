package org.veltarel.redpoint;

public interface RedPointListener {
    /**
     * Receives getCount after an update, clear, or bind with isNow.
     */
    void onCountChanged(int count);
}
