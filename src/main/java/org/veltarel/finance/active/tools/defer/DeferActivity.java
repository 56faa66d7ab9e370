/*
 * Shows a pull-to-refresh list of extension rows fetched from the server, with a loading panel and
 * a retry panel for failures. loadExtensions builds a "GetExtensions" request, signs it and hands
 * it to VolleyRequestManager. Its onAsyncResponse callback turns the result into a message for
 * DeferHandler, which was created on the main thread in onCreate and so updates views there. On
 * success the handler swaps the new rows into the shared list; on failure it hides the list and
 * shows the retry panel. A load starts from onCreate, from a pull on the list and from the retry
 * button.
 */
package org.veltarel.finance.active.tools.defer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ExtensionsBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ExtensionsModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.router.Router;

public class DeferActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * Created in onCreate before the first load; request callbacks reach the views only through
	 * messages posted to it.
	 */
	Handler handler;

	private PullToRefreshListView listView;
	private LinearLayout networkFailureLayout;
	private Button retryButton;
	private LinearLayout loadingLayout;
	private LinearLayout titleBarLayout;
	private View dividerLine;
	private DeferAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place, never reassigned,
	 * so the adapter always reads the current rows.
	 */
	private ArrayList<ExtensionsBean> extensions = new ArrayList<ExtensionsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defer);
		handler = new DeferHandler(this);
		listView = (PullToRefreshListView) findViewById(R.id.plv_defer);
		networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
		retryButton = (Button) findViewById(R.id.btn_network_failure);
		loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
		titleBarLayout = (LinearLayout) findViewById(R.id.llyt_name_bar);
		dividerLine = findViewById(R.id.line);

		//处理网络加载失败
		retryButton.setOnClickListener(this);
		findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
		findViewById(R.id.public_tb_tv_right).setOnClickListener(this);

		// A pull on the list reloads everything; DeferHandler ends the pull indicator on both
		// success and failure.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadExtensions();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The divider is hidden only while the first row is the topmost visible item, and
				// shown again once the list scrolls past it.
				if (firstVisibleItem == 0 && dividerLine != null) {
					dividerLine.setVisibility(View.INVISIBLE);
				} else {
					dividerLine.setVisibility(View.VISIBLE);
				}
			}
		});

		// Row kind comes from the bean's type field: 1 is a date title row, and any other value is
		// a detail row.
		adapter = new DeferAdapter(this, extensions, new ItemTypeSupport() {
			@Override
			public int getItemViewType(int position, Object o) {
				return getItemViewTypeFor(position, (ExtensionsBean) o);
			}

			@Override
			public int getLayoutId(int position, Object o) {
				return getLayoutIdFor(position, (ExtensionsBean) o);
			}

			// Any type other than 0 or 1 falls back to the detail layout; for example, type 2 gets
			// list_item_defer.
			public int getLayoutIdFor(int position, ExtensionsBean bean) {
				if (bean.type == 0) {
					return R.layout.list_item_defer;
				} else if (bean.type == 1) {
					return R.layout.list_defer_title;
				}
				return R.layout.list_item_defer;
			}

			@Override
			public int getViewTypeCount() {
				// Must match the two values getItemViewTypeFor can return, 0 and 1.
				return 2;
			}

			public int getItemViewTypeFor(int position, ExtensionsBean bean) {
				// Mapping every non-1 type to 0 keeps the result within 0..getViewTypeCount()-1,
				// which the list needs for view recycling.
				return bean.type == 1 ? 1 : 0;
			}
		});
		listView.setAdapter(adapter);

		// The first load shows the full loading panel; later pulls rely on the list's own
		// indicator.
		loadingLayout.setVisibility(View.VISIBLE);
		loadExtensions();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.public_tb_tv_icon1_left) {
			finish();
		} else if (id == R.id.btn_network_failure) {
			// Retry hides the failure panel and shows the loading panel before reloading, so one
			// of the two is always on screen until DeferHandler answers.
			networkFailureLayout.setVisibility(View.GONE);
			showLoading();
			loadExtensions();
		} else if (id == R.id.public_tb_tv_right) {
			// Opens the screen the Router maps to this id, passing the url and title extras for
			// the explanation page.
			Intent intent = new Intent(this, (Class<?>) Router.getInstance().getTargetClass(100663297));
			intent.putExtra("url", "https://help.app.example/s/2017/illustration/delay/index.html");
			intent.putExtra("title", "递延说明");
			startActivity(intent);
		}
	}

	public void showLoading() {
		if (null != loadingLayout) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	public void closeLoading() {
		if (null != loadingLayout) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the loading panel and the failure panel together; loadError hides loading but shows
	 * failure.
	 */
	public void loadSuccess() {
		closeLoading();
		if (null != networkFailureLayout) {
			networkFailureLayout.setVisibility(View.GONE);
		}
	}

	public void loadError() {
		closeLoading();
		if (null != networkFailureLayout) {
			networkFailureLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadExtensions() {
		String method = "GetExtensions";
		RequestParams params = new RequestParams(method);
		handler.obtainMessage(3251).sendToTarget();

		VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
				RequestSigner.sign(getApplicationContext(), params), params, ExtensionsModelInfo.class, new VolleyRequestManager.RequestCallback() {
					@Override
					public void onAsyncResponse(Object o) {
						handleAsyncResult((ExtensionsModelInfo) o);
					}

					@Override
					public void onResponse(Object o) {
						handleResult((ExtensionsModelInfo) o);
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Transport errors are reported like a failed response: message 3253
						// carrying the generic network error text.
						handler.obtainMessage(3253, RequestSigner.getNetworkErrorMessage())
								.sendToTarget();
					}

					public void handleAsyncResult(ExtensionsModelInfo resultBean) {
						if (resultBean != null) {
							// Success needs both status 1000 and non-null data. Any other status
							// sends the server's desc as the error, and a null result sends the
							// generic network message.
							if (resultBean.status == 1000 && resultBean.data != null) {
								handler.obtainMessage(3252, resultBean.data).sendToTarget();
							} else {
								handler.obtainMessage(3253, resultBean.desc).sendToTarget();
							}
						} else {
							handler.obtainMessage(3253, RequestSigner
									.getNetworkErrorMessage()).sendToTarget();
						}
					}

					public void handleResult(ExtensionsModelInfo resultBean) {

					}
				});
	}

	/**
	 * Static, holding the activity only weakly, so queued messages do not keep a closed screen
	 * alive. Messages arriving after the activity is gone or finishing are dropped.
	 */
	static class DeferHandler extends Handler {
		WeakReference<DeferActivity> activityRef;

		DeferHandler(DeferActivity activity) {
			activityRef = new WeakReference<DeferActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DeferActivity activity = activityRef.get();
			if (null == activity || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			// Failure hides the whole list, so rows from an earlier successful load disappear
			// until the next success. The pull indicator is ended in both branches.
			case 3253:
				activity.loadError();
				activity.loadingLayout.setVisibility(View.GONE);
				if (activity.listView.getVisibility() != View.GONE) {
					activity.listView.setVisibility(View.GONE);
				}
				activity.listView.onRefreshComplete();
				break;

			case 3252:
				activity.loadSuccess();
				activity.loadingLayout.setVisibility(View.GONE);
				if (activity.listView.getVisibility() != View.VISIBLE) {
					activity.listView.setVisibility(View.VISIBLE);
				}
				activity.listView.onRefreshComplete();
				// Clearing and refilling the shared list, then calling notifyDataSetChanged, makes
				// the adapter redraw from the same instance it already holds.
				activity.extensions.clear();
				ArrayList<ExtensionsBean> data = (ArrayList<ExtensionsBean>) msg.obj;
				activity.extensions.addAll(data);
				activity.adapter.notifyDataSetChanged();
				break;

			}
		}
	}
}
