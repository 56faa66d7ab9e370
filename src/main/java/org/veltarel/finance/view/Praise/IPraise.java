package org.veltarel.finance.view.Praise;

/**
 * Told by PraiseLayout when a praise heart has finished its flight.
 */
public interface IPraise {
    void onPraiseEnd();
}
