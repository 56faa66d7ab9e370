/*
 * Lets the user pick one quote for a home-screen widget from a category list on the left and a
 * quote list on the right, both filled from a single GetQuoteTypes request. Request callbacks only
 * post messages (3191 loading, 3192 success, 3193 failure) to the handler, which switches the
 * loading, content and error layouts and wires up both lists. Both adapters read shared state: the
 * quotes list and the selected indexes. Tapping a quote sets RESULT_OK with the widget id, qid and
 * qname, saves the qid in Preferences and schedules a repeating timer. The timer's GetBatchQuotes
 * results are cached and passed to the widget's update handler.
 */
package org.veltarel.finance.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.widget.LoadingLayout;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.QuotesTypesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 单个商品的配置页面
 */
public class SingleQuotesConfigActivity extends AbstractActivity {

	private ListView leftList;

	private TypeAdapter typeAdapter;

	private QuoteAdapter quoteAdapter;
	private Preferences preferences;

	private ListView rightList;

	private LinearLayout contentLayout;// 页面主要内容
	private LinearLayout networkErrorLayout;
	private LoadingLayout loadingLayout;

	private String quoteId;// 此次用户点开的界面,当前状态对应的quoteId
	private String quoteName;// 此次用户点开的界面,当前状态对应的quoteName

	private int selectedTypeIndex;// 选择了的分类的索引
	private int selectedQuoteIndex;// 选择了的具体的商品

