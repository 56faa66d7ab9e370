/*
 * Shows the user's saved favorite news list, read from the shared FavNewsData store, in a plain
 * ListView. Tapping a row opens NewsDetailActivity with the bean serialized to JSON when it has no
 * newsUrl, or opens WebViewActivity with that URL otherwise. A long press opens a one-option
 * dialog that deletes the item from the store and from the on-screen list. The network-failure
 * layout is reused as the empty state, with its retry button hidden. onResume reloads the list
 * from the store each time, so the screen reflects changes made while it was in the background.
 */
package org.veltarel.finance.active.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.NewsBean;
import org.veltarel.finance.common.AbstractActivity;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.common.data.FavNewsData;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.view.WebViewActivity;

public class FavNewsActivity extends AbstractActivity {
	/**
	 * Starts empty but is replaced by the store's list in onCreate and onResume; the adapter reads
	 * this field on every call, so a reassignment takes effect at the next notifyDataSetChanged.
	 */
	private ArrayList<NewsBean> newsList = new ArrayList<NewsBean>();
	private FavNewsAdapter adapter;
	private ImageView backButton;
	private LayoutInflater inflater;
	private ListView listView;
	private FavNewsData favNewsData;
	/**
	 * Keeps the dialog from the latest long press so the dialog's own item callback can dismiss it
	 * after deleting.
	 */
	private AlertDialog actionDialog = null;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_news);

		listView = (ListView) findViewById(R.id.newslist);
		backButton = (ImageView)findViewById(R.id.public_tb_iv_left);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		inflater = getLayoutInflater();

		// Fetches the shared store with the application context, which outlives this activity.
		favNewsData = FavNewsData.getInstance(getApplicationContext());
		newsList = favNewsData.getNewsList();
		adapter = new FavNewsAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The click position is used directly as the index into newsList, because the
				// adapter maps positions one-to-one onto that list.
				NewsBean newsBean = newsList.get(position);

				// Items without a URL are shown natively from their stored fields; items with a
				// URL are loaded in a web view instead.
				if (TextUtils.isEmpty(newsBean.newsUrl)) {
					Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
					// The detail screen receives the whole bean as a JSON string under "newsJson"
					// and has to parse it back.
					intent.putExtra("newsJson", GsonHolder.getGson().toJson(newsBean));
					startActivity(intent);
					MobclickAgent.onEvent(getApplicationContext(), "read_collectionarticle");

				}else{
					Intent intent  = new Intent(FavNewsActivity.this,WebViewActivity.class);
					intent.putExtra("url", newsBean.newsUrl);
					startActivity(intent);
				}

			}
		});
		// The network-failure layout serves as the empty state here; its retry button is hidden
		// because there is nothing to reload.
		emptyLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
		findViewById(R.id.btn_network_failure).setVisibility(View.GONE);
		final  ImageView emptyIcon = (ImageView) findViewById(R.id.iv_network_failure);
		final  TextView emptyText = (TextView) findViewById(R.id.tv_network_failure);
		emptyIcon.setImageResource(R.drawable.public_empty_ic_favorite);
		emptyText.setText(getResources().getString(R.string.tr_no_favorites_articles));

		MobclickAgent.onEvent(getApplicationContext(), "enter_collectionfile");

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {

				// The dialog has a single entry, so any item click in it means delete and its own
				// index (arg2) is ignored.
				actionDialog = DialogHelper.getInstance(FavNewsActivity.this).createListDialog("选择操作", new String[]{"删除"}, true, new DialogHelper.ItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3, AlertDialog alert) {
						// Uses the long-pressed row's position captured from the outer callback,
						// not the dialog's item index.
						NewsBean newsBean = newsList.get(position);
						// The item is removed from the persistent store and from the local list,
						// then the adapter is refreshed so the row disappears.
						FavNewsData.getInstance(FavNewsActivity.this.getApplicationContext()).removeFavNews(newsBean);
						newsList.remove(newsBean);
						adapter.notifyDataSetChanged();
						// When the last favorite is removed, the empty-state layout is shown over
						// the list.
						if (newsList.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyIcon.setImageResource(R.drawable.public_empty_ic_favorite);
							emptyText.setText(getResources().getString(R.string.tr_no_favorites_articles));
						}

						if (actionDialog != null && actionDialog.isShowing()) {
							actionDialog.dismiss();
						}

					}

				});
				actionDialog.setCanceledOnTouchOutside(true);
				if (actionDialog != null && !actionDialog.isShowing()) {
					actionDialog.show();
				}

				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity; the method returns false for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}

		return false;

	}

	/**
	 * 返回：关闭本页
	 */
	private void goBack() {
		finish();
	}

	/**
	 * Caches a row's two TextViews and is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class ItemViewHolder {
		TextView titleView;
		TextView authorView;
	}

	class FavNewsAdapter extends BaseAdapter {
		ItemViewHolder holder;
		/**
		 * Formats each item's favorite timestamp, taken as epoch milliseconds, to minute
		 * precision; the result goes in the author slot of the row.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		public FavNewsAdapter() {

		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return getNewsBean(position);
		}

		public NewsBean getNewsBean(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, so an id changes whenever an earlier item is deleted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated only when there is no recycled view; otherwise the cached
			// holder is reused from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_row, null);
				holder = new ItemViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.newstitle);
				holder.authorView = (TextView) convertView.findViewById(R.id.newsauthor);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			NewsBean t = newsList.get(position);
			holder.titleView.setText(t.getTitle());
			holder.authorView.setText(sdf.format(new Date(t.getFavTime())));
			return convertView;
		}

	}

	@Override
	protected void onResume() {
		// Reloads from the store on every resume, so favorites added or removed on other screens
		// appear here.
		newsList = favNewsData.getNewsList();
		adapter.notifyDataSetChanged();
		if (favNewsData.getNewsList().isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}

}
