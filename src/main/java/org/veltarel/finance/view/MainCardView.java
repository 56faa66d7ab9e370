/*
 * Card that shows one finance calendar event. setUI binds the event model, and for dataType 0 it
 * also requests indicator history over the network. The response switches the card between
 * loading, chart, no-history and network-error states. A Timer task ticks once per second and
 * posts to a Handler, which updates the countdown on the handler's thread until the event time
 * passes. Long-pressing opens a delete menu that updates the cached app tips and preferences,
 * removes the reminder, and posts CalendarRefreshEvent. calendarModule, the timer pair and dialog
 * are shared by these paths, so setUI must run before the click listeners can act.
 */
package org.veltarel.finance.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import com.veltarel.calendar.widget.CustomCountDownView;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.bean.AppTipsBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.event.CalendarRefreshEvent;
import org.veltarel.finance.trade.modules.CalendarIndicatorModule;
import org.veltarel.finance.trade.modules.FinanceCalendarModule;
import org.veltarel.finance.trade.widget.CalendarChartView;
import org.veltarel.finance.util.RequestSigner;
import de.greenrobot.event.EventBus;

public class MainCardView extends RelativeLayout {

	public RelativeLayout parentLayout ;
	private String title ;
	public ImageView countryFlag;
	private TextView descEventText ;
	public RelativeLayout descLayout ;
	public TextView calendarTimeText;
	public CustomCountDownView countDownView ;
	public ImageView starImage1;
	public ImageView starImage2;
	public ImageView starImage3;
	public ImageView starImage4;
	public ImageView starImage5;
	public TextView affectText;
	public TextView eventText;
	public TextView lastValueText;
	public TextView forecastValueText;
	public TextView resultValueText;

	private TextView effectLeftText ;
	private TextView effectRightText ;

	//index
	public RelativeLayout indexLayout;

	private CalendarChartView chart;
	public RelativeLayout topLayout ;

	/** The card's WeChat share button; shown only for a calendar that can be shared. */
	private View shareView;

	//loading 
	public RelativeLayout loadingLayout ;
	public TextView networkErrorText ;

	/**
	 * Set by setUI and read later by the click listeners and the retry request.
	 */
	public FinanceCalendarModule calendarModule ;
	/**
	 * refreshTimer and refreshTask are created together in startCountDown. Both are null when no
	 * countdown runs, and are cleared by stopCountDown or by handler message 1.
	 */
	private Timer refreshTimer = null;
	private TimerTask refreshTask = null ;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view, so
	 * timer-thread messages are handled there.
	 */
	private CountDownHandler handler = new CountDownHandler();
	private Gson gson;
	private Preferences prefs ;
	private Context context ;
	
	public MainCardView(Context context) {
		super(context);
		this.context = context ;
		initViews(context);
	}