	/**
	 * Both QuoteAdapter.getCount and getView read this field, not the list given to the adapter's
	 * constructor, so assigning another category's list here and calling notifyDataSetChanged is
	 * enough to change what the right list shows.
	 */
	private List<QuotesBean> quotes;

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	private final int requestType = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras there is no widget id to report back, so the activity finishes before any
		// layout is set.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			// RESULT_CANCELED is set up front so that leaving without picking a quote reports
			// cancellation to the widget host; only a tap on a quote replaces it with RESULT_OK.
			setResult(RESULT_CANCELED, resultValue);
			preferences = Preferences.getInstance(getApplicationContext());
		} else {
			finish();
			return;
		}
		setContentView(R.layout.widget_single_config);

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		networkErrorLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
		loadingLayout = (LoadingLayout) findViewById(R.id.llyt_loading);

		leftList = (ListView) findViewById(R.id.leftListView);
		rightList = (ListView) findViewById(R.id.rightListView);

		Intent intent = getIntent();
		// These carry the widget's current choice. Both must be non-empty for the success branch
		// to restore it in the lists.
		quoteId = intent.getStringExtra("qid");
		quoteName = intent.getStringExtra("qname");

		findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SingleQuotesConfigActivity.this.finish();

					}
				});

		loadQuoteTypes();

	}

	/**
	 * 发起GetQuoteTypes请求, 获取所有的商品类型
	 */
	private void loadQuoteTypes() {

		RequestParams params = new RequestParams("GetQuoteTypes");
		params.put("v", "3.2.8");

		// The loading state is posted before the request starts, so retrying from the error button
		// also shows the spinner again.
		handler.sendEmptyMessage(3191);

		VolleyRequestManager.getInstance().sendRequest(
				1,
				ServerUrls.baseApiUrl,
				RequestSigner.sign(getApplicationContext(), params),
				params,
				QuotesTypesModelInfo.class,
				new VolleyRequestManager.RequestCallback() {

					@Override
					public void onAsyncResponse(Object data) {
						QuotesTypesModelInfo info = (QuotesTypesModelInfo) data;
						if (info != null) {
							// Only status 1000 with a non-null data list counts as success; any
							// other status sends the server's desc to the failure branch.
							if (info.status == 1000 && info.data != null) {
								for (TypeBean typeBean : info.data) {
									if (typeBean.quotes != null) {
										for (QuotesBean quotesBean : typeBean.quotes) {
											// Copying qid into id for every quote in every
											// category means the id later read with getId on a tap
											// is the server's qid.
											quotesBean.id = quotesBean.qid;
										}
									}
								}
								handler.obtainMessage(3192, info.data)
										.sendToTarget();
							} else {
								handler.obtainMessage(3193, info.desc)
										.sendToTarget();
							}
						} else {
							handler.obtainMessage(3193,
									RequestSigner.getDefaultErrorMessage()).sendToTarget();
						}

					}

					@Override
					public void onResponse(Object data) {
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						handler.obtainMessage(3193,
								RequestSigner.getDefaultErrorMessage()).sendToTarget();
					}
				});
	}

	/**
	 * Built with the no-argument constructor during field setup, so messages run on the thread
	 * that created the activity, where views can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3191:// 加载中

				// Each branch checks isFinishing first, because a response can arrive after the
				// user has closed the page.
				if (!isFinishing()) {
					contentLayout.setVisibility(View.GONE);
					networkErrorLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
				}

				break;
			case 3192:// 加载成功
				if (!isFinishing()) {
					contentLayout.setVisibility(View.VISIBLE);
					networkErrorLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);

					@SuppressWarnings("unchecked")
					final ArrayList<TypeBean> types = (ArrayList<TypeBean>) msg.obj;

					typeAdapter = new TypeAdapter(
							SingleQuotesConfigActivity.this,
							R.layout.remind_left_list_item, types);
					leftList.setAdapter(typeAdapter);

					// The first category is shown until a saved selection or a tap on the left
					// list replaces it; with no categories the right list starts empty.
					quotes = types.isEmpty() ? new ArrayList<QuotesBean>() : types.get(0).getQuotesList();
					quoteAdapter = new QuoteAdapter(
							SingleQuotesConfigActivity.this,
							R.layout.remind_right_list_item, quotes);
					rightList.setAdapter(quoteAdapter);
					rightList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View view, int position, long l) {
									// The result intent is sent back with RESULT_OK twice: once
									// with only the widget id and again after the chosen qid and
									// qname are added.
									Intent resultValue = new Intent();
									resultValue
											.putExtra(
													AppWidgetManager.EXTRA_APPWIDGET_ID,
													appWidgetId);
									setResult(RESULT_OK, resultValue);
									final String qid = quotes.get(position)
											.getId();

									final String qname = quotes.get(position)
											.getName();

									resultValue.putExtra("qid", qid);
									resultValue.putExtra("qname", qname);
									setResult(RESULT_OK, resultValue);
									Intent intent = new Intent();
									intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
									int[] ids = {appWidgetId};
									intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

									// Both the single-quote qid and the per-widget update content
									// are saved before the timer is created, because the fetch
									// task reads its qid back from getSimpleUpdateContent.
									Preferences.getInstance(
											getApplicationContext())
											.setSingleQid(qid);
									Preferences
											.getInstance(
													getApplicationContext())
											.setSimpleUpdateContent(appWidgetId, qid);

									// A timer already kept under this widget id is cancelled; the
									// new one replaces it in the widget's map. The first fetch
									// runs after 1000 ms, then repeats at the widget's chart
									// update interval.
									Timer oldTimer = SingleQuotesWidget.timers.get(appWidgetId);
									if (oldTimer != null) {
										oldTimer.cancel();
									}
									Timer timer = new Timer();
									SingleQuotesWidget.timers.put(appWidgetId,
											timer);
									QuoteFetchTask fetchTask = new QuoteFetchTask(
											appWidgetId,
											Preferences
													.getInstance(
															getApplicationContext())
													.getSimpleUpdateContent(appWidgetId));
									timer.schedule(
											fetchTask,
											1000,
											Preferences
													.getInstance(getApplicationContext())
													.getChartUpdateTime(appWidgetId));
									// Finishing here returns RESULT_OK, but the timer keeps
									// running. In this class it is cancelled only when the same
									// widget id is configured again.
									finish();

								}
							});

					leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long l) {
							// Tapping a category swaps the shared quotes list and moves the
							// highlight. selectedQuoteIndex is not reset, but a quote row stays
							// green only while its name also equals quoteName.
							quotes = types.get(position).getQuotesList();
							types.get(position).isSelected = true;
							selectedTypeIndex = position;
							typeAdapter.notifyDataSetChanged();
							quoteAdapter.notifyDataSetChanged();

						}
					});

					// Every category is scanned by quote name and the loop never breaks, so if
					// several quotes share the saved name, the last match decides the selected
					// category and row. For example, a match in category 2 at row 5 leaves
					// selectedTypeIndex 2, selectedQuoteIndex 5 and shows category 2's quotes.
					if (!TextUtils.isEmpty(quoteName)
							&& !TextUtils.isEmpty(quoteId)) {
						for (int i = 0, size = types.size(); i < size; i++) {
							List<QuotesBean> quotesBeans = types.get(i)
									.getQuotesList();
							for (int j = 0, length = quotesBeans.size(); j < length; j++) {
								if (quoteName.equals(quotesBeans.get(j)
										.getName())) {
									selectedTypeIndex = i;
									selectedQuoteIndex = j;
									types.get(selectedTypeIndex).isSelected = true;
									quotes = types.get(selectedTypeIndex)
											.getQuotesList();
									quoteAdapter.notifyDataSetChanged();
								}
							}
						}
					}

				}

				break;
			case 3193:// 加载失败

				if (!isFinishing()) {
					contentLayout.setVisibility(View.GONE);
					networkErrorLayout.setVisibility(View.VISIBLE);

					loadingLayout.setVisibility(View.GONE);

					// The retry button reruns the whole GetQuoteTypes flow, which rebuilds both
					// adapters and listeners on success.
					findViewById(R.id.btn_network_failure)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadQuoteTypes();

								}
							});

				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 右边的每一项具体的商品信息
	 * 
	 */
	class QuoteAdapter extends ArrayAdapter<QuotesBean> {

		private int layoutResId;
		private Context context;

		public QuoteAdapter(Context context, int layoutResourceId,
				List<QuotesBean> objects) {
			super(context, layoutResourceId, objects);
			this.layoutResId = layoutResourceId;
			this.context = context;
		}

		/**
		 * Counting the shared field rather than the adapter's own list keeps getCount in step with
		 * getView after a category switch.
		 */
		@Override
		public int getCount() {
			return SingleQuotesConfigActivity.this.quotes.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, layoutResId, null);

				holder = new ViewHolder();

				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_second);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_chosen);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(quotes.get(position).getName());
			// A row is marked chosen only when its index equals selectedQuoteIndex and its name
			// equals the quoteName passed in the launching intent. A fresh pick from this screen
			// never changes quoteName, because the activity finishes right away.
			if (null != quoteName && null != quotes && quotes.size() > 0
					&& selectedQuoteIndex == position
					&& quoteName.equals(quotes.get(position).getName())) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.textView.setTextColor(getResources().getColor(
						R.color.public_green_color));
			} else {
				holder.iconView.setVisibility(View.INVISIBLE);
				holder.textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
			}

			return convertView;
		}
	}

	/**
	 * Shared by both adapters. TypeAdapter fills only textView and leaves iconView null.
	 */
	class ViewHolder {
		TextView textView;
		ImageView iconView;
	}

	/**
	 * 左边的分类列表
	 * 
	 */
	class TypeAdapter extends ArrayAdapter<TypeBean> {

		private int layoutResId;
		private Context context;

		public TypeAdapter(Context context, int layoutResourceId,
				List<TypeBean> objects) {
			super(context, layoutResourceId, objects);
			this.layoutResId = layoutResourceId;
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, layoutResId, null);

				holder = new ViewHolder();

				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_first);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(getItem(position).getTypeName());

			// The category highlight follows selectedTypeIndex, not the beans' isSelected flags,
			// so only one row is tinted at a time.
			if (position == selectedTypeIndex) {
				holder.textView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
			} else {
				holder.textView.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}
	}

	/**
	 * Runs on the Timer's own thread and passes the widget id and qid it was built with to
	 * loadQuote on each tick.
	 */
	class QuoteFetchTask extends TimerTask {

		private int appWidgetId;
		private String quoteId;

		public QuoteFetchTask(int appWidgetId, String quoteId) {
			this.appWidgetId = appWidgetId;
			this.quoteId = quoteId;
		}

		@Override
		public void run() {
			loadQuote(appWidgetId, quoteId);
		}
	}

	private void loadQuote(final int widgetId, final String qid) {
		// An empty or null qid, such as when nothing was saved for this widget, makes each tick do
		// nothing.
		if (TextUtils.isEmpty(qid)) {
			return;
		}
		RequestParams params = new RequestParams("GetBatchQuotes");
		JSONArray array = new JSONArray();
		array.put(qid);
		// The single qid is sent as a JSON array string, so a qid X becomes ["X"].
		params.put("ids", array.toString());// 如果ids不是json格式的数组，改成数组的样式
		params.put("from", SingleQuotesConfigActivity.class.getSimpleName());

		VolleyRequestManager.getInstance().sendRequest(
				1,
				ServerUrls.baseApiUrl,
				RequestSigner.sign(getApplicationContext(),
						params),
				params,
				QuotesModelInfo.class,
				new VolleyRequestManager.RequestCallback() {
					@Override
					public void onAsyncResponse(Object data) {
						QuotesModelInfo info = (QuotesModelInfo) data;
						// Only the first quote of a successful, non-empty reply is used; it is
						// saved to CacheData before the widget handler is notified.
						if (info != null && info.status == 1000
								&& info.data != null && info.data.size() > 0) {

							Message message = Message.obtain();
							// The widget handler gets what 2, the quote bean as obj and the target
							// widget id in arg1.
							message.what = 2;
							message.obj = info.data.get(0);
							message.arg1 = widgetId;
							CacheData.getInstance(getApplicationContext())
									.saveQuote(info.data.get(0));
							SingleQuotesWidget
									.getUpdateHandler().sendMessage(message);
						}
					}

					@Override
					public void onResponse(Object data) {
					}

					// Failed fetches are ignored; the next timer tick simply tries again.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}
}
