/*
 * Backend for devices below Android 6.0: every capability query returns false, and authenticate
 * only shows a toast.
 */
package com.veltarel.device.finger;

import android.content.Context;
import android.os.CancellationSignal;

import org.ellalix.utils.AppUtils;

final class FingerNoopManager implements FingerManager {

	private Context context;

	FingerNoopManager(Context context) {
		this.context = context;
	}

	@Override
	public void authenticate(CancellationSignal cancelSignal, FingerAuthenticator.FingerAuthListener listener, boolean hasPassword, int type, boolean isFingerChange) {
		// The listener is never called, so callers get no result callback from this backend.
		AppUtils.showShortToast(context, "设备不支持指纹识别");
	}

	@Override
	public boolean isAuthenticating() {
		return false;
	}

	@Override
	public boolean isFingerprintEnrolled(Context context) {
		return false;
	}

	@Override
	public boolean isHardwareDetected(Context context) {
		return false;
	}

	@Override
	public boolean isKeyguardSecure(Context context) {
		return false;
	}
}
