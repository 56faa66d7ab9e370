/*
 * A TextView that shortens its text to fit its width by keeping a head and a tail, each up to half
 * the width, and marking the cut with dots. setText saves the last text set from outside in
 * fullText. onSizeChanged ellipsizes that saved text and raises the shortening flag, so its own
 * setText call does not overwrite fullText.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import org.veltarel.easyUI.R;

public class EndTextView extends TextView {

	public EndTextView(Context context) {
		this(context, null);
	}

	public EndTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EndTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.m_im_underlinedTextView, defStyle, 0);
		a.recycle();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		if (!shortening) {
			fullText = getText();
		}
	}

	private CharSequence fullText;
	private boolean shortening;

	/**
	 * Width in pixels from the last size change; the head and the tail may each use up to maxWidth
	 * / 2.
	 */
	int maxWidth;

	// 文字超出宽度时，保留首尾两段，并在最后一个点号前用省略点替换
	String ellipsize(String raw) {
		// Widths are measured one character at a time with the view's paint. If the head never
		// exceeds half the width, or the tail loop reaches the head before exceeding it, raw is
		// returned unchanged.
		boolean one = false;
		float textWidth = 0;
		float endTextWidth = 0;
		String l = "";
		int i = 0;
		for (; i < raw.length(); i++) {
			char c = raw.charAt(i);
			String t = "" + c;
			float lineTextWidth = getPaint().measureText(t);
			textWidth += lineTextWidth;
			if (textWidth <= maxWidth / 2f) {
			} else {
				l = raw.substring(0, i);
				break;
			}
		}
		int k = i;
		for (int j = raw.length() - 1; j > k; j--) {
			char c = raw.charAt(j);
			String t = "" + c;
			float lineTextWidth = getPaint().measureText(t);
			endTextWidth += lineTextWidth;
			if (endTextWidth <= maxWidth / 2f) {
			} else {
				one = true;
				l += raw.substring(j + 1);
				break;
			}
		}
		// The three characters before the position just after the last "." in the joined text (or
		// before its end, if there is no ".") become dots. Example: "abcdefxyz.pdf" becomes
		// "abcdefx...pdf", and "abcdefgh" becomes "abcde...".
		if (one) {
			StringBuilder stringBuilder = new StringBuilder();
			int dot = l.length();
			if (l.contains(".")) {
				dot = l.lastIndexOf(".") + 1;
			}
			for (i = 0; i < l.length(); i++) {
				char c = l.charAt(i);
				if (i > dot - 4 && i < dot) {
					stringBuilder.append(".");
				} else {
					stringBuilder.append(c);
				}
			}
			return stringBuilder.toString();
		}
		return raw;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maxWidth = w;
		try {
			// Runs on every size change using the full text last set from outside.
			shortening = true;
			setText(ellipsize(fullText.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing the flag in finally keeps later outside setText calls recorded, even if
			// ellipsizing throws.
			shortening = false;
		}
	}
}
