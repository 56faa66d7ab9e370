/*
 * Holds the notification settings screen. Each switch writes its value to SettingData, and some
 * also call PushTagManager, while a slide-up picker sets the silence period. onCreate runs
 * initViews, initWheels and initListeners in that order, so the states loaded from storage are set
 * before any listener exists and are not written back. The master switch sets the other switches
 * from code, and skipCalPopEvent stops the calendar switch's own callback from redoing that work.
 * Silence hours pass as "HH:00~HH:00" text between SettingData, the two wheels and the push
 * settings.
 */
package org.veltarel.finance.active.me.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.veltarel.device.info.DeviceGlobals;

import java.util.HashMap;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.wheel.ArrayWheelAdapter;
import org.veltarel.finance.wheel.WheelView;

/**
 * 消息通知设置
 *
 */
public class SettingNotifyActivity extends AbstractActivity {

	private Switch popSwitch; // 服务小窗switch
	private Switch knownSwitch; // 品种通知switch
	private Switch allSwitch; // 接受推送总开关switch
	private Switch silenceSwitch; // 静默通知switch
	private Switch calPopSwitch; // 本地日历弹窗提醒

	private TextView silenceTimeText; // 静默时间text

	private TextView cancelText; // 取消显示时间段
	private TextView confirmText; // 设置显示时间段
	private WheelView startWheel;
	private WheelView endWheel;

	private LinearLayout silenceTimeLayout;
	private RelativeLayout timeSelectLayout;

	private SettingData settingData;

