/*
 * Runs fingerprint authentication through FingerprintManager while showing its own FingerDialog,
 * and turns sensor and dialog events into FingerAuthListener calls. authenticate sets up and shows
 * the dialog, wires its buttons, then starts the sensor with a crypto object and
 * Finger23AuthCallback. The dialog listener and the callback both read and write the shared
 * authenticating and handledByUser flags. When the user taps a dialog button, the listener is told
 * directly and the dialog is dismissed, and the dismissal cancels the signal; the cancel error
 * that follows then only closes the dialog.
 */
package com.veltarel.device.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;

import org.ellalix.log.Logger;
import com.veltarel.device.finger.FingerAuthenticator.FingerAuthListener;

/**
 * Android 6.0
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class Finger23Manager implements FingerManager {

	private Context context;
	/**
	 * One dialog instance is created per manager and reused by every authenticate call, with its
	 * texts reset before each show.
	 */
	private FingerDialog dialog;
	/**
	 * Set when the user tapped cancel or use-password, so the cancel error the system sends
	 * afterwards does not report onFingerCancel a second time.
	 */
	private boolean handledByUser = false;
	private FingerAuthListener callback;
	private boolean authenticating = false;

	Finger23Manager(Context context) {
		this.context = context;
		dialog = FingerDialog.newInstance();
	}

	@Override
	public boolean isFingerprintEnrolled(Context context) {
		FingerprintManager manager = getFingerprintManager(context);
		return manager != null && manager.hasEnrolledFingerprints();
	}

	@Override
	public boolean isHardwareDetected(Context context) {
		FingerprintManager manager = getFingerprintManager(context);
		return manager != null && manager.isHardwareDetected();
	}

	@Override
	public boolean isKeyguardSecure(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km != null && km.isKeyguardSecure();
	}

	@Override
	public void authenticate(final CancellationSignal signal, FingerAuthListener listener, boolean hasPassword, int type, boolean isUnlock) {
		// The dialog needs a FragmentActivity's fragment manager; with any other context the call
		// returns without showing anything or calling the listener.
		if (!(context instanceof FragmentActivity)) {
			return;
		}
		// A call made while an earlier one is still running is ignored, and the earlier callback
		// stays in place.
		if (null == signal || authenticating) {
			return;
		}
		callback = listener;
		handledByUser = false;

		dialog.setPasswordLayoutVisible(hasPassword);
		dialog.updatePasswordLabel(type);
		// State 6 is the unlock prompt and 5 the login prompt; FingerDialog stores the value and
		// applies it once its views exist.
		dialog.updateState(isUnlock ? 6 : 5);
		dialog.showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), FingerDialog.class.getSimpleName());
		dialog.setListener(new FingerDialog.FingerDialogListener() {

			@Override
			public void onUsePassword() {
				handledByUser = true;
				if (null != callback) {
					callback.onFingerUsePassword();
				}
			}

			@Override
			public void onDialogDismissed() {
				// Cancelling the signal makes the sensor report FINGERPRINT_ERROR_CANCELED to
				// Finger23AuthCallback; the isCanceled check avoids cancelling again when
				// dismissal follows an earlier cancel.
				if (null != signal && !signal.isCanceled()) {
					authenticating = false;
					signal.cancel();
				}
			}

			@Override
			public void onCancel() {
				handledByUser = true;
				if (null != callback) {
					callback.onFingerCancel();
				}
			}
		});
		if (null == signal) {
			return;
		}

		try {
			FingerCryptoHelper cryptoHelper = new FingerCryptoHelper();
			FingerprintManager manager = getFingerprintManager(context);
			if (null != manager) {
				authenticating = true;
				manager.authenticate(cryptoHelper.createCryptoObject(), signal, 0, new Finger23AuthCallback(), null);
			}
		} catch (Exception e) {
			authenticating = false;
			Logger.logWarning("Finger--23ManagerImpl::", e);
			if (null != dialog && null != dialog.getFragmentManager()) {
				dialog.dismissAllowingStateLoss();
			}
			if (null != callback) {
				callback.onFingerCancel();
			}
		}
	}

	@Override
	public boolean isAuthenticating() {
		return authenticating;
	}

	private FingerprintManager getFingerprintManager(Context context) {
		return context.getSystemService(FingerprintManager.class);
	}

	private class Finger23AuthCallback extends FingerprintManager.AuthenticationCallback {
		@Override
		public void onAuthenticationError(int errorCode, CharSequence errString) {
			super.onAuthenticationError(errorCode, errString);
			authenticating = false;
			Logger.logDebug("Finger--23ManagerImpl::", "onAuthenticationError() called with: " + "errorCode = [" + errorCode + "], errString = [" + errString + "]");
			// Example: the user taps cancel, handledByUser becomes true, onFingerCancel is
			// reported, and the dialog closes and cancels the signal; this branch then only
			// dismisses and reports nothing more.
			if (FingerprintManager.FINGERPRINT_ERROR_CANCELED == errorCode) {
				if (null != dialog && null != dialog.getFragmentManager()) {
					dialog.dismissAllowingStateLoss();
				}
				if (!handledByUser) {
					if (null != callback) {        //用户没点取消按钮
						callback.onFingerCancel();
					}
				}
			} else if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errorCode) {
				if (null != dialog) {
					dialog.updateState(2);
				}
			} else {
				if (null != dialog) {
					dialog.updateState(1);
				}
			}
		}

		@Override
		public void onAuthenticationFailed() {
			super.onAuthenticationFailed();
			// A failed match does not end a FingerprintManager session, so authenticating stays
			// true and only the dialog text changes.
			Logger.logVerbose("Finger--23ManagerImpl::", "onAuthenticationFailed() called");
			if (null != dialog) {
				dialog.updateState(1);
			}
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			super.onAuthenticationHelp(helpMsgId, helpString);
			Logger.logVerbose("Finger--23ManagerImpl::", "onAuthenticationHelp() called with: " + "helpCode = [" + helpMsgId + "], helpString = [" + helpString + "]");
			if (null != dialog) {
				dialog.updateState(1);
			}
		}

		@Override
		public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
			super.onAuthenticationSucceeded(result);
			authenticating = false;
			Logger.logDebug("Finger--23ManagerImpl::", "onAuthenticationSucceeded: ");
			if (null != callback) {
				callback.onFingerSuccess();
			}
			if (null != dialog && null != dialog.getFragmentManager()) {
				dialog.dismissAllowingStateLoss();
			}
		}
	}
}
