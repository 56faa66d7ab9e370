package org.veltarel.finance.active.markets.quotes;

/**
 * A page inside a pager or tab host that is told when its host shows or hides it, since its own
 * onResume/onPause do not follow tab switches.
 */
public interface OuterLifecycleListener {

    /**
     * The host shows this page (or resumes while it is the current one).
     */
    void onOuterResume();

    /**
     * The host hides this page (or pauses while it is the current one).
     */
    void onOuterPause();
}
