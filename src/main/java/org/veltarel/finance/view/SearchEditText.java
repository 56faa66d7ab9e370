/*
 * Edit text with a clear icon at its right end, shown only while the field is focused and not
 * empty; a tap on the icon clears the text. The view registers itself as its own touch, focus and
 * text listener. The overridden setters store outside listeners instead, and the view forwards
 * events to them. An optional listener is told whenever an edit leaves the text empty.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.veltarel.finance.R;

@Deprecated
public class SearchEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

	//清除输入内容ICon
	private Drawable clearIcon;

	private OnFocusChangeListener focusListener;

	private OnTouchListener touchListener;

	public interface OnTextEmptyListener {
		void onTextEmpty();
	}

	private OnTextEmptyListener emptyListener;
	public SearchEditText(Context context) {
		super(context);
		init(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化清除图标并注册监听
	 */
	private void init(Context context) {
		clearIcon = ContextCompat.getDrawable(context, R.drawable.search_ic_close);
		// Bounds must be set by hand because setCompoundDrawables draws each drawable with its
		// existing bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);

		// super is called because the overrides below only store the listener.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		if (clearIcon == null) {
			return;
		}
		clearIcon.setVisible(visible, false);
		Drawable[] compoundDrawables = getCompoundDrawables();
		// Only the right slot changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? clearIcon : null, compoundDrawables[3]);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		this.focusListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		this.touchListener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		// Hit test on x only, e.g. width 600, right padding 20 and a 48 px icon mean x above 532.
		// Every event in that strip is consumed, and the text clears on ACTION_UP.
		if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setError(null);
				// This fires onTextChanged, which, if the view is focusable, hides the icon and
				// notifies the empty listener.
				this.setText("");
			}
			return true;
		} else {
			return this.touchListener != null && this.touchListener.onTouch(v, event);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		if (this.focusListener != null) {
			this.focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-focusable fields skip both the icon update and the empty callback.
		if (isFocusable()) {
			setClearIconVisible(hasFocus() && s.length() > 0);
			if (emptyListener != null) {
				if (s.length() <= 0) {
					emptyListener.onTextEmpty();
				}
			}
		}
	}

	public void setOnTextEmptyListener(OnTextEmptyListener onTextEmptyListener){
		this.emptyListener = onTextEmptyListener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
