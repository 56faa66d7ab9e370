/*
 * Shows the user's saved custom quotes as a list and returns the tapped one to the caller.
 * onCreate reads the saved quote ids from CustomQuotesData, and loadQuotes sends them in one batch
 * request. The request callback turns the reply into a message for handler, which toggles the
 * loading view and hands the list to QuotesAdapter. From then on the activity field quotes and the
 * adapter hold the same list object, so a tapped position indexes the same item its row shows.
 */
package org.veltarel.finance.active.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 选择品种页面，将所选品种的 id 与名称返回给调用方
 */
public class NotifyTypeActivity extends AbstractActivity {

	private ListView listView;
	private LinearLayout loadingLayout; // 显示加载提示
	private CustomQuotesData quotesData; // 本地保存的自选
	/**
	 * Empty until a load succeeds, so there is no row to tap before then; the handler replaces it
	 * with the object the adapter also receives.
	 */
	private ArrayList<QuotesBean> quotes = new ArrayList<QuotesBean>(); // 自选数据列表
	private QuotesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_type);

		quotesData = CustomQuotesData.getInstance(getApplicationContext());

		// Must run before the adapter is attached, because it assigns listView.
		Init(); // 初始化基本信息
		adapter = new QuotesAdapter(this);
		listView.setAdapter(adapter);
		// The JSON text of this id array becomes the ids parameter of the batch request.
		loadQuotes(quotesData.getQuoteIds()); // 获取自选数据
	}

	private void Init() {
		listView = (ListView) findViewById(R.id.lv_type);
		loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
		setItemClickListener();

		findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 监听列表用户的点击行为
	 */
	private void setItemClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The result carries the quote id under qid and its name under qname; leaving by
				// the back button sets no result, so the caller gets RESULT_CANCELED.
				Intent intent = new Intent();
				String qid = quotes.get(position).getId();
				String qname = quotes.get(position).getName();
				intent.putExtra("qid", qid);
				intent.putExtra("qname", qname);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 获取相应自选的详细数据
	 */
	private void loadQuotes(JSONArray qids) {
		final RequestParams params = new RequestParams("GetBatchQuotes");
		params.put("ids", qids.toString());
		params.put("from", "NotifyTypeActivity");

		// Queued before the request is sent, so the handler shows the loading view before it
		// handles any reply message.
		handler.sendEmptyMessage(3271);
		VolleyRequestManager.getInstance().sendEncryptedRequest(1,
				ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), params),
				params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {

			@Override
			public void onAsyncResponse(Object o) {
				handleAsyncResult((QuotesModelInfo) o);
			}

			@Override
			public void onResponse(Object o) {
				handleResult((QuotesModelInfo) o);
			}

			public void handleAsyncResult(QuotesModelInfo modelInfo) {

			}

			// Picks one message from the reply: status 1000 with a non-empty data list posts 3272
			// with the list; status 1000 with an empty list posts 3273 with a fixed no-data text;
			// any other status, or null data, posts 3273 with the server's desc; a null reply
			// posts 3273 with the default error text.
			public void handleResult(QuotesModelInfo modelInfo) {
				if (null != modelInfo) {
					if (modelInfo.status == 1000 && null != modelInfo.data) {
						if (modelInfo.data.size() <= 0) {
							handler.obtainMessage(3273, "获取不到数据").sendToTarget();
						} else {
							handler.obtainMessage(3272, modelInfo.data).sendToTarget();
						}
					} else {
						handler.obtainMessage(3273, modelInfo.desc).sendToTarget();
					}
					return;
				}

				handler.obtainMessage(3273, RequestSigner.getDefaultErrorMessage()).sendToTarget();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport error ends the same way as a null reply.
				handler.obtainMessage(3273, RequestSigner.getDefaultErrorMessage()).sendToTarget();
			}
		});
	}

	// 3271：开始加载；3272：加载成功；3273：加载失败
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3271:
				loadingLayout.setVisibility(View.VISIBLE);
				break;
			case 3272:
				loadingLayout.setVisibility(View.GONE);
				// The cast needs data to be an ArrayList of QuotesBean; reassigning the field
				// keeps the click listener's lookups aligned with the adapter, which gets the same
				// object.
				quotes = (ArrayList<QuotesBean>) msg.obj;
				adapter.setQuotes(quotes);
				adapter.notifyDataSetChanged();
				break;
			// Only hides the loading view; the text in msg.obj is not displayed and the list keeps
			// whatever it showed.
			case 3273:
				loadingLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Serves rows from its own reference to the list, which setQuotes replaces; it starts empty,
	 * so getCount is 0 before a load.
	 */
	public class QuotesAdapter extends BaseAdapter {

		private ArrayList<QuotesBean> quotes;
		private Context context;
		private LayoutInflater inflater;
		private ViewHolder holder;

		public QuotesAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			quotes = new ArrayList<QuotesBean>();
		}

		public void setQuotes(ArrayList<QuotesBean> quotes) {
			this.quotes = quotes;
		}

		@Override
		public int getCount() {
			return quotes.size();
		}

		@Override
		public Object getItem(int position) {
			return quotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when the ListView has none to recycle; the ViewHolder stored
			// as the view's tag lets reused rows skip findViewById.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listitem_notify_type, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.public_fm_tv_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameView.setText(quotes.get(position).getName());
			return convertView;
		}

		private final class ViewHolder {
			TextView nameView;
		}
	}

}
