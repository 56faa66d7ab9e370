/*
 * Authenticates with the system BiometricPrompt and binds the prompt to an ECDSA signature whose
 * key in the Android key store requires user authentication. The constructor creates that key and
 * the initialized Signature once. Each authenticate call then builds a new prompt whose title and
 * negative button depend on the unlock and password options. The inner callback turns the results
 * into FingerAuthListener calls. The shared flags passwordChosen and authenticating let the
 * negative-button handler and the callback agree on whether a cancellation was the user's choice.
 */
package com.veltarel.device.finger;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import com.veltarel.device.finger.FingerAuthenticator.FingerAuthListener;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

/**
 * Android 9.0
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public class Finger28Manager implements FingerManager {

	private Context context;
	private BiometricPrompt prompt;
	private FingerAuthListener listener;
	private boolean hasPassword = true;
	private int passwordType = -1;
	private boolean isFingerprintUnlock = false;//true 指纹开关锁
	/**
	 * Set by the negative button before the resulting cancel error arrives, so that error does not
	 * also report onFingerCancel.
	 */
	private boolean passwordChosen = false;
	private boolean authenticating = false;
	private Signature signature;
	private String message;

	Finger28Manager(Context context) {
		this.context = context;
		// Key creation, then loading and Signature.initSign, run in this order so that
		// createSignature finds the key just generated under the same alias; on any exception the
		// error is logged and signature and message stay null.
		try {
			KeyPair keyPair = generateKey("API28FingerManagerImpl", true);
			PublicKey publicKey = keyPair.getPublic();
			String strPub = android.util.Base64.encodeToString(publicKey.getEncoded(), 8);
			// The message joins the Base64 public key, the alias and a fixed number, and here it
			// is only written to the log.
			this.message = strPub + ":API28FingerManagerImpl:" + 12345;
			this.signature = createSignature("API28FingerManagerImpl");
			Logger.logDebug("Finger--28ManagerImpl::", "ToBeSignedMessage:\t" + this.message);
		} catch (Exception e) {
			Logger.logWarning("Finger--28ManagerImpl::", e);
		}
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
		// The listener is stored before the guard, so even a call ignored while another is running
		// sends later callbacks to this listener.
		this.listener = listener;
		if (null == signal || authenticating) {
			return;
		}
		Logger.logVerbose("Finger", "-----api28-authenticate-----");

		this.hasPassword = hasPassword;
		this.isFingerprintUnlock = isUnlock;
		this.passwordType = type;
		passwordChosen = false;

		// 设置识别认证的提示对话框
		String title = isUnlock ? "请验证指纹以开启指纹解锁" : "请验证指纹进行登录";
		String usePasswordLabel = "取消";
		// Example: hasPassword true with type 4 gives the password label, while the default type
		// -1 gives the security-code label; without a password the button is a plain cancel.
		if (hasPassword) {
			if (type == 3
				|| type == 4
				|| type == 6) {
				usePasswordLabel = "密码登录";
			} else {
				usePasswordLabel = "安全码登录";
			}
		} else {
			usePasswordLabel = "取消";
		}
		BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context)
			.setTitle(title).setNegativeButton(usePasswordLabel, context.getMainExecutor(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This handler and the callback both run on the main executor, so
					// passwordChosen is already true when the cancel error from this signal is
					// delivered, and this handler's report is the only one.
					signal.cancel();
					passwordChosen = true;
					authenticating = false;
					if (hasPassword) {
						if (null != Finger28Manager.this.listener) {
							Finger28Manager.this.listener.onFingerUsePassword();
						}
					} else {
						if (null != Finger28Manager.this.listener) {
							Finger28Manager.this.listener.onFingerCancel();
						}
					}
				}
			});

		this.prompt = builder.build();
		authenticating = true;
		// The CryptoObject wraps the signature so that a successful match authorizes use of the
		// auth-bound key; callbacks run on the main thread executor.
		prompt.authenticate(new BiometricPrompt.CryptoObject(signature), signal, context.getMainExecutor(), new Finger28AuthCallback());
	}

	@Override
	public boolean isAuthenticating() {
		Logger.logVerbose("Finger", "-----api28-isAuthenticate-----" + authenticating);
		return authenticating;
	}

	@RequiresApi(api = Build.VERSION_CODES.P)
	private class Finger28AuthCallback extends BiometricPrompt.AuthenticationCallback {
		@Override
		public void onAuthenticationError(int errorCode, CharSequence errString) {
			super.onAuthenticationError(errorCode, errString);
			authenticating = false;
			Logger.logDebug("Finger--28ManagerImpl::", "onAuthenticationError() called with: " + "errorCode = [" + errorCode + "], errString = [" + errString + "]");
			// These four codes end the attempt with no usable result; any other error only shows
			// its text as a toast and calls no listener method.
			if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED
				|| errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED
				|| errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT
				|| errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT) {
				if (!passwordChosen) {
					if (null != listener) {
						listener.onFingerCancel();
					}
					// 指纹次数超限
					if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT
						|| errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT) {
						if (null != listener) {
							listener.onFingerLockError(hasPassword, passwordType, 2);
						}
					}
				}
				return;
			} else {
				AppUtils.showShortToast(context, (String) errString);
			}
		}

		@Override
		public void onAuthenticationFailed() {
			// A failed match does not end the BiometricPrompt session, so authenticating stays
			// set.
			super.onAuthenticationFailed();
			Logger.logVerbose("Finger--28ManagerImpl::", "onAuthenticationFailed() called");
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			super.onAuthenticationHelp(helpMsgId, helpString);
			Logger.logVerbose("Finger--28ManagerImpl::", "onAuthenticationHelp() called with: " + "helpCode = [" + helpMsgId + "], helpString = [" + helpString + "]");
		}

		@Override
		public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
			super.onAuthenticationSucceeded(result);
			authenticating = false;
			Logger.logDebug("Finger--28ManagerImpl::", "onAuthenticationSucceeded: ");
			if (null != listener) {
				listener.onFingerSuccess();
			}
		}
	}

	private FingerprintManager getFingerprintManager(Context context) {
		return context.getSystemService(FingerprintManager.class);
	}

	/**
	 * 用于API28
	 *
	 * @param keystoreAlias alias
	 * @param userAuth      指纹录入变化后是否使密钥失效
	 * @return keypair
	 * @throws Exception e
	 */
	private KeyPair generateKey(String keystoreAlias, boolean userAuth) throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");

		// The key is a P-256 key for signing only; setUserAuthenticationRequired means the private
		// key signs only after the user authenticates, which is why the signature is handed to the
		// prompt.
		kpg.initialize(new KeyGenParameterSpec.Builder(keystoreAlias, KeyProperties.PURPOSE_SIGN).setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
			// 支持更多哈希算法
			.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
			// Require user authentication to use this key
			.setUserAuthenticationRequired(true)
			// 为 true 时，指纹录入变化后密钥失效
			.setInvalidatedByBiometricEnrollment(userAuth).build());

		return kpg.generateKeyPair();
	}

	private KeyPair loadKeyPair(String keystoreAlias) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// The AndroidKeyStore must be loaded, here with a null parameter, before its aliases can
		// be queried.
		keyStore.load(null);
		// Returns null when no key exists under the alias; the public key is read from the key's
		// certificate.
		if (keyStore.containsAlias(keystoreAlias)) {
			PublicKey publicKey = keyStore.getCertificate(keystoreAlias).getPublicKey();
			PrivateKey privateKey = (PrivateKey) keyStore.getKey(keystoreAlias, null);
			return new KeyPair(publicKey, privateKey);
		} else return null;
	}

	private Signature createSignature(String keystoreAlias) throws Exception {
		Signature signature = null;
		KeyPair kp = loadKeyPair(keystoreAlias);
		// With no key pair the method returns null instead of throwing.
		if (kp != null) {
			signature = Signature.getInstance("SHA256withECDSA");
			signature.initSign(kp.getPrivate());
		}
		return signature;
	}
}
