/*
 * Keeps the TextWidget app widget filled with four quotes and an optional long and short position
 * summary, driven by Android service start calls. Each onStart fetches batch quotes and, when the
 * user has an access token, the position for the stored position id. Network callbacks never touch
 * views; they post coded messages to QuoteHandler or PositionHandler. Those handlers and the task
 * that refreshWidget queues on TaskExecutor all lock on the service instance, so quotes, position
 * and widgetViews change only under that lock. refreshWidget rebuilds the whole RemoteViews in
 * updateQuoteViews, then writes the time or closed label and the position rows, and pushes the
 * result to AppWidgetManager.
 */
package org.veltarel.finance.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.PositionBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.network.VolleyRequestManager;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.ellalix.log.Logger;

import org.veltarel.finance.trade.modules.PositionModelInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.widget.TextWidget;

public class UpdateService extends Service {

	/**
	 * Analytics event name sent through MobclickAgent each time a quote update starts, that is on
	 * message 3271.
	 */
	private static String eventName = "WIDGET_UPDATE";

	/**
	 * Scratch intent that updateQuoteViews recreates and buildPendingIntent mutates for every
	 * clickable view; it must be set before buildPendingIntent runs.
	 */
	private Intent intent;
	private PendingIntent pendingIntent;

	/**
	 * Current widget view tree; updateQuoteViews replaces it on every refresh, so text written
	 * into an older instance is lost unless it was pushed before the swap.
	 */
	private RemoteViews widgetViews;
	private AppWidgetManager appWidgetManager;
	private ComponentName widgetComponent;

	private QuoteHandler quoteHandler;
	private PositionHandler positionHandler;
	/**
	 * Latest position with doMany and doEmpty filled in; null until the first successful response,
	 * and both position rows skip all drawing while it is null.
	 */
	private PositionBean position;
	private Preferences preferences;

	private UserData userData;
	/**
	 * Set in onStart and cleared in onDestroy; both handlers drop any message handled while it is
	 * false.
	 */
	private boolean running;

	/**
	 * SimpleDateFormat is not thread-safe; here it is only used while holding the service lock.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Filled in place by message 3272; updateQuoteViews draws only when it holds at least four
	 * entries and reads indexes 0 to 3.
	 */
	private ArrayList<QuotesBean> quotes = new ArrayList<QuotesBean>();
    private String[] metalNames = { "纸白银", "美白银", "纸黄金", "美黄金" };
	/**
	 * Rise and fall swap with the color setting; flat and default keep the values set in onCreate.
	 */
	int riseColor, fallColor, flatColor, defaultColor;

	int riseIcon, fallIcon;

	/**
	 * isColor true gives rise the bn color and fall the bm color; false swaps them. A null context
	 * leaves the current values.
	 */
	public void updateColors(Context context) {
		if (context != null) {
			if (SettingData.getInstance(context).isColor()) {
				riseColor = context.getResources().getColor(R.color.bn);
				fallColor = context.getResources().getColor(R.color.bm);
			} else {
				fallColor = context.getResources().getColor(R.color.bn);
				riseColor = context.getResources().getColor(R.color.bm);
			}
		}
	}

