/*
 * Common contract for the per-SDK fingerprint backends that FingerAuthenticator picks:
 * authentication with a cancellation signal and a listener, plus state and capability queries.
 */
package com.veltarel.device.finger;

import android.content.Context;
import android.os.CancellationSignal;

interface FingerManager {

	void authenticate(CancellationSignal cancelSignal, FingerAuthenticator.FingerAuthListener listener, boolean hasPassword, int type, boolean isFingerChange);

	boolean isAuthenticating();

	boolean isFingerprintEnrolled(Context context);

	boolean isHardwareDetected(Context context);

	boolean isKeyguardSecure(Context context);

}
