/*
 * Number entry field with minus and plus buttons for an order value. A tap steps the value once
 * through increase or decrease. A long press starts MessageHandler, which repeats the step every
 * 50 ms until onTouch sees the finger lift or the gesture cancel. Typed text passes
 * DecimalInputFilter, which limits decimals to scale, and then the TextWatcher, which restores the
 * previous text when isValidInput rejects it. The buttons and the validation act only while
 * hasEntrust is true; otherwise a toast asks for the value named by entrustName.
 */
package org.veltarel.finance.simulation.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

/**
 * 下单时候输入框
 */
@Deprecated
public class SLTradeRangeView extends RelativeLayout implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	// 视图
	private TextView reduceView, addView;
	private EditText inputEdit;
	// 委托名称，用于输入提示
	private String entrustName = "";
	// 默认值
	private String defaultValue = "0";
	// 步长
	private String stepValue = "";
	/**
	 * A single filter instance, created in setupInput and installed on the field in bindListeners.
	 */
	private DecimalInputFilter inputFilter;
	// 如果有委托，才能按下增减按钮
	private boolean hasEntrust;
	// 消息
	private MessageHandler handler;
	// 监听
	private TextChangeListener textChangeListener;
	/**
	 * Told about every touch on the two buttons and on the input field.
	 */
	private FocusChangeListener focusChangeListener;
	// 小数位数
	private int scale;
	// 空的回调
	private EmptyClickCallback emptyClickCallback;

	private Context mContext;

	public SLTradeRangeView(Context context) {
		super(context);
		setup(context);
	}

	public SLTradeRangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradeRangeView);
		// Index 1 of the styleable supplies the hint and the name used in toasts. It is null when
		// the attribute is absent.
		entrustName = typedArray.getString(1);
		// The TypedArray must be recycled once it has been read.
		typedArray.recycle();

		setup(context);
	}

	/**
	 * The order matters: the views must exist before setupInput sets the hint, and the filter
	 * created there must exist before bindListeners installs it.
	 */
	private void setup(Context context) {
		mContext = context;
		inflateViews(context);
		setupInput(context);
		bindListeners(context);
	}

	/**
	 * 初始化视图
	 */
	private void inflateViews(Context context) {
		// 初始化视图
		View contentView = LayoutInflater.from(context).inflate(R.layout.m_trade_range_view, null);
		// 初始化字体
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf");
		// 减
		reduceView = (TextView) contentView.findViewById(R.id.m_trade_tv_reduce);
		// The minus and plus signs are glyphs from the asset font, set as the views' text.
		reduceView.setTypeface(typeface);
		reduceView.setText(getResources().getString(R.string.icon_deal_reduce));
		// 增
		addView = (TextView) contentView.findViewById(R.id.m_trade_tv_add);
		addView.setTypeface(typeface);
		addView.setText(getResources().getString(R.string.icon_deal_add));
		// 输入框
		inputEdit = (EditText) contentView.findViewById(R.id.m_trade_et_input);
		// 添加视图
		addView(contentView);
	}

	/**
	 * 输入框设置
	 */
	private void setupInput(Context context) {
		// The handler binds to the constructing thread's looper, which then runs the long-press
		// repetition.
		handler = new MessageHandler(this);
		if (!TextUtils.isEmpty(entrustName)) {
			inputEdit.setHint(entrustName);
			inputEdit.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
		}
		inputFilter = new DecimalInputFilter();
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners(Context context) {
		addView.setOnClickListener(this);
		addView.setOnLongClickListener(this);
		addView.setOnTouchListener(this);
		reduceView.setOnClickListener(this);
		reduceView.setOnLongClickListener(this);
		reduceView.setOnTouchListener(this);
		inputEdit.addTextChangedListener(new TextWatcher() {
			// Holds the text from before each change so that an invalid edit can be undone in
			// onTextChanged.
			String temp = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When the new text fails isValidInput, it is replaced by temp. setInputText
				// re-enters this watcher with the old text.
				if (hasEntrust && !isValidInput(s.toString(), scale)) {
					setInputText(temp);
					// When nothing was inserted, the cursor goes to the count of removed
					// characters; otherwise it goes to where the rejected insertion began.
					if (count == 0) {
						inputEdit.setSelection(before);
					} else {
						inputEdit.setSelection(start);
					}
				}
				// 回调
				if (textChangeListener != null) {
					textChangeListener.onInputChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The filter runs before the text changes and the watcher after it. Input is therefore
		// first cut to scale decimals and then checked as a whole.
		inputEdit.setFilters(new InputFilter[]{inputFilter});
		/**
		 * 输入框点击
		 */
		inputEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (focusChangeListener != null) {
					focusChangeListener.onViewTouch(v, event);
				}
				// Returning false keeps the field's own touch handling, such as focus and cursor
				// placement.
				return false;
			}
		});
	}

	/**
	 * 设置输入框文本
	 */
	public void setInputText(String inputText) {
		if (inputEdit != null) {
			inputEdit.setText(inputText);
			moveCursorToEnd();
		}
	}

	/**
	 * 数据格式验证
	 *
	 * @param input          输入值
	 * @param decimalPlaces 小数位数
	 */
	public boolean isValidInput(String input, int decimalPlaces) {

		String regex;

		// With decimals, the accepted forms are empty text, "0", "0." with up to decimalPlaces
		// digits, a number without a leading zero with an optional dot and up to decimalPlaces
		// digits, and a bare dot with digits. With 2 places, "12.34" and ".5" pass, while "12.345"
		// and "012" fail.
		if (decimalPlaces > 0) {
			// 0
			// 0.00
			// //123.asd 过滤
			regex = "^(0?)||(0\\.(\\d{0," + decimalPlaces + "}))||([1-9]\\d*\\.?\\d{0,"
					+ decimalPlaces + "})||(\\.(\\d{0," + decimalPlaces + "}))$";
		} else {
			// Without decimals, only empty text, a single "0", or an integer without a leading
			// zero passes; "012" and "1." fail.
			regex = "^(0?)||([1-9]\\d*)$";
		}

		return input.matches(regex);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.m_trade_tv_reduce) {
			if (!hasEntrust) {
				// Without an entrusted value, a tap only shows a toast naming the entrust field.
				AppUtils.showShortToast(mContext.getApplicationContext(), "请输入委托" + entrustName);
				return;
			} else {
				decrease();
			}
		}
		if (v.getId() == R.id.m_trade_tv_add) {
			if (!hasEntrust) {
				AppUtils.showShortToast(mContext.getApplicationContext(), "请输入委托" + entrustName);
				return;
			} else {
				increase();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.m_trade_tv_reduce) {
			if (!hasEntrust) {
				AppUtils.showShortToast(mContext.getApplicationContext(), "请输入委托" + entrustName);
			} else {
				// Message 1 repeats decrease and message 0 repeats increase. The first step runs
				// as soon as the handler picks the message up.
				handler.sendEmptyMessage(1);
			}
		}
		if (v.getId() == R.id.m_trade_tv_add) {
			if (!hasEntrust) {
				AppUtils.showShortToast(mContext.getApplicationContext(), "请输入委托" + entrustName);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
		// Returning true consumes the long press, so no extra click fires when the finger lifts.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (focusChangeListener != null) {
			focusChangeListener.onViewTouch(v, event);
		}

		// Lifting or cancelling stops only the repetition for the button that was touched.
		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == R.id.m_trade_tv_add) {
				if (handler != null) {
					handler.removeMessages(0);
				}
			}
			if (v.getId() == R.id.m_trade_tv_reduce) {
				if (handler != null) {
					handler.removeMessages(1);
				}

			}
		}
		// Passes the event on to the button so that its click and long-click detection still work.
		return v.onTouchEvent(event);
	}

	/**
	 * 输入框移动光标
	 */
	private void moveCursorToEnd() {
		if (inputEdit != null && !TextUtils.isEmpty(getInputText())) {
			inputEdit.setSelection(getInputText().length());
		}
	}

	/**
	 * 输入框文本
	 */
	public String getInputText() {
		if (inputEdit != null) {
			return inputEdit.getText().toString().trim();
		}
		// Without an input field the value reads as "0".
		return "0";
	}

	/**
	 * 增加
	 */
	private void increase() {
		// An empty field is filled from the callback when one is set, and from defaultValue
		// otherwise.
		if (TextUtils.isEmpty(getInputText())) {
			if (emptyClickCallback != null) {
				setInputText(emptyClickCallback.getEmptyText());
			} else {
				setInputText(defaultValue);
			}
		} else {
			// Adds stepValue to the current value and passes the sum with scale to
			// RequestSigner.formatDecimal. For example, 1.20 plus a step of 0.01 gives 1.21.
			setInputText(RequestSigner.formatDecimal(NumberUtils.add(NumberUtils.toDouble(getInputText()),
					NumberUtils.toDouble(stepValue)), scale, false));
		}
		moveCursorToEnd();
	}

	/**
	 * 减少
	 */
	private void decrease() {
		// An empty field is filled only from the callback. Unlike increase, there is no fallback
		// to defaultValue.
		if (TextUtils.isEmpty(getInputText())) {
			if (emptyClickCallback != null) {
				setInputText(emptyClickCallback.getEmptyText());
				// 移动光标
				moveCursorToEnd();
			}
			return;
		}
		// Values at or below defaultValue ("0") are not decreased any further.
		if (NumberUtils.toDouble(getInputText()) <= NumberUtils.toDouble(defaultValue)) {
			return;
		}
		setInputText(RequestSigner.formatDecimal(NumberUtils.subtract(NumberUtils.toDouble(getInputText()),
				NumberUtils.toDouble(stepValue)), scale, false));
		moveCursorToEnd();
	}

	/**
	 * 关联输入框
	 */
	public void setOnTextChange(TextChangeListener listener) {
		textChangeListener = listener;
	}

	/**
	 * 设置触摸监听
	 */
	public void setOnFocusChange(FocusChangeListener listener) {
		focusChangeListener = listener;
	}

	/**
	 * 设置hint值
	 */
	public void setInputHint(String strentustName) {
		inputEdit.setHint(strentustName);
	}

	/**
	 * 设置输入为空时的取值回调
	 */
	public void setEmptyClickCallBack(EmptyClickCallback emptyClick) {
		emptyClickCallback = emptyClick;
	}

	/**
	 * 空的时候去取值
	 */
	public interface EmptyClickCallback {
		String getEmptyText();
	}

	/**
	 * 自定义消息
	 */
	class MessageHandler extends Handler {
		/**
		 * A weak reference, so queued messages do not keep the view reachable.
		 */
		WeakReference<SLTradeRangeView> viewWeakReference;

		public MessageHandler(SLTradeRangeView tradeRangeView) {
			viewWeakReference = new WeakReference<SLTradeRangeView>(tradeRangeView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			SLTradeRangeView slTradeRangeView = viewWeakReference.get();
			// Stops the loop when the view was collected or its activity is finishing; no further
			// message is queued then.
			if (slTradeRangeView == null || slTradeRangeView.mContext == null
					|| (slTradeRangeView.mContext instanceof Activity
					&& ((Activity) slTradeRangeView.mContext).isFinishing())) {
				return;
			}

			if (slTradeRangeView.handler == null) {
				return;
			}

			switch (msg.what) {
				case 0:
					slTradeRangeView.increase();
					break;
				case 1:
					slTradeRangeView.decrease();
					break;
				default:
					break;
			}
			// 发给自己的，然后不断刷新(实现输入框的增减逻辑)
			slTradeRangeView.handler.sendEmptyMessageDelayed(msg.what, 50);
		}
	}

	/**
	 * 输入框监听
	 */
	public interface TextChangeListener {
		void onInputChanged(CharSequence s, int start, int before, int count);
	}

	/**
	 * 触摸事件
	 */
	public interface FocusChangeListener {
		void onViewTouch(View view, MotionEvent motionEvent);
	}

	/**
	 * 内部类用来进行输入框的限制
	 */
	class DecimalInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// An empty source is a deletion; returning null accepts it unchanged.
			if ("".equals(source.toString())) {
				return null;
			}
			// With no decimals allowed, a typed dot is dropped.
			if (scale <= 0 && TextUtils.equals(source, ".")) {
				return "";
			}
			// A dot typed into an empty field becomes "0.".
			if (TextUtils.isEmpty(dest) && scale > 0 && TextUtils.equals(source, ".")) {
				return "0.";
			}
			String dValue = dest.toString();
			// The -1 limit keeps a trailing empty part, so "1." splits into two pieces and counts
			// as having a dot.
			String[] splitArray = dValue.split("\\.", -1);

			if (splitArray.length > 1) {
				// Only insertions after the dot are limited.
				if (dstart > dValue.indexOf(".")) {
					String dotValue = splitArray[1];
					// diff is the number of decimal digits still free. For scale 2, dest "1.2" and
					// "34" typed at the end, diff = 2 - 1 + 0 = 1, so only "3" is kept and the
					// text becomes "1.23".
					int diff = scale - dotValue.length() + (dend - dstart);
					if (diff <= 0) {
						return "";
					}
					if (end - start > diff) {
						try {
							// Longer input is cut to the digits that still fit.
							return source.subSequence(start, start + diff);
						} catch (Exception e) {
							return "";
						}
					}
				}
			}
			return source;
		}
	}
}
