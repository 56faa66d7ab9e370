/*
 * Static wrappers over android.util.Log at the verbose, debug, info, warning and error levels. The
 * String overloads log non-empty text under the fixed tag. The varargs overloads and their short
 * aliases go through print(int, Object[]). logError hands a Throwable and its stack trace to
 * Log.e.
 */
package org.ellalix.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logs through android.util.Log. A single String is logged under the tag "Logger"; with several
 * arguments the first is the tag and the others, joined by spaces, are the message.
 */
public class Logger
{
	private static final String TAG = "Logger";

	private static final int VERBOSE = Log.VERBOSE;
	private static final int DEBUG = Log.DEBUG;
	private static final int INFO = Log.INFO;
	private static final int WARN = Log.WARN;
	private static final int ERROR = Log.ERROR;

	private static void print(int level, String tag, String msg)
	{
		// A null message is replaced by the text null before it reaches Log.println.
		Log.println(level, tag, msg == null ? "null" : msg);
	}

	/**
	 * An empty array logs nothing. With ("Net", "code", 200) the tag is Net and the message is
	 * code 200; StringBuilder.append writes null elements as the text null.
	 */
	private static void print(int level, Object[] os)
	{
		if (os.length == 0) {
			return;
		}
		if (os.length == 1) {
			print(level, TAG, String.valueOf(os[0]));
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i < os.length; i++) {
			if (i > 1) {
				builder.append(' ');
			}
			builder.append(os[i]);
		}
		print(level, String.valueOf(os[0]), builder.toString());
	}

	/**
	 * A single String argument selects this overload over the varargs one, so null or empty text
	 * is dropped here.
	 */
	public static void logInfo(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
		print(INFO, TAG, info);
	}

	public static void logDebug(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
		print(DEBUG, TAG, info);
	}

	public static void logInfo2(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
		print(INFO, TAG, info);
	}

	public static void logWarning(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
		print(WARN, TAG, info);
	}

	public static void logError(final Throwable throwable)
	{
		if(throwable == null){
			return;
		}
		// The message is null when the throwable carries none; the stack trace is logged with it.
		Log.e(TAG, throwable.getMessage(), throwable);
	}

	public static void logException(final Throwable throwable)
	{
		logError(throwable);
	}

	/**
	 * A null array, such as one from a cast null argument, is ignored, but null elements inside an
	 * array are still logged.
	 */
	public static void logVerbose(final Object ... os)
    {
		if(os == null){
			return;
		}
		print(VERBOSE, os);
	}

	public static void logDebug(final Object ... os)
	{
		if(os == null){
			return;
		}
		print(DEBUG, os);
	}

	public static void logInfo(final Object ... os)
	{
		if(os == null){
			return;
		}
		print(INFO, os);
	}

	public static void logWarning(final Object ... os)
	{
		if(os == null){
			return;
		}
		print(WARN, os);
	}

	// The same levels under the shorter names that callers use.

	public static void v(final Object ... os)
	{
		// The aliases pass their array straight on, so even a single String reaches the varargs
		// overloads; unlike with the String overloads, an empty string is still logged.
		logVerbose(os);
	}

	public static void verbose(final Object ... os)
	{
		logVerbose(os);
	}

	public static void trace(final Object ... os)
	{
		logVerbose(os);
	}

	public static void d(final Object ... os)
	{
		logDebug(os);
	}

	public static void debug(final Object ... os)
	{
		logDebug(os);
	}

	public static void log(final Object ... os)
	{
		logDebug(os);
	}

	public static void print(final Object ... os)
	{
		logDebug(os);
	}

	public static void logMessage(final Object ... os)
	{
		logDebug(os);
	}

	public static void logDebugTagged(final Object ... os)
	{
		logDebug(os);
	}

	public static void logLines(final Object ... os)
	{
		logDebug(os);
	}

	public static void logWithTag(final Object ... os)
	{
		logDebug(os);
	}

	public static void i(final Object ... os)
	{
		logInfo(os);
	}

	public static void info(final Object ... os)
	{
		logInfo(os);
	}

	public static void logStatus(final Object ... os)
	{
		logInfo(os);
	}

	public static void logLifecycle(final Object ... os)
	{
		logInfo(os);
	}

	public static void w(final Object ... os)
	{
		logWarning(os);
	}

	public static void warn(final Object ... os)
	{
		logWarning(os);
	}

	public static void logWarn(final Object ... os)
	{
		logWarning(os);
	}

	public static void logTaggedWarning(final Object ... os)
	{
		logWarning(os);
	}

	public static void error(final Object ... os)
	{
		if(os == null){
			return;
		}
		// Unlike logError, a Throwable given here is appended through its toString and no stack
		// trace is logged.
		print(ERROR, os);
	}
}
