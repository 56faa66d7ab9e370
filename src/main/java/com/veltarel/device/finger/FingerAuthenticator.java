package com.veltarel.device.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import org.ellalix.log.Logger;

public class FingerAuthenticator {

	private FragmentActivity activity;
	private FingerManager manager;

	private CancellationSignal cancelSignal;
	private FingerAuthListener listener;

	public static FingerAuthenticator create(FragmentActivity activity) {
		return new FingerAuthenticator(activity);
	}

	private FingerAuthenticator(FragmentActivity activity) {
		this.activity = activity;
		manager = createManager(activity);
	}

	/**
	 * SDK 28 and above uses BiometricPrompt. SDK 23 to 27 uses FingerprintManager with
	 * FingerDialog. Older devices get a no-op manager.
	 */
	private static FingerManager createManager(Context context) {
		FingerManager manager;
		if (isPieOrLater()) {
			manager = new Finger28Manager(context);
		} else if (isMarshmallowOrLater()) {
			manager = new Finger23Manager(context);
		} else {
			manager = new FingerNoopManager(context);
		}
		return manager;
	}

	/**
	 * 指纹登录或校验时调用
	 *
	 * @param hasPassword 是否设置了密码校验，如果设置过了，传true， 否则传false
	 * @param listener    各种结果的回调都在该接口里面
	 */
	public void authenticate(boolean hasPassword, FingerAuthListener listener) {
		// -1 matches no password lock type, so the security code label is shown.
		authenticateWithLockType(hasPassword, listener, -1);
	}

	/**
	 * 指纹校验密码锁屏时调用
	 *
	 * @param hasPassword   是否设置了密码校验，如果设置过了，传true， 否则传false
	 * @param listener      各种结果的回调都在该接口里面
	 * @param passwordLockType 密码锁类型：值为 3、4、6 时展示密码登录；否则展示安全码登录
	 */
	public void authenticateWithLockType(boolean hasPassword, FingerAuthListener listener, int passwordLockType) {
		authenticateWithOptions(hasPassword, listener, passwordLockType, false);
	}

	/**
	 * 在退出登录或主动取消指纹时调用
	 */
	public void cancel() {
		// Only the signal from the latest authenticate call can be cancelled here. The manager
		// reacts through its callbacks.
		if (null != cancelSignal && !cancelSignal.isCanceled()) {
			cancelSignal.cancel();
		}
	}

	/**
	 * 当前是否在校验
	 *
	 * @return true / false
	 */
	public boolean isAuthenticating() {
		return manager.isAuthenticating();
	}

	/**
	 * 公有方法
	 *
	 * @param hasPassword   是否设置了密码校验，如果设置过了，传true， 否则传false
	 * @param listener      各种结果的回调都在该接口里面
	 * @param passwordLockType 密码锁类型：值为 3、4、6 时展示密码登录；否则展示安全码登录
	 * @param isUnlock      true 表示开启指纹解锁；false 表示校验指纹登录
	 */
	public void authenticateWithOptions(boolean hasPassword, FingerAuthListener listener, int passwordLockType, boolean isUnlock) {
		Logger.logDebug("Finger--CompatManager::", "start authenticate! hasPassword: " + hasPassword);
		this.listener = listener;
		// Each call gets a fresh signal, because a cancelled signal stays cancelled. The previous
		// signal is dropped without being cancelled.
		cancelSignal = new CancellationSignal();
		new Object() {
		};
		manager.authenticate(cancelSignal, this.listener, hasPassword, passwordLockType, isUnlock);
	}

	/**
	 * 判断有无设置指纹
	 *
	 * @return true / false
	 */
	public boolean hasEnrolledFingerprints() {
		return manager.isFingerprintEnrolled(activity);
	}

	/**
	 * 判断是否有安全终端，即设置锁屏或指纹。
	 *
	 * @return true 表示有锁屏设置; false表示没有
	 */
	public boolean isKeyguardSecure() {
		return manager.isKeyguardSecure(activity);
	}

	/**
	 * 设备是否有指纹感应器
	 *
	 * @return 有 / 没有
	 */
	public boolean isHardwareDetected() {
		return manager.isHardwareDetected(activity);
	}

	/**
	 * 判断能否使用指纹，需满足三个条件
	 *
	 * @return 能 / 不能
	 */
	public boolean canUseFingerprint() {
		// The log line runs every check once, and the return runs them again.
		Logger.logDebug("Finger--CompatManager::", "isHardwareDetected: " + isHardwareDetected(), "hasEnrolledFingerPrints: " + hasEnrolledFingerprints(), "isKeyguardSecure: " + isKeyguardSecure());
		return isHardwareDetected() && hasEnrolledFingerprints() && isKeyguardSecure();
	}

	/**
	 * 是否可以使用指纹识别
	 *
	 * @return 能 / 不能
	 */
	public static boolean isFingerprintReady(Context context) {
		// A new manager is built on every call. On SDK 28 and above that also regenerates the key
		// pair.
		FingerManager manager = createManager(context);
		return manager.isFingerprintEnrolled(context) && manager.isHardwareDetected(context) && manager.isKeyguardSecure(context);
	}

	/**
	 * 是否Android 6.0以上
	 *
	 * @return 是 / 不是
	 */
	private static boolean isMarshmallowOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * 是否是Android 9.0及以上
	 *
	 * @return 是 / 不是
	 */
	private static boolean isPieOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static void openSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	public interface FingerAuthListener {

		/**
		 * 指纹验证成功
		 */
		void onFingerSuccess();

		/**
		 * @param hasPassword      后续是否有用密码验证 true表示有,false 表示没有
		 * @param type             密码锁类型
		 */
		void onFingerLockError(boolean hasPassword, int type, int errorCount);

		/**
		 * 使用其它方式验证指纹,有可能是使用登录密码或格式密码
		 */
		void onFingerUsePassword();

		/**
		 * 取消指纹解锁
		 */
		void onFingerCancel();

	}

}
