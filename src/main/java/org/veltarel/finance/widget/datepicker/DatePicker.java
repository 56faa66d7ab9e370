/*
 * Builds a two-wheel date chooser from a month wheel and a day wheel, keeping the chosen date in
 * one Calendar. setDate writes that Calendar and positions both wheels from it. Scrolling a wheel
 * comes back through onValueChanged, which moves the Calendar by the wheel's step, resizes the day
 * wheel to the month's length and then tells the OnDateChangedListener. The month wheel spans
 * positions 0 to 12 with labels from MonthUtils. The day wheel is told whether the shown month is
 * today's month.
 */
package org.veltarel.finance.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.middleware.R;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangedListener {

	private LayoutInflater inflater;
	private NumberPicker monthPicker, dayPicker;
	private Calendar calendar;
	/**
	 * Captured once in init; setDate's current-month test and both month-wheel ends use this
	 * moment, not the time of the later call.
	 */
	private Calendar today;

	private OnDateChangedListener listener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}
	
	public Date getDate(){
		return calendar.getTime();
	}

	private void init() {
		today = Calendar.getInstance();

		inflater.inflate(R.layout.public_date_picker_layout, this, true);

		monthPicker = (NumberPicker) findViewById(R.id.month_picker);
		dayPicker = (NumberPicker) findViewById(R.id.day_picker);

		monthPicker.setOnValueChangedListener(this);
		dayPicker.setOnValueChangedListener(this);

		// 背景
		setPickerBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_dialog_bg));
		setTextColor(SkinManager.getInstance().getColor(R.color.sk_datapicker_text));
		
		if (!this.getResources().getConfiguration().locale.getCountry().equals("CN") 
				&& !this.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			String[] monthName = this.getResources().getStringArray(R.array.month_name);
			monthPicker.setDisplayValues(monthName);
		}
		
		// Runs last because setDate needs both wheels bound and calendar set; it also sets the
		// month wheel's labels, range and position.
		calendar = Calendar.getInstance();
		setDate(calendar.getTime());
	}

	/**
	 * Clears hour, minute and second to zero while milliseconds are kept, then positions both
	 * wheels; returns this for chaining.
	 */
	public DatePicker setDate(Date date) {
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		// With isCurrentMonth on, the day wheel draws today's day as 今日 instead of a number.
		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
			dayPicker.setCurMonth(true);
		} else {
			dayPicker.setCurMonth(false);
		}

		monthPicker.setDisplayValues(MonthUtils.getRecentMonths());
		// Start is set before end and current so the month offset is clamped against the final 0
		// to 12 range.
		monthPicker.setStartNumber(0);
		monthPicker.setEndNumber(12);
		monthPicker.setCurrentNumber(MonthUtils.getMonthOffset(calendar));

		// End must be set before current: against the old end, day 31 arriving from a 28-day month
		// would be clamped to 28.
		dayPicker.setEndNumber(calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		dayPicker.setCurrentNumber(calendar.get(Calendar.DAY_OF_MONTH));

		return this;
	}

	@Override
	public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
		// Step between the wheel's old and new numbers, e.g. month wheel 5 to 7 gives +2 months,
		// day wheel 20 to 18 gives −2 days.
		int offset = newVal - oldVal;

		if (picker == monthPicker) {
			// The ends of the month wheel set the month absolutely: 12 is today's month and 0 is
			// the same month one year earlier. If the kept day is past the month's length, it is
			// clamped to the month's last day, so day 31 in a 30-day month becomes the 30th.
			int keptDay = calendar.get(Calendar.DAY_OF_MONTH);
			if (newVal == 12) {
				calendar.set(today.get(Calendar.YEAR),
						today.get(Calendar.MONTH),
						1);
				calendar.set(Calendar.DAY_OF_MONTH, Math.min(keptDay,
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
				dayPicker.setCurMonth(true);
			} else if (newVal == 0) {
				calendar.set(today.get(Calendar.YEAR) - 1,
						today.get(Calendar.MONTH),
						1);
				calendar.set(Calendar.DAY_OF_MONTH, Math.min(keptDay,
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
				dayPicker.setCurMonth(false);
			} else {
				// Calendar.add pins the day to the new month's last day when it would overflow, so
				// day 31 moved into a 30-day month becomes day 30.
				calendar.add(Calendar.MONTH, offset);
				dayPicker.setCurMonth(false);
			}

			// Setting the end also clamps the day wheel's current value to it, keeping the wheel
			// in step with the Calendar.
			int endDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			dayPicker.setEndNumber(endDay);
		} else if (picker == dayPicker) {
			// Moves the Calendar by the wheel step in days.
			calendar.add(Calendar.DAY_OF_MONTH, offset);
		}

		// Fires for changes from either wheel, passing the 1-based month from getMonth.
		notifyDateChanged();
	}

	private void notifyDateChanged() {
		if (null != listener) {
			listener.onDateChanged(this, getYear(), getMonth(),
					getDayOfMonth());
		}
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		// Calendar months are 0-based; adding 1 gives 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDayOfMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Forwarded so each wheel's soundEnabled flag follows this view.
	 */
	@Override
	public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
		super.setSoundEffectsEnabled(soundEffectsEnabled);
		monthPicker.setSoundEffectsEnabled(soundEffectsEnabled);
		dayPicker.setSoundEffectsEnabled(soundEffectsEnabled);
	}

	public DatePicker setTextColor(int color) {
		monthPicker.setTextColor(color);
		dayPicker.setTextColor(color);
		return this;
	}

	/**
	 * Colors this container and both wheels; each wheel also rebuilds its fade gradients from the
	 * color.
	 */
	public DatePicker setPickerBackgroundColor(int color) {
		super.setBackgroundColor(color);
		monthPicker.setPickerBackgroundColor(color);
		dayPicker.setPickerBackgroundColor(color);
		return this;
	}

	public interface OnDateChangedListener {
		
		/**
		 * monthOfYear arrives 1-based, as returned by getMonth.
		 */
		void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth);
	}
}