	/**
	 * Same swap as updateColors for the arrow drawables gq and gi, so arrow and price color follow
	 * one setting.
	 */
	public void updateIcons(Context context) {
		if (context != null) {
			if (SettingData.getInstance(context).isColor()) {
				riseIcon = R.drawable.gq;
				fallIcon = R.drawable.gi;
			} else {
				fallIcon = R.drawable.gq;
				riseIcon = R.drawable.gi;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so no binder is offered.
		return null;
	}

	@Override
	public void onCreate() {
		// Handlers and the view tree are built before the position request and message 3 below,
		// because both can reach them.
		super.onCreate();
		Logger.log("Loading data... Please be patient");
		quoteHandler = new QuoteHandler(this);
		positionHandler = new PositionHandler(this);
		widgetViews = new RemoteViews(getPackageName(), R.layout.kb);
		widgetComponent = new ComponentName(getApplicationContext(),
				TextWidget.class);
		// Default mapping until updateColors applies the color setting on the first refresh.
		riseColor = getResources().getColor(R.color.bn);
		fallColor = getResources().getColor(R.color.bm);
		flatColor = getResources().getColor(R.color.bk);
		defaultColor = getResources().getColor(R.color.av);

		userData = UserData.getInstance(getApplicationContext());
		preferences = Preferences.getInstance(getApplicationContext());

		appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		// Only a logged-in user, with a non-empty access token, asks for position data.
		if (!UserData.getInstance(getApplicationContext()).getUserBean().accessToken.equals("")) {
			requestPosition(Preferences.getInstance(getApplicationContext()).getShowPosId());
		}
		// Posts the initial refresh; it is drawn only if running is already true when the message
		// is handled.
		quoteHandler.sendEmptyMessage(3);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start re-requests quotes and, for a logged-in user, the position; a null intent
		// counts as isAuto true.
		super.onStart(intent, startId);
		running = true;

		requestQuotes(intent == null ? true : intent.getBooleanExtra("isAuto",
				true));

		if (!UserData.getInstance(getApplicationContext()).getUserBean().accessToken.equals("")) {
			requestPosition(Preferences.getInstance(getApplicationContext()).getShowPosId());
		}
	}

	@Override
	public void onDestroy() {
		// Cleared before the views are released so late handler messages are ignored.
		running = false;
		super.onDestroy();
		widgetViews.removeAllViews(R.layout.kb);
		widgetViews = null;
	}

	protected void requestQuotes(final boolean isAuto) {

		// The stored ids are comma-separated; for example "a,b,c" becomes the JSON array text
		// ["a","b","c"] sent as ids.
		RequestParams req = new RequestParams("GetBatchQuotes");
		String[] strs = Preferences.getInstance(getApplicationContext()).getWidgetQuoteIds().split(",");
		JSONArray array = new JSONArray();
		for (int i = 0; i < strs.length; i++) {
			array.put(strs[i]);
		}
		req.put("ids", array.toString());

		// Posted before the trading check, so the label reads updating even when the closed branch
		// then skips the network.
		quoteHandler.sendEmptyMessage(3271);

		// Outside trading time the request is skipped and 3274 posted when preferences are missing
		// or ask to show the closed state; otherwise the request runs even out of hours.
		if (!RequestSigner.isTradingTime()
				&& (preferences == null || preferences.shouldShowMarketClosed())) {
			quoteHandler.sendEmptyMessage(3274);

		} else {
            VolleyRequestManager.getInstance().request(0, ServerUrls.baseApiUrl, RequestSigner.getRequestParams(getApplicationContext(), req), req, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                @Override
                public void onAsyncResponse(Object response) {
                    handleAsyncResponse((QuotesModelInfo) response);

                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((QuotesModelInfo) response);

                }

                // Status 1000 with data counts as success: it marks quotes loaded and posts the
                // list as 3272. Any other status posts the server desc as 3273, and a null
                // response posts RequestSigner's error text.
                public void handleResponse(QuotesModelInfo info) {
                    if (info != null) {
                        if (info.status == 1000 && info.data != null) {
                            preferences.setQuotesLoaded(true);
                            quoteHandler.obtainMessage(3272, info.data)
                                    .sendToTarget();
                        } else {
                            quoteHandler.obtainMessage(3273, info.desc)
                                    .sendToTarget();
                        }
                    } else {
                        quoteHandler.obtainMessage(3273,
                                RequestSigner.getErrorMessage()).sendToTarget();
                    }
                }

                public void handleAsyncResponse(QuotesModelInfo info) {

                }

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network failures take the same 3273 path as a bad status, so the old quotes
					// stay on screen.
					quoteHandler.obtainMessage(3273,
							RequestSigner.getErrorMessage()).sendToTarget();
				}
			});
		}
	}

	/**
	 * Asks the quote client endpoint for the position of id s using the user's access token;
	 * results are posted from the async callback, not from onResponse.
	 */
	private void requestPosition(final String s) {
		RequestParams req = new RequestParams("Position");
		req.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
		req.put("qid", s);

		VolleyRequestManager.getInstance().request(0, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(getApplicationContext(), req), req, PositionModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((PositionModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((PositionModelInfo) response);
            }

            public void handleResponse(PositionModelInfo info) {

            }


            @Override
			public void onErrorResponse(VolleyError error) {
				// Failures are posted as 3493, which PositionHandler leaves to its default branch,
				// so the previous position stays drawn.
				positionHandler.obtainMessage(3493,
						RequestSigner.getErrorMessage()).sendToTarget();
			}

            public void handleAsyncResponse(PositionModelInfo info) {
                if (info != null) {
                    if (info.status == 1000 && info.data != null) {
                        // many and empty arrive beside the item; copying them onto it lets
                        // updateBuyView and updateSellView read them through getDoMany and
                        // getDoEmpty.
                        PositionBean bean = info.data.item;
                        bean.doMany = info.data.many;
                        bean.doEmpty = info.data.empty;
                        positionHandler.obtainMessage(3492, info.data.item).sendToTarget();
                    } else {
                        positionHandler.obtainMessage(3493, info.desc)
                                .sendToTarget();
                    }
                } else {
                    positionHandler.obtainMessage(3493,
                            RequestSigner.getErrorMessage()).sendToTarget();
                }
            }
        });
	}