	// 定制静默时间段
	private String[] hours = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00",
			"07:00", "08:00", "09:00", "10:00", "11:00", "12:00",
			"13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
			"19:00", "20:00", "21:00", "22:00", "23:00"};
	/**
	 * Filled in initWheels; turns a stored time such as "07:00" back into wheel position 7, which
	 * works because hours[i] is hour i.
	 */
	private HashMap<String, Integer> hourIndex = new HashMap<>();// key：时间点；value：下标
	/**
	 * Set by the master switch just before it changes a switch from code. A set flag makes the
	 * next callback of its switch do nothing, because the master handler stores that setting
	 * itself. The silence switch callback is left to run and stores its own setting.
	 */
	private boolean skipCalPopEvent = false;// 屏蔽总开关联动触发的日历弹窗提醒监听事件
	private boolean skipSilenceEvent = false;// 屏蔽总开关联动触发的静默通知监听事件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notify);

		settingData = SettingData.getInstance(getApplicationContext());

		initViews();
		initWheels();
		initListeners();
	}

	private void initViews() {
		timeSelectLayout = (RelativeLayout) findViewById(R.id.layout_select_time);
		silenceTimeLayout = (LinearLayout) findViewById(R.id.fm_silence_time);
		LinearLayout calPopNotifyLayout = (LinearLayout) findViewById(R.id.fm_cal_pop_notify);

		// 默认不显示
		timeSelectLayout.setVisibility(View.GONE);

		View v_popMessageParent = findViewById(R.id.fm_tactics_pop_notify);
		// Every row uses the same child id fm_right_switch, so each switch is looked up inside its
		// own row view and not from the activity.
		popSwitch = (Switch) v_popMessageParent.findViewById(R.id.fm_right_switch);
		View v_knowMessageParent = findViewById(R.id.fm_known_notify);
		knownSwitch = (Switch) v_knowMessageParent.findViewById(R.id.fm_right_switch);
		View v_allMessageParent = findViewById(R.id.fm_all_notify);
		allSwitch = (Switch) v_allMessageParent.findViewById(R.id.fm_right_switch);
		View v_SilenceParent = findViewById(R.id.fm_silence);
		silenceSwitch = (Switch) v_SilenceParent.findViewById(R.id.fm_right_switch);
		View v_CalPopParent = findViewById(R.id.fm_cal_pop_notify);
		calPopSwitch = (Switch) v_CalPopParent.findViewById(R.id.fm_right_switch);

		View v_silenceTimeParent = findViewById(R.id.fm_silence_time);
		silenceTimeText = (TextView) v_silenceTimeParent.findViewById(R.id.public_fm_tv_right);

		cancelText = (TextView) findViewById(R.id.textView_cancel);
		confirmText = (TextView) findViewById(R.id.textView_confirm);

		startWheel = (WheelView) findViewById(R.id.wv_start);
		endWheel = (WheelView) findViewById(R.id.wv_end);

		// Below level 2 the row shows off whatever is stored.
		if (UserData.getInstance(getApplicationContext()).getUserBean().vip_level >= 2) {
			popSwitch.setChecked(settingData.isTacticsPopNotify());
		} else {
			popSwitch.setChecked(false);
		}
		// 日历弹窗提醒设置
		String uid = UserData.getInstance(getApplicationContext()).getUserBean().uid;
		// The calendar row is hidden when the user has no uid; its switch still takes the stored
		// value.
		calPopNotifyLayout.setVisibility((TextUtils.isEmpty(uid))? View.GONE : View.VISIBLE);
		calPopSwitch.setChecked(settingData.isCalNotify());

		knownSwitch.setChecked(settingData.isKnownNotify());
		allSwitch.setChecked(settingData.isAllNotify());

		// With the master off the sub-switches cannot be tapped, and the silence switch is not
		// loaded from storage, so it keeps the state the layout gives it.
		if (!settingData.isAllNotify()) {
			knownSwitch.setClickable(false);
			popSwitch.setClickable(false);
			silenceSwitch.setClickable(false);
		} else {
			silenceSwitch.setChecked(settingData.isSlienceModeOpen());
		}
		silenceTimeText.setText(settingData.getSlienceTime());
	}

	private void initWheels() {
		// 时间点到下标的映射
		for (int i = 0; i < hours.length; i++) {
			hourIndex.put(hours[i], i);
		}
		// Expects the text in the form the confirm button writes: "22:00~07:00" splits into
		// "22:00" and "07:00", which select wheel positions 22 and 7.
		String[] sourceTimes = settingData.getSlienceTime().split("~");

		startWheel.setAdapter(new ArrayWheelAdapter<String>(hours));
		// Cyclic, so scrolling past 23:00 wraps to 00:00.
		startWheel.setCyclic(true);
		startWheel.setVisibleItems(3);
		startWheel.setCurrentItem(hourIndex.get(sourceTimes[0]));

		endWheel.setAdapter(new ArrayWheelAdapter<String>(hours));
		endWheel.setCyclic(true);
		endWheel.setVisibleItems(3);
		endWheel.setCurrentItem(hourIndex.get(sourceTimes[1]));
	}

	private void initListeners() {
		// 返回上一页
		findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		silenceTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker();
			}
		});

		// The time row opens the picker only while silence mode is stored as on; the silence
		// switch changes this later.
		if (settingData.isSlienceModeOpen()) {
			silenceTimeLayout.setClickable(true);
		} else {
			silenceTimeLayout.setClickable(false);
		}

		// 监听switch开关，设置通知开关的改变
		popSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Below level 2 the change is set back to off and nothing is stored.
				if (UserData.getInstance(getApplicationContext()).getUserBean().vip_level >= 2) {
					settingData.setTacticsPopNotify(isChecked);
				} else {
					popSwitch.setChecked(false);
					AppUtils.showShortToast(SettingNotifyActivity.this, "此功能仅限银牌及以上会员");
				}
			}
		});

		calPopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheckedOpt) {
				// 跳过由总开关联动触发的一次回调
				if (skipCalPopEvent) {
					// Clearing the flag here means only one callback is skipped; the master
					// handler stores the calendar setting itself.
					skipCalPopEvent = false;
				} else {
					// -1 表示当前无网络
					if(DeviceGlobals.networkType == -1) {
						AppUtils.showShortToast(getApplicationContext(), "网络连接失败，请检查网络是否已经连接");
						// With no network the switch is flipped back and the stored setting is
						// left as it was.
						calPopSwitch.setChecked(!isCheckedOpt);
					} else {
						// Storage and the PushTagManager calendar call change together, so both
						// sides agree.
						settingData.setCalNotify(isCheckedOpt);
						if (isCheckedOpt) {
							PushTagManager.enableImportCalendar(getApplicationContext());// 开启日历弹窗通知
						} else {
							PushTagManager.disableImportCalendar(getApplicationContext());
						}
					}
				}
			}
		});

		knownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingData.setKnownNotify(isChecked);
			}
		});

		silenceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (skipSilenceEvent) {
					skipSilenceEvent = false;
				} else {
					settingData.setSlienceModeOpen(isChecked);
					if (!isChecked) {
						// Turning silence off clears the push silence window with all zeros and
						// locks the time row.
						PushTagManager.setSilenceTime(getApplicationContext(), 0, 0, 0, 0);
						silenceTimeLayout.setClickable(false);
					} else {
						silenceTimeLayout.setClickable(true);

						// 获得时分
						String hourPickerString = hours[startWheel.getCurrentItem()];
						String hourPickerString1 = hours[endWheel.getCurrentItem()];

						// The hour is the text before ':'; wheels at 22 and 7 give "22" and "07"
						// for NumberUtils.parseHour. It reads the wheels' positions, not the
						// stored text, and minutes are always 0.
						int startHour = NumberUtils.parseHour(hourPickerString.substring(0, hourPickerString.indexOf(":")));
						int endHour = NumberUtils.parseHour(hourPickerString1.substring(0, hourPickerString1.indexOf(":")));
						PushTagManager.setSilenceTime(getApplicationContext(), startHour, 0, endHour, 0);
					}
				}
			}
		});

		allSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 屏蔽联动触发的监听事件，下面会单独处理
				skipCalPopEvent = true;

				settingData.setAllNotify(isChecked);

				if (isChecked) {
					knownSwitch.setClickable(true);
					// This setChecked also fires knownSwitch's listener, which stores the same
					// value as the next line.
					knownSwitch.setChecked(true);
					settingData.setKnownNotify(true);

					popSwitch.setClickable(true);
					// 日历弹窗提醒
					calPopSwitch.setClickable(true);
					// Covered by skipCalPopEvent, so the network check is skipped; the value is
					// stored on the next line and the calendar is enabled by the delayed task.
					calPopSwitch.setChecked(true);
					settingData.setCalNotify(true);

					silenceSwitch.setClickable(true);
					// Fires the silence switch's listener, which stores silence mode as on and
					// sends the current wheel hours to PushTagManager.
					silenceSwitch.setChecked(true);

					if (UserData.getInstance(getApplicationContext()).getUserBean().vip_level >= 2) {
						popSwitch.setChecked(true);
						settingData.setTacticsPopNotify(true);
					} else {
						// Below level 2 the tactics switch stays off and its stored value is not
						// touched.
						popSwitch.setChecked(false);
					}

					// resumePush runs first; the calendar task is queued on mHandler to run 50 ms
					// later, and only for users with a uid.
					PushTagManager.resumePush(getApplicationContext());// 开启push

					String uid = UserData.getInstance(getApplicationContext()).getUserBean().uid;
					if(!TextUtils.isEmpty(uid)) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								PushTagManager.enableImportCalendar(getApplicationContext());// 开启日历弹窗通知
							}
						}, 50);
					}

				} else {
					knownSwitch.setChecked(false);
					knownSwitch.setClickable(false);
					settingData.setKnownNotify(false);

					popSwitch.setChecked(false);
					popSwitch.setClickable(false);

					// 日历弹窗提醒
					calPopSwitch.setChecked(false);
					calPopSwitch.setClickable(false);
					settingData.setCalNotify(false);

					// Fires the silence listener too, which stores silence as off and clears the
					// push window.
					silenceSwitch.setChecked(false);
					silenceSwitch.setClickable(false);

					if (UserData.getInstance(getApplicationContext()).getUserBean().vip_level >= 2) {
						settingData.setTacticsPopNotify(false);
					}

					// The off branch makes no calendar call of its own; stopPush follows once
					// every setting is stored.
					PushTagManager.stopPush(getApplicationContext());//关闭push服务
				}

			}
		});

		findViewById(R.id.rootlayout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the root while the picker is open only closes it; returning
				// true consumes it at the root.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (timeSelectLayout.getVisibility() == View.VISIBLE) {
						hideTimePicker();
						return true;
					}
				}
				return false;
			}
		});

		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the form initWheels parses: positions 22 and 7 give "22:00~07:00", which
				// is stored, shown and applied to push.
				String timeText = hours[startWheel.getCurrentItem()] + "~"
						+ hours[endWheel.getCurrentItem()];
				settingData.setSlienceTime(timeText);
				silenceTimeText.setText(timeText);

				// 获得时分
				String hourPickerString = hours[startWheel.getCurrentItem()];
				String hourPickerString1 = hours[endWheel.getCurrentItem()];

				int startHour = NumberUtils.parseHour(hourPickerString.substring(0, hourPickerString.indexOf(":")));
				int endHour = NumberUtils.parseHour(hourPickerString1.substring(0, hourPickerString1.indexOf(":")));
				PushTagManager.setSilenceTime(getApplicationContext(), startHour, 0, endHour, 0);

				hideTimePicker();
			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel keeps the stored time, but the wheels stay where the user left them, and
				// the silence switch reads those positions if it is turned on later.
				hideTimePicker();
			}
		});

	}

	/**
	 * 显示时间选择layout
	 */
	private void showTimePicker() {
		// Returns early so a second tap on the time row does not replay the slide-in.
		if (timeSelectLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		// Made visible before the animation starts, because a GONE view would not show it.
		timeSelectLayout.setVisibility(View.VISIBLE);
		Animation translateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
		timeSelectLayout.startAnimation(translateAnimation);
	}

	/**
	 * 隐藏时间选择layout
	 */
	private void hideTimePicker() {
		// Already hidden, so there is nothing to animate.
		if (timeSelectLayout.getVisibility() == View.GONE) {
			return;
		}
		Animation translateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes only after the slide-out ends, so the panel stays drawn while
				// it moves away.
				timeSelectLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		timeSelectLayout.startAnimation(translateAnimation);
	}

}
