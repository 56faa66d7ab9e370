package org.ellalix.log;

import android.text.TextUtils;

/**
 * Logging is disabled: every method only checks its argument and returns.
 */
public class Logger
{
	public static void logInfo(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
	}

	public static void logDebug(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
	}

	public static void logInfo2(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
	}

	public static void logWarning(final String info)
	{
		if(TextUtils.isEmpty(info)){
			return;
		}
	}

	public static void logError(final Throwable throwable)
	{
		if(throwable == null){
			return;
		}
	}

	/**
	 * A single String argument resolves to the String overloads above, not to these varargs ones.
	 * These check only the array for null.
	 */
	public static void logVerbose(final Object ... os)
    {
		if(os == null){
			return;
		}
	}

	public static void logDebug(final Object ... os)
	{
		if(os == null){
			return;
		}
	}

	public static void logInfo(final Object ... os)
	{
		if(os == null){
			return;
		}
	}

	public static void logWarning(final Object ... os)
	{
		if(os == null){
			return;
		}
	}
}