	/**
	 * Handles position results on the thread of the looper it was built on, here the one running
	 * onCreate; the weak reference keeps a pending message from holding a destroyed service.
	 */
	static class PositionHandler extends Handler {
		private WeakReference<UpdateService> serviceRef;

		public PositionHandler(UpdateService service) {
			serviceRef = new WeakReference<UpdateService>(service);
		}

		@Override
		public void handleMessage(final Message msg) {
			final UpdateService service = serviceRef.get();
			if (service == null || !service.running) {
				return;
			}

			// Same monitor as QuoteHandler and the refreshWidget task, so the position cannot
			// change in the middle of a draw.
			synchronized (service) {
				switch (msg.what) {
				case 3492: {
					// Stores the position, writes both rows into the current views and pushes them
					// at once instead of waiting for the next quote refresh.
					service.position = (PositionBean) msg.obj;
					service.updateBuyView();
					service.updateSellView();
					if (service.widgetComponent != null
							&& service.appWidgetManager != null) {
						service.appWidgetManager.updateAppWidget(
								service.widgetComponent, service.widgetViews);
					}
					break;
				}
				default:
					break;
				}
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * Turns quote message codes into widget states: 3 initial refresh, 3271 update started, 3272
	 * new quotes, 3273 failure, 3274 market closed.
	 */
	static class QuoteHandler extends Handler {
		private WeakReference<UpdateService> serviceRef;

		public QuoteHandler(UpdateService service) {
			serviceRef = new WeakReference<UpdateService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			// 用weakreference引用service，以保证在service被销毁后，handler里面的内容不会再执行
			final UpdateService service = serviceRef.get();
			if (service == null || !service.running) {
				return;
			}
			synchronized (service) {
				switch (msg.what) {
				case 3: {

					if (service.widgetComponent != null
							&& service.widgetViews != null
							&& service.appWidgetManager != null) {
						Logger.log("Loading complete... Thanks for you patient");
						// The refresh is only queued; it cannot run until this handler releases
						// the lock, so the label set next shows until the task rebuilds the views
						// with its own time or closed label.
						service.refreshWidget();
						service.widgetViews.setTextViewText(R.id.ajy, "加载成功");
						service.appWidgetManager.updateAppWidget(
								service.widgetComponent, service.widgetViews);
					}

					break;
				}
				case 3271: {

					if (service.widgetComponent != null
							&& service.widgetViews != null
							&& service.appWidgetManager != null) {
						// Counted once per update attempt, including attempts that end in the
						// closed state.
						MobclickAgent.onEvent(service.getApplicationContext(),
								eventName);
						service.widgetViews.setTextViewText(R.id.ajy, "正在更新...");
						service.appWidgetManager.updateAppWidget(
								service.widgetComponent, service.widgetViews);
						service.refreshWidget();
					}

					break;
				}
				case 3272: {
					// Replaces contents in place, so the list object shared with updateQuoteViews
					// is never swapped.
					service.quotes.clear();
					service.quotes.addAll((ArrayList<QuotesBean>) msg.obj);

					Logger.log("Quote update success, update time is "
							+ service.timeFormat.format(Long.valueOf(System
									.currentTimeMillis())));
					service.refreshWidget();

					break;
				}
				case 3273: {
					// Labels the widget as delayed and keeps the previous quotes and positions.
					if (service.widgetComponent != null
							&& service.widgetViews != null
							&& service.appWidgetManager != null) {
						service.widgetViews.setTextViewText(R.id.ajy, "延时行情");
						Logger.log("Quote was delay, last update was failure");
						service.appWidgetManager.updateAppWidget(
								service.widgetComponent, service.widgetViews);
					}

					break;
				}
				case 3274: {
					// Only the label changes; quotes are not touched while closed.
					if (service.widgetComponent != null
							&& service.widgetViews != null
							&& service.appWidgetManager != null) {
						Logger.log("Market close, what a buzy day, take it easy, next update time is monday 7'am");
						service.widgetViews.setTextViewText(R.id.ajy, "市场休市");
						service.appWidgetManager.updateAppWidget(
								service.widgetComponent, service.widgetViews);
					}

					break;
				}
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Long row: profit is value minus cost, where value is multiply of the buy price by pos and
	 * cost multiply of avg by pos, rounded to 2 places. A positive profit is shown with the bn
	 * color and gain label, a negative one with bm and its absolute value, so -0.57 shows as loss
	 * 0.57; zero blanks the text. Any exception is logged and may leave the row partly written.
	 */
	protected void updateBuyView() {

		// Recreates the views if onDestroy or nothing else has built them.
		if (widgetViews == null) {
			widgetViews = new RemoteViews(getPackageName(), R.layout.kb);
		}

		PositionBean bean = position;
		try {
			if (bean != null) {
				double buy = position.getBuy();

				double avg = position.getDoMany().avg;
				double cost = org.ellalix.utils.NumberUtils.multiply(avg, position.getDoMany().pos);
				double value = org.ellalix.utils.NumberUtils.multiply(buy, position.getDoMany().pos);
				double diff = org.ellalix.utils.NumberUtils.subtract(value, cost);

				double profit = RequestSigner.round(diff, 2);

				double pos = position.getDoMany().pos;
				widgetViews.setTextViewText(R.id.akm,
						Preferences.getInstance(getApplicationContext()).getShowPosName());
				StringBuffer sb = new StringBuffer("多 ");
				sb.append(" 持仓: " + pos);
				widgetViews.setTextViewText(R.id.akn, sb.toString());
				widgetViews.setTextViewText(R.id.ako, "均价: " + avg);

				if (profit > 0) {
					widgetViews.setTextColor(R.id.akp,
							getResources().getColor(R.color.bn));
					widgetViews.setTextViewText(R.id.akp, "赚 " + profit);
				} else if (profit < 0) {
					widgetViews.setTextColor(R.id.akp,
							getResources().getColor(R.color.bm));
					widgetViews.setTextViewText(R.id.akp, "亏 " + Math.abs(profit));
				} else {
					widgetViews.setTextColor(R.id.akp,
							getResources().getColor(R.color.bk));
					widgetViews.setTextViewText(R.id.akp, "");
				}

			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Short row mirrors the long row with the sell price and the subtract operands reversed, cost
	 * first, into the akq, akr and aks views; the shared name view akm is written by both.
	 */
	private void updateSellView() {

		if (widgetViews == null) {
			widgetViews = new RemoteViews(getPackageName(), R.layout.kb);
		}

		PositionBean bean = position;
		try {
			if (bean != null) {

				double sell = position.getSell();

				double avg = position.getDoEmpty().avg;
				double cost = org.ellalix.utils.NumberUtils.multiply(avg, position.getDoEmpty().pos);
				double value = org.ellalix.utils.NumberUtils.multiply(sell, position.getDoEmpty().pos);
				double diff = org.ellalix.utils.NumberUtils.subtract(cost, value);
				double profit = RequestSigner.round(diff, 2);
				double pos = position.getDoEmpty().pos;

				widgetViews.setTextViewText(R.id.akm,
						Preferences.getInstance(getApplicationContext()).getShowPosName());
				StringBuffer sb = new StringBuffer("空 ");
				sb.append(" 持仓: " + pos);
				widgetViews.setTextViewText(R.id.akq, sb.toString());
				widgetViews.setTextViewText(R.id.akr, "均价: " + avg);
				if (profit > 0) {
					widgetViews.setTextColor(R.id.aks,
							getResources().getColor(R.color.bn));
					widgetViews.setTextViewText(R.id.aks, "赚 " + profit);
				} else if (profit < 0) {
					widgetViews.setTextColor(R.id.aks,
							getResources().getColor(R.color.bm));
					widgetViews.setTextViewText(R.id.aks, "亏 " + Math.abs(profit));
				} else {
					widgetViews.setTextColor(R.id.aks,
							getResources().getColor(R.color.bk));
					widgetViews.setTextViewText(R.id.aks, "");
				}

			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Returns at once when views or component are missing. The work runs in a TaskExecutor task
	 * under the service lock, in this order: rebuild quote views, status label, position rows,
	 * push.
	 */
	protected void refreshWidget() {
		if (widgetViews == null || widgetComponent == null) {
			return;
		}
		// 小部件合约一开始时是选中的
		if (!Preferences.getInstance(getApplicationContext()).is44WidgetShow()) {
			Preferences.getInstance(getApplicationContext()).setIs44WidgetShow(true);
		}
		TaskExecutor.getInstance().execute(
				new Runnable() {

					@Override
					public void run() {

						// Same monitor the handlers take, so this task waits for any handler
						// running now to finish.
						synchronized (UpdateService.this) {
							try {
								// Must come first: it replaces widgetViews, and every write below
								// goes into the new instance.
								updateQuoteViews();

								// During trading hours the label shows the refresh time as
								// HH:mm:ss, for example 14:05:09; otherwise the closed text.
								if (RequestSigner.isTradingTime()) {
									String now = timeFormat.format(Long.valueOf(System
											.currentTimeMillis()));

									widgetViews.setTextViewText(R.id.ajy, now);

								} else {
									widgetViews.setTextViewText(R.id.ajy, "市场休市");
								}

								// Both branches draw the position rows, so only isShowWarehouse
								// decides; when it is false the name, long row, long profit, short
								// row and short profit texts are blanked.
								if (Preferences.getInstance(getApplicationContext()).isShowWarehouse()
										&& Preferences.getInstance(getApplicationContext())
												.isShowProfitLoss()) {
									updateBuyView();
									updateSellView();

								} else if (Preferences.getInstance(getApplicationContext())
										.isShowWarehouse()) {
									updateBuyView();
									updateSellView();

								} else {
									widgetViews.setTextViewText(R.id.akm, "");
									widgetViews.setTextViewText(R.id.akn, "");
									widgetViews.setTextViewText(R.id.akp, "");

									widgetViews.setTextViewText(R.id.akq, "");
									widgetViews.setTextViewText(R.id.aks, "");
								}

								// The final push, carrying quotes, label and positions together.
								if (widgetComponent != null
										&& appWidgetManager != null) {
									appWidgetManager.updateAppWidget(
											widgetComponent, widgetViews);
								}

							} catch (Exception e) {
								Logger.logException(e);
							}
						}
					}
				});
	}

	/**
	 * Re-reads the color setting, builds a fresh RemoteViews with click broadcasts on eleven
	 * views, then fills four quote slots when at least four quotes are loaded. With fewer, only
	 * the click targets are set and nothing is pushed here.
	 */
	protected void updateQuoteViews() {
		updateColors(this);
		updateIcons(this);
		int resultColor = flatColor;
		try {
			// Action string from resource np, shared by every click broadcast; buildPendingIntent
			// tells them apart by request code.
			intent = new Intent(
					getApplicationContext().getString(R.string.np));
			widgetViews = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.kb);
			widgetViews.setOnClickPendingIntent(R.id.ajv, buildPendingIntent(
					getApplicationContext(), R.id.ajv));
			widgetViews.setOnClickPendingIntent(R.id.ajx, buildPendingIntent(
					getApplicationContext(), R.id.ajx));
			widgetViews.setOnClickPendingIntent(R.id.ajw, buildPendingIntent(
					getApplicationContext(), R.id.ajw));

			widgetViews.setOnClickPendingIntent(R.id.ajz, buildPendingIntent(
					getApplicationContext(), R.id.ajz));
			widgetViews.setOnClickPendingIntent(R.id.ak5, buildPendingIntent(
					getApplicationContext(), R.id.ak5));
			widgetViews.setOnClickPendingIntent(R.id.aka, buildPendingIntent(
					getApplicationContext(), R.id.aka));

			widgetViews.setOnClickPendingIntent(R.id.akg, buildPendingIntent(
					getApplicationContext(), R.id.akg));
			widgetViews.setOnClickPendingIntent(R.id.ak1, buildPendingIntent(
					getApplicationContext(), R.id.ak1));
			widgetViews.setOnClickPendingIntent(R.id.ak7, buildPendingIntent(
					getApplicationContext(), R.id.ak7));

			widgetViews.setOnClickPendingIntent(R.id.akc, buildPendingIntent(
					getApplicationContext(), R.id.akc));
			widgetViews.setOnClickPendingIntent(R.id.aki, buildPendingIntent(
					getApplicationContext(), R.id.aki));

			// Each slot below repeats one pattern: name, arrow by sign of the change, colored
			// price, then change text.
			if (quotes != null && quotes.size() >= 4) {

				// Price type 2 shows the buy price, any other value the sell price.
				boolean showBuy = SettingData.getInstance(getApplicationContext()).getShowPriceType() == 2;

				// True shows the absolute change from marginString; false shows the percent.
				boolean isShowValue = Preferences.getInstance(getApplicationContext())
						.isShowMargin();

				// 合约1
				widgetViews.setTextViewText(R.id.ak0, quotes.get(0).getName());
				// The change sign picks color and arrow: above zero rise, below zero fall, zero
				// the flat color with the gh icon.
				double margin0 = quotes.get(0).getMarginDouble();
				if (margin0 > 0) {
					resultColor = riseColor;
					widgetViews.setImageViewResource(R.id.ak2, riseIcon);
				} else if (margin0 < 0) {
					resultColor = fallColor;
					widgetViews.setImageViewResource(R.id.ak2, fallIcon);
				} else {
					resultColor = flatColor;
					widgetViews.setImageViewResource(R.id.ak2, R.drawable.gh);
				}
				widgetViews.setTextColor(R.id.ak4, resultColor);
				if (showBuy) {
					widgetViews.setTextViewText(R.id.ak4,
							RequestSigner.formatPrice(quotes.get(0).getBuy()));

				} else {
					widgetViews.setTextViewText(R.id.ak4,
							RequestSigner.formatPrice(quotes.get(0).getSell()));

				}

				// A "+" is prefixed only above zero; zero and negative changes show the text as it
				// is.
				if (isShowValue) {

					if (margin0 > 0) {
						widgetViews.setTextViewText(R.id.ak3, "+"
								+ quotes.get(0).marginString);
					} else {
						widgetViews.setTextViewText(R.id.ak3, ""
								+ quotes.get(0).marginString);
					}

				} else {
					// 去掉%号后格式化，再补上%号
					String p = RequestSigner.formatDecimal(quotes.get(0).getMarginPercent()
							.replace("%", ""))
							+ "%";
					// For example, percent "1.25%" with margin0 0.8 passes "1.25" to
					// formatDecimal, appends "%" to its result and puts "+" in front.
					if (margin0 > 0) {
						widgetViews.setTextViewText(R.id.ak3, "+" + p);
					} else {
						widgetViews.setTextViewText(R.id.ak3, p);
					}
				}

				// 合约2
				widgetViews.setTextViewText(R.id.ak6, quotes.get(1).getName());

				// Second slot, same rules as the first, into ak6, ak8, ak_ and ak9.
				double margin1 = quotes.get(1).getMarginDouble();
				if (margin1 > 0) {
					resultColor = riseColor;
					widgetViews.setImageViewResource(R.id.ak8, riseIcon);
				} else if (margin1 < 0) {
					resultColor = fallColor;
					widgetViews.setImageViewResource(R.id.ak8, fallIcon);
				} else {
					resultColor = flatColor;
					widgetViews.setImageViewResource(R.id.ak8, R.drawable.gh);
				}
				widgetViews.setTextColor(R.id.ak_, resultColor);
				if (showBuy) {
					widgetViews.setTextViewText(R.id.ak_,
							RequestSigner.formatPrice(quotes.get(1).getBuy()));

				} else {
					widgetViews.setTextViewText(R.id.ak_,
							RequestSigner.formatPrice(quotes.get(1).getSell()));

				}

				if (isShowValue) {

					if (margin1 > 0) {
						widgetViews.setTextViewText(R.id.ak9, "+"
								+ quotes.get(1).marginString);
					} else {
						widgetViews.setTextViewText(R.id.ak9, ""
								+ quotes.get(1).marginString);
					}

				} else {
					// 去掉%号后格式化，再补上%号
					String p = RequestSigner.formatDecimal(quotes.get(1).getMarginPercent()
							.replace("%", ""))
							+ "%";
					if (margin1 > 0) {
						widgetViews.setTextViewText(R.id.ak9, "+" + p);
					} else {
						widgetViews.setTextViewText(R.id.ak9, p);
					}
				}

				// 合约3
				widgetViews.setTextViewText(R.id.akb, quotes.get(2).getName());
				// Third slot; slots three and four use g0 as the flat icon.
				double margin2 = quotes.get(2).getMarginDouble();
				if (margin2 > 0) {
					resultColor = riseColor;
					widgetViews.setImageViewResource(R.id.akd, riseIcon);
				} else if (margin2 < 0) {
					resultColor = fallColor;
					widgetViews.setImageViewResource(R.id.akd, fallIcon);
				} else {
					resultColor = flatColor;
					widgetViews.setImageViewResource(R.id.akd, R.drawable.g0);
				}
				widgetViews.setTextColor(R.id.akf, resultColor);
				if (showBuy) {
					widgetViews.setTextViewText(R.id.akf,
							RequestSigner.formatPrice(quotes.get(2).getBuy()));

				} else {
					widgetViews.setTextViewText(R.id.akf,
							RequestSigner.formatPrice(quotes.get(2).getSell()));

				}

				if (isShowValue) {

					if (margin2 > 0) {
						widgetViews.setTextViewText(R.id.ake, "+"
								+ quotes.get(2).marginString);
					} else {
						widgetViews.setTextViewText(R.id.ake, ""
								+ quotes.get(2).marginString);
					}

				} else {
					// 去掉%号后格式化，再补上%号
					String p = RequestSigner.formatDecimal(quotes.get(2).getMarginPercent()
							.replace("%", ""))
							+ "%";
					if (margin2 > 0) {
						widgetViews.setTextViewText(R.id.ake, "+" + p);
					} else {
						widgetViews.setTextViewText(R.id.ake, p);
					}

				}

				// 合约4
				widgetViews.setTextViewText(R.id.akh, quotes.get(3).getName());
				// Fourth slot, same rules as the third, into akh, akj, akl and akk.
				double margin3 = quotes.get(3).getMarginDouble();
				if (margin3 > 0) {
					resultColor = riseColor;
					widgetViews.setImageViewResource(R.id.akj, riseIcon);
				} else if (margin3 < 0) {
					resultColor = fallColor;
					widgetViews.setImageViewResource(R.id.akj, fallIcon);
				} else {
					resultColor = flatColor;
					widgetViews.setImageViewResource(R.id.akj, R.drawable.g0);
				}
				widgetViews.setTextColor(R.id.akl, resultColor);
				if (showBuy) {
					widgetViews.setTextViewText(R.id.akl,
							RequestSigner.formatPrice(quotes.get(3).getBuy()));

				} else {
					widgetViews.setTextViewText(R.id.akl,
							RequestSigner.formatPrice(quotes.get(3).getSell()));

				}

				if (isShowValue) {

					if (margin3 > 0) {
						widgetViews.setTextViewText(R.id.akk, "+"
								+ quotes.get(3).marginString);
					} else {
						widgetViews.setTextViewText(R.id.akk, ""
								+ quotes.get(3).marginString);
					}

				} else {
					// 去掉%号后格式化，再补上%号
					String p = RequestSigner.formatDecimal(quotes.get(3).getMarginPercent()
							.replace("%", ""))
							+ "%";
					if (margin3 > 0) {
						widgetViews.setTextViewText(R.id.akk, "+" + p);
					} else {
						widgetViews.setTextViewText(R.id.akk, p);
					}
				}

				// Pushes here as well through a fresh ComponentName; refreshWidget pushes again
				// after adding the label and positions.
				AppWidgetManager.getInstance(getApplicationContext())
						.updateAppWidget(
								new ComponentName(getApplicationContext(),
										TextWidget.class), widgetViews);
			}
		} catch (Exception e) {
			Logger.logException(e);
			// On error the label is set on the views that exist now; the push in refreshWidget
			// still follows.
			widgetViews.setTextViewText(R.id.ajy, "更新失败");

		}

	}

	/**
	 * viewId is the request code, so each view gets its own PendingIntent although the action is
	 * shared; FLAG_UPDATE_CURRENT replaces the extras of an existing one, keeping type equal to
	 * that view id. The intent field must be set first.
	 */
	private PendingIntent buildPendingIntent(Context ctx, int viewId) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", viewId);
		pendingIntent = PendingIntent.getBroadcast(ctx, viewId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
}
