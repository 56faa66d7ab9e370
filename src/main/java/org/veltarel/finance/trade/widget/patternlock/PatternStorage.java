package org.veltarel.finance.trade.widget.patternlock;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.veltarel.finance.bean.Cell;
import org.veltarel.finance.util.PatternCodec;

/**
 * Keeps only a digest of the pattern in the default shared preferences, never the cells
 * themselves.
 */
public class PatternStorage {
	/**
	 * @param pattern 当前设置的手势密码
	 * @param ctx 上下文，用于读写配置
	 */
	public static void savePatternHash(List<Cell> pattern, Context ctx) {
		final String patternHash = PatternCodec.cellsDigest(pattern);  //将UI中设置的pattern转换为保存的值
		PreferenceHelper.putString2("pref_key_pattern_sha1", patternHash, ctx);  //将pattern值保存
	}

	/**
	 * @param ctx
	 * @return 已经设置的手势密码的hash值
	 */
	private static String getSavedPatternHash(Context ctx) {
		// When nothing has been saved the default is null, so hasSavedPattern reports false.
		return PreferenceHelper.getString2("pref_key_pattern_sha1",
				PatternDefaults.DEFAULT_PATTERN_HASH, ctx);
	}

	/**
	 * 是否已设置手势密码
	 * @param ctx
	 * @return true:已设置手势密码
	 * false:尚未设置手势密码
	 */
	public static boolean hasSavedPattern(Context ctx) {
		// An empty stored string also counts as no pattern.
		return !TextUtils.isEmpty(getSavedPatternHash(ctx));
	}

	/**
	 * 验证手势密码是否正确
	 * @param attemptedPattern 当前滑动的pattern
	 * @param ctx 上下文，用于读写配置
	 * @return 是否匹配已设置的手势密码
	 */
	public static boolean matchesSavedPattern(List<Cell> attemptedPattern,
			Context ctx) {
		final String pattern = PatternCodec.cellsDigest(attemptedPattern);
		return TextUtils.equals(pattern, getSavedPatternHash(ctx));
	}

	/**
	 * 清除保存的手势密码
	 * @param ctx
	 */
	public static void clearSavedPattern(Context ctx) {
		// After removal, reads fall back to the null default.
		PreferenceHelper.remove2("pref_key_pattern_sha1", ctx);
	}
}