	public MainCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		initViews(context);
	}

	public MainCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context ;
		initViews(context);
	}

	private void initViews(Context context){
		View view = inflate(context, R.layout.view_main_card, this);
		countryFlag = (ImageView) view.findViewById(R.id.imageView_country);
		descEventText = (TextView) view.findViewById(R.id.tv_desc_event) ;
		descLayout = (RelativeLayout) view.findViewById(R.id.rl_desc) ;
		calendarTimeText = (TextView) view.findViewById(R.id.tv_calendar_time);
		countDownView = (CustomCountDownView) view.findViewById(R.id.customCountDownView);
		starImage1 = (ImageView) view.findViewById(R.id.iv_star1);
		starImage2 = (ImageView) view.findViewById(R.id.iv_star2);
		starImage3 = (ImageView) view.findViewById(R.id.iv_star3);
		starImage4 = (ImageView) view.findViewById(R.id.iv_star4);
		starImage5 = (ImageView) view.findViewById(R.id.iv_star5);
		affectText = (TextView) view.findViewById(R.id.textView_event_affect);
		eventText = (TextView) view.findViewById(R.id.tv_calendar_event);
		lastValueText = (TextView) view.findViewById(R.id.tv_calendar_lastValue);
		forecastValueText = (TextView) view.findViewById(R.id.tv_calendar_forecastValue);
		resultValueText = (TextView) view.findViewById(R.id.tv_calendar_resultValue);

		indexLayout = (RelativeLayout) view.findViewById(R.id.layout_index);
		effectLeftText = (TextView) view.findViewById(R.id.tv_effect_left) ;
		effectRightText = (TextView) view.findViewById(R.id.tv_effect_right) ;
		chart = (CalendarChartView) view.findViewById(R.id.calendar_chart);
		// Must follow the chart lookup, because applyChartColors dereferences chart.
		applyChartColors();
		topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);

		//index loading
		loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading);
		networkErrorText = (TextView) view.findViewById(R.id.tv_network_failure);

		this.parentLayout = (RelativeLayout) view.findViewById(R.id.parent) ;
		shareView = view.findViewById(R.id.iv_share);
		// prefs and gson are used only by the delete paths.
		prefs = Preferences.getInstance(context) ;
		gson = GsonHolder.getGson() ;
	}

	/**
	 * Sets day and night color pairs on the chart for forecast, circle, result, highlight,
	 * selection line, grid and text. The day text color comes from SkinManager and the day grid
	 * color from a resource, so those two follow the current skin.
	 */
	public void applyChartColors() {
		chart.setForcastColorDay(Color.parseColor("#EF9663"));
		chart.setForcastColorNight(Color.parseColor("#C67E58"));
		chart.setCircleColorDay(Color.parseColor("#EB6F28"));
		chart.setCircleColorNight(Color.parseColor("#F08249"));
		chart.setResultColorDay(Color.parseColor("#9298D5"));
		chart.setResultColorNight(Color.parseColor("#676DA0"));
		chart.setResultHightColorDay(Color.parseColor("#666FC4"));
		chart.setResultHightColorNight(Color.parseColor("#828DE9"));
		chart.setChooseLineDay(Color.parseColor("#7c838a"));
		chart.setChooseLineNight(Color.parseColor("#7DFFFFFF"));

		chart.setResultColorDayDown(Color.parseColor("#9298D5"));
		chart.setResultColorNightDown(Color.parseColor("#676DA0"));
		chart.setResultHightDayDown(Color.parseColor("#666FC4"));
		chart.setResultHightNightDown(Color.parseColor("#828DE9"));

		chart.setGrideColorDay(getResources().getColor(R.color.sk_card_line));
		chart.setGrideColorNight(Color.parseColor("#282d3b"));
		chart.setTextColorDay(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text));
		chart.setTextColorNight(Color.parseColor("#7e878e"));
	}

	public void setShareVisible(boolean visible) {
		// The null check covers layouts that have no share button.
		if (shareView != null) {
			shareView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** A tap on the share button goes to the listener. */
	public void setWxShareListener(View.OnClickListener listener) {
		if (shareView != null) {
			shareView.setOnClickListener(listener);
		}
	}

	public String getMainCardTitle(){
		return this.title ;
	}

	/**
	 * A null model is ignored, so the card keeps its previous content. For a dataType other than
	 * 0, the chart area and index block are hidden and no request is sent.
	 */
	public void setUI(FinanceCalendarModule f_model) {

		if (f_model != null) {
			calendarModule = f_model ;
			descEventText.setText(f_model.event);
			chart.setCalendarId(f_model.id);
			if(f_model.dataType==0){
				loadIndicatorData(f_model.event,f_model.country);
			}else{
				hideAll();
			}
			// No separator goes between month and event. Example: country "US", month "May", event
			// "CPI" gives "US MayCPI".
			title = f_model.country + " "+ f_model.month+f_model.event ;
			eventText.setText(title);
			// timestamp must be a decimal count of milliseconds. Long.parseLong throws
			// NumberFormatException otherwise, and startCountDown compares the same value against
			// the current time in milliseconds.
			calendarTimeText.setText(RequestSigner.formatDate(Long.parseLong(f_model.timestamp),"MM-dd HH:mm"));
			lastValueText.setText(f_model.lastValue);
			forecastValueText.setText( f_model.forecast);
			resultValueText.setText(f_model.result);
			Glide.with(context.getApplicationContext()).
			load(f_model.countryImg).
			placeholder(R.drawable.find_ic).
			dontAnimate().
			into(countryFlag);
			if(f_model.dataType==0){	
				indexLayout.setVisibility(View.VISIBLE);
			}else{
				indexLayout.setVisibility(View.GONE);
			}
			setStarLevel(f_model);
			setLiduoLikong(f_model);
			startCountDown(f_model);
			// Each setUI call registers new listeners, which replace the ones from the previous
			// call.
			setClickListeners();
		}
	}

	/**
	 * Shows at most two influence labels, left then right. Example: 3 entries show the first two,
	 * and 1 entry shows left only with right hidden. Night styling follows
	 * SkinManager.isExternalSkin.
	 */
	private void setLiduoLikong(FinanceCalendarModule f_model){
		if (f_model!=null) {
			boolean isNightModel = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
			ArrayList<FinanceCalendarModule.FinanceInfluenceDescModule> influences = f_model.influenceDesc;
			if ((influences != null) && (influences.size()>0)) {
				TextView[] texts = new TextView[]{effectLeftText,effectRightText};
				int size = influences.size() ;
				if (size>2) {
					size = 2 ;
				}
				if (size==1) {
					effectRightText.setVisibility(View.GONE);
				}
				for (int i = 0; i < size; i++) {
					// Effect codes map to styles. -2 gives a solid green background with white
					// text. -1 gives green text on a green background. 1 gives red text on an
					// orange background. 2 gives a solid orange background with white text. Any
					// other value uses the blue style. Codes -1, 1 and the default pick a night
					// drawable in night mode.
					switch (influences.get(i).effect) {
					case -2:
						texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_green_solid);
						texts[i].setTextColor(context.getResources().getColor(R.color.public_white_color));
						break;
					case -1:
						if (isNightModel) {
							texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_green_night);
						}else {
							texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_green);
						}
						texts[i].setTextColor(context.getResources().getColor(R.color.public_green_color));
						break;
					case 1:
						if (isNightModel) {
							texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_orange_night);
						}else {
							texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_orange);
						}						
						texts[i].setTextColor(context.getResources().getColor(R.color.public_red_color));
						break;
					case 2:
						texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_orange_solid);
						texts[i].setTextColor(context.getResources().getColor(R.color.public_white_color));
						break;
					default:
						if (isNightModel) {
							texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_blue_night);
							texts[i].setTextColor(context.getResources().getColor(R.color.tr_less_impact_night));
						}else {
							texts[i].setBackgroundResource(R.drawable.tr_new_effect_bg_blue);
							texts[i].setTextColor(context.getResources().getColor(R.color.sk_less_impact));
						}
						break;
					}
					texts[i].setText(influences.get(i).desc);
					// The label is made visible here, which undoes an earlier GONE from a previous
					// bind.
					texts[i].setVisibility(View.VISIBLE);
				}
			}else {
				effectLeftText.setVisibility(View.GONE);
				effectRightText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A long-press on the top area, the chart or the error text opens the delete menu. Taps on the
	 * top area or the chart open RateDecisionFragment only when calendarType is 0. A tap on the
	 * error text retries the history request.
	 */
	private void setClickListeners(){
		topLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return showDeleteMenu() ;
			}
		});
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (calendarModule!=null) {
					if (calendarModule.calendarType==0) {
						RateDecisionFragment.startWithEventKey(context, calendarModule.event, calendarModule.country) ;
					}
				}
			}
		});
		chart.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return showDeleteMenu() ;
			}
		});
		chart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (calendarModule!=null) {
					if (calendarModule.calendarType==0) {
						RateDecisionFragment.startWithEventKey(context, calendarModule.event, calendarModule.country) ;
					}
				}
			}
		});

		networkErrorText.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return showDeleteMenu() ;
			}
		});
		networkErrorText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Loading is shown before the request so it stays until a callback switches the
				// card's state.
				showLoading();
				loadIndicatorData(calendarModule.event, calendarModule.country);
			}
		});
	}

	private AlertDialog dialog ;
	private String[] deleteOptions ;

	/**
	 * Builds a one-item menu and stores it in dialog. Returning true consumes the long-press, so
	 * no tap fires after it.
	 */
	public boolean showDeleteMenu() {
		deleteOptions = new String[]{"删除"} ;
		dialog = DialogHelper.getInstance(context).
				showListDialog("选择操作", deleteOptions, true, new DialogHelper.ItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, AlertDialog dialog) {
						// Checks the stored menu, not the dialog argument. The action runs only
						// while that menu is still showing, and the menu is dismissed first.
						if (null != MainCardView.this.dialog && MainCardView.this.dialog.isShowing()) {
							MainCardView.this.dialog.dismiss();
							switch (position) {
								case 0:
                                    removeCustomCalendar();
									break;									
								default:
									break;
							}
						}
					}
				});
		dialog.setCanceledOnTouchOutside(true);
		if (dialog!=null) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		return true ;
	}

	/**
	 * Reads the cached app tips JSON. If custom_calendar has an id, the card is hidden right away
	 * and the cache and preferences are rewritten. Otherwise, if calendar has an id, the user is
	 * asked to confirm. With neither present, nothing happens.
	 */
	public void removeCustomCalendar() {
        String json = CacheData.getInstance(this.context).getAppTips();

        AppTipsBean bean = gson.fromJson(json, AppTipsBean.class);
        if (null != bean && null != bean.custom_calendar && !TextUtils.isEmpty(bean.custom_calendar.id)) {
            setVisibility(View.GONE);
            stopCountDown() ;
            CalendarReminderHelper.removeCalendar(context,bean.custom_calendar.id) ;
            // Clearing custom_calendar and writing the JSON back keeps the cache consistent with
            // the removed reminder. The posted CalendarRefreshEvent lets subscribers reload.
            bean.custom_calendar = null;
            //修改cache里面的
            CacheData.getInstance(this.context).setAppTips(gson.toJson(bean));
            prefs.setCalendarId("");

            EventBus.getDefault().post(new CalendarRefreshEvent());
            MobclickAgent.onEvent(context, "calendar_del_mainpage");
        }else if(null != bean && null != bean.calendar && !TextUtils.isEmpty(bean.calendar.id)){
            showConfirmDeleteDialog();
        }

    }

    /**
     * Replaces dialog with the confirm dialog. On confirm it hides the card, stops the countdown,
     * clears the stored calendar id and removes the reminder for calendar.id. Unlike the custom
     * branch, it does not rewrite the cached JSON or post CalendarRefreshEvent.
     */
    public void showConfirmDeleteDialog(){
        dialog = DialogHelper.getInstance(context)
				.showConfirmDialog("是否删除", "当前事件在公布后会自动删除,是否立刻删除?", "确认删除", "取消",
						new DialogHelper.DialogClickListener() {

							@Override
							public void onClick(View layout, AlertDialog dialog) {
								if (null != MainCardView.this.dialog) {
									MainCardView.this.dialog.dismiss();
									setVisibility(View.GONE);
                                    stopCountDown() ;
									prefs.setCalendarId("");

									String json = CacheData.getInstance(context).getAppTips();
									AppTipsBean bean = gson.fromJson(json, AppTipsBean.class);
									CalendarReminderHelper.removeCalendar(context, bean.calendar.id);
									MobclickAgent.onEvent(context, "calendar_del_mainpage");

								}
							}
						}, null);
    }

    // 事件未公布时每秒刷新一次倒计时
    private void startCountDown(final FinanceCalendarModule f_model){
		Calendar calendar = Calendar.getInstance() ;
		long now = calendar.getTimeInMillis() ;
		// left is the time until the event in milliseconds. Example: an event 90,000 ms ahead
		// gives left = 90000, so the countdown is shown and ticks. Zero or negative hides it.
		long left = Long.parseLong(f_model.timestamp) - now ;
		if (left<=0) {
			countDownView.setVisibility(View.GONE); 
			stopCountDown() ;
		}else {
			if (countDownView.getVisibility()==View.GONE) {
				countDownView.setVisibility(View.VISIBLE);
			}
			// The old task and timer are cancelled before new ones are made. Timer.schedule throws
			// IllegalStateException for a cancelled timer or an already scheduled task, and this
			// also keeps a second tick stream from running.
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;				
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();				
				refreshTimer = null;				
			}
			if (refreshTask == null) {
				refreshTask = new TimerTask() {			

					@Override
					public void run() {
						Calendar calendar = Calendar.getInstance() ;
						long now = calendar.getTimeInMillis() ;
						long left = Long.parseLong(f_model.timestamp) - now ;
						if (left<=0) {
							handler.sendEmptyMessage(1);
						}else {
							Message msg = Message.obtain() ;
							msg.what = 0 ;
							// The int cast holds up to 2,147,483,647 ms, about 24.8 days. Larger
							// gaps do not fit in arg1.
							msg.arg1 = (int) left ;
							handler.sendMessage(msg);
						}
					}
				};
			}	
			if (refreshTimer  == null) {
				refreshTimer  = new Timer();				
			}
			// A delay of 0 makes the first tick run at once, then one every 1000 ms.
			refreshTimer.schedule(refreshTask, 0, 1000);
		}

	}

	/**
	 * Levels "5" to "2" fill that many blue stars from the left. Any other value, including "1" or
	 * null, fills one blue star.
	 */
	public void setStarLevel(FinanceCalendarModule f_model) {
		if (TextUtils.equals("5", f_model.level)) {
			starImage1.setImageResource(R.drawable.ic_star_blue);
			starImage2.setImageResource(R.drawable.ic_star_blue);
			starImage3.setImageResource(R.drawable.ic_star_blue);
			starImage4.setImageResource(R.drawable.ic_star_blue);
			starImage5.setImageResource(R.drawable.ic_star_blue);
		}else if (TextUtils.equals("4", f_model.level)) {
			starImage1.setImageResource(R.drawable.ic_star_blue);
			starImage2.setImageResource(R.drawable.ic_star_blue);
			starImage3.setImageResource(R.drawable.ic_star_blue);
			starImage4.setImageResource(R.drawable.ic_star_blue);
			starImage5.setImageResource(R.drawable.ic_star_gray);
		}else if (TextUtils.equals("3", f_model.level)) {
			starImage1.setImageResource(R.drawable.ic_star_blue);
			starImage2.setImageResource(R.drawable.ic_star_blue);
			starImage3.setImageResource(R.drawable.ic_star_blue);
			starImage4.setImageResource(R.drawable.ic_star_gray);
			starImage5.setImageResource(R.drawable.ic_star_gray);
		}else if (TextUtils.equals("2", f_model.level)) {
			starImage1.setImageResource(R.drawable.ic_star_blue);
			starImage2.setImageResource(R.drawable.ic_star_blue);
			starImage3.setImageResource(R.drawable.ic_star_gray);
			starImage4.setImageResource(R.drawable.ic_star_gray);
			starImage5.setImageResource(R.drawable.ic_star_gray);
		}else {
			starImage1.setImageResource(R.drawable.ic_star_blue);
			starImage2.setImageResource(R.drawable.ic_star_gray);
			starImage3.setImageResource(R.drawable.ic_star_gray);
			starImage4.setImageResource(R.drawable.ic_star_gray);
			starImage5.setImageResource(R.drawable.ic_star_gray);
		}
	}

	/**
	 * Does nothing when no countdown runs, so it can be called repeatedly.
	 */
	public void stopCountDown() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null ;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null ;
		}
	}

	/**
	 * hideAll, showLoading, showNetworkError, showNoHistory and showChart each set the same four
	 * views, so exactly one state holds after each call. The loadingLayout check skips the switch
	 * if the layout lacks it.
	 */
	public void hideAll() {
		if (loadingLayout!=null) {
			chart.setVisibility(View.GONE);
			descLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			networkErrorText.setVisibility(View.GONE);
		}
	}

	public void showLoading() {
		if (loadingLayout!=null) {
			chart.setVisibility(View.GONE);
			descLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			networkErrorText.setVisibility(View.GONE);
		}
	}

	public void showNetworkError() {
		if (loadingLayout!=null) {
			chart.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			descLayout.setVisibility(View.GONE);
			networkErrorText.setVisibility(View.VISIBLE);
			// Enabled here so a tap retries the request.
			networkErrorText.setEnabled(true);
			networkErrorText.setText(getResources().getString(R.string.public_network_time_fail));
		}
	}

	public void showNoHistory() {
		if (loadingLayout!=null) {
			chart.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			networkErrorText.setVisibility(View.VISIBLE);
			// Disabled so a tap on the "no history" text does not retry the request.
			networkErrorText.setEnabled(false);
			networkErrorText.setText("暂无历史数据");
			descLayout.setVisibility(View.GONE);
		}
	}

	public void showChart() {
		if (loadingLayout!=null) {
			chart.setVisibility(View.VISIBLE);
			descLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			networkErrorText.setVisibility(View.GONE);
		}
	}

	class CountDownHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// what 0 carries the remaining milliseconds in arg1. what 1 means the event time has
			// passed: it hides the countdown and cancels the timer pair, as stopCountDown does.
			switch (msg.what) {
			case 0:
				countDownView.setRemainTimeInMillis(msg.arg1);
				break;
			case 1:
				countDownView.setVisibility(View.GONE); 
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null ;
				}
				if (refreshTask != null) {
					refreshTask.cancel();
					refreshTask = null ;
				}		        		
				break;
			}
		}

	}

	/**
	 * Sends a signed calendarQuery to clusteringSearchUrl with the indicator and country. A
	 * non-empty indicator is URL-encoded with URLEncoder's platform-default encoding. A null or
	 * empty indicator is sent as is.
	 */
	public void loadIndicatorData(String indicator,String country) {
		RequestParams request = new RequestParams("calendarQuery") ;
		String q =  indicator ;
		if (!TextUtils.isEmpty(indicator)) {
			q = URLEncoder.encode(indicator) ;
		}
		request.put("q", q);
		request.put("country", country);
		VolleyRequestManager.getInstance().sendRequest(0,
				ServerUrls.clusteringSearchUrl, RequestSigner.getRequestParams(context,request), request, CalendarIndicatorModule.class, new VolleyRequestManager.RequestCallback() {

					@Override
					public void onAsyncResponse(Object object) {
						handleAsyncResponse((CalendarIndicatorModule)object);
					}

					@Override
					public void onResponse(Object object) {
						handleResponse((CalendarIndicatorModule)object);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						showNetworkError();
					}

					public void handleResponse(CalendarIndicatorModule result) {
                        // Status 1000 with data routes to no-history when the list is empty and to
                        // the chart otherwise. Any other status, or status 1000 without data,
                        // shows the network error. A null result changes nothing, so the loading
                        // state stays.
                        if (null != chart && null != result) {
                            if (result.status == 1000 && null != result.data) {
                                if (result.data.size() == 0) {
                                    showNoHistory();
                                } else {
                                    showChart();
                                    chart.setChartData(result.data);
                                }
                            } else {
                                showNetworkError();
                            }
                        }
					}
					public void handleAsyncResponse(CalendarIndicatorModule object) {

					}
				});
	}
	
}
