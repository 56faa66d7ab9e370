/*
 * Holds a selected date in a Calendar and shows it on two NumberPicker wheels, a 13-position month
 * wheel and a day wheel, reporting changes to an optional OnDateChangedListener. init inflates the
 * layout, applies skin colours and calls setDate with the present time. setDate pushes a date into
 * both wheels, while onValueChange moves the Calendar by wheel deltas and keeps the day wheel's
 * range and current-month flag in step.
 */
package org.veltarel.finance.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

import org.veltarel.finance.R;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 由月份和日期两个滚轮组成的日期选择控件
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private LayoutInflater inflater;
	private OnDateChangedListener listener;

	/**
	 * The date being edited; every getter reads it, and both setDate and onValueChange change it
	 * in place rather than replacing it.
	 */
	private Calendar selectedCalendar;
	/**
	 * Taken once in init and never refreshed, so "current month" means the month in which the view
	 * was built.
	 */
	private Calendar currentCalendar;

	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	public Date getDate() {
		return selectedCalendar.getTime();
	}

	private void init() {
		// Must be set before the setDate call below, which compares the selection against it.
		currentCalendar = Calendar.getInstance();
		inflater.inflate(R.layout.date_picker_layout, this, true);
		monthPicker = (NumberPicker) findViewById(R.id.month_picker);
		dayPicker = (NumberPicker) findViewById(R.id.day_picker);

		monthPicker.setOnValueChangeListener(this);
		dayPicker.setOnValueChangeListener(this);
		setPickerBackground(SkinManager.getInstance().getColor(R.color.sk_dialog_bg));
		setTextColor(SkinManager.getInstance().getColor(R.color.sk_datapicker_text));
		
		// Only when the locale country is neither CN nor TW are the month wheel's labels replaced
		// with the month_name array.
		if(!getResources().getConfiguration().locale.getCountry().equals("CN") && !getResources().getConfiguration().locale.getCountry().equals("TW")){
			String[] month = getResources().getStringArray(R.array.month_name);
			monthPicker.setDisplayedValues(month);
		}
		
		selectedCalendar = Calendar.getInstance();
		setDate(selectedCalendar.getTime());
	}

	/**
	 * 设置要显示的日期
	 */
	public DatePicker setDate(Date date) {
		selectedCalendar.setTime(date);

		// The day wheel is told whether the selection falls in the same year and month as
		// currentCalendar.
		if (selectedCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
				&& selectedCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)) {
			// 当前月份
			dayPicker.setCurMonth(true);
		} else {
			dayPicker.setCurMonth(false);
		}
		
		monthPicker.setFormatter(MonthUtils.getFormatter());
		monthPicker.setMinValue(0);
		// Positions 0 to 12 give 13 months; onValueChange treats position 12 as the current month.
		monthPicker.setMaxValue(12);
		monthPicker.setValue(MonthUtils.getMonthIndex(selectedCalendar));
		// The day wheel's upper bound follows the selected month, for example 29 for February in a
		// leap year.
		dayPicker.setMaxValue(selectedCalendar.getActualMaximum(Calendar.DATE));
		dayPicker.setValue(selectedCalendar.get(Calendar.DATE));
		return this;
	}

	@Override
	public void onValueChange(NumberPicker picker, int preVal, int newVal) {
		int deltaVal = newVal - preVal;
		if (picker == monthPicker) {
			// Position 12 jumps to the current month: with a current MONTH of 2 and a selected
			// MONTH of 10 one year earlier, the offset is 1*12 + 2 - 10 = 4.
			if (newVal == 12) {
				selectedCalendar.add(Calendar.MONTH, (currentCalendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR)) * 12
						+ currentCalendar.get(Calendar.MONTH) - selectedCalendar.get(Calendar.MONTH));
				dayPicker.setCurMonth(true);
			} else if(newVal == 0){
				// Position 0 lands on the current month one year back: current MONTH 2 and
				// selected MONTH 3 in the prior year give 0*12 + 2 - 3 = -1.
				selectedCalendar.add(Calendar.MONTH, (currentCalendar.get(Calendar.YEAR) - 1 - selectedCalendar.get(Calendar.YEAR)) * 12
						+ currentCalendar.get(Calendar.MONTH) - selectedCalendar.get(Calendar.MONTH));
				dayPicker.setCurMonth(false);
			} else {
				// Other positions shift by the wheel delta; Calendar clamps the day, so day 31
				// moved into a 30-day month becomes 30.
				selectedCalendar.add(Calendar.MONTH, deltaVal);
				dayPicker.setCurMonth(false);
			}
			int maxDay = selectedCalendar.getActualMaximum(Calendar.DATE);
			dayPicker.setMaxValue(maxDay);
		} else if (picker == dayPicker) {
			// The Calendar moves by the difference between old and new wheel values, so the change
			// is relative to the stored date.
			selectedCalendar.add(Calendar.DATE, deltaVal);
		}
		notifyDateChanged();
	}

	private void notifyDateChanged() {
		if (listener != null) {
			listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
		}
	}

	public int getYear() {
		return selectedCalendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		// Calendar.MONTH is zero-based, so one is added; listeners receive months 1 to 12.
		return selectedCalendar.get(Calendar.MONTH) + 1;
	}

	public int getDayOfMonth() {
		return selectedCalendar.get(Calendar.DATE);
	}

	@Override
	public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
		super.setSoundEffectsEnabled(soundEffectsEnabled);
		monthPicker.setSoundEffectsEnabled(soundEffectsEnabled);
		dayPicker.setSoundEffectsEnabled(soundEffectsEnabled);
	}

	public DatePicker setTextColor(int textColor) {
		monthPicker.setPickerTextColor(textColor);
		dayPicker.setPickerTextColor(textColor);
		return this;
	}

	public DatePicker setPickerBackground(int color) {
		super.setBackgroundColor(color);
		monthPicker.setPickerBackgroundColor(color);
		dayPicker.setPickerBackgroundColor(color);
		return this;
	}

	public interface OnDateChangedListener {
		public void onDateChanged(DatePicker view, int year, int month, int day);
	}
}
