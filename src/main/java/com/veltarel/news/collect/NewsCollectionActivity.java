package com.veltarel.news.collect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.model.NewsCollectionBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ellalix.analytics.EventTracker;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 资讯收藏列表
 */
public class NewsCollectionActivity extends AbstractActivity {
    private ListView listView;
    private List<NewsCollectionBean> collections;
    private CollectionAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private AlertDialog dialog= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news_collection);
        EventTracker.onEvent(getApplicationContext(), "enter_collectionfile");
        initViews();
        initListeners();
    }

    // 绑定控件
    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_collect);
        emptyLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        Button defaultButton = (Button) findViewById(R.id.btn_network_failure);
        defaultButton.setVisibility(View.GONE);

        emptyText = (TextView) findViewById(R.id.tv_network_failure);
        emptyImage = (ImageView) findViewById(R.id.iv_network_failure);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsCollectionBean bean = collections.get(position);
                if (bean == null) return;

                if (TextUtils.isEmpty(bean.getNewsUrl())) {
                    Intent intent = new Intent(NewsCollectionActivity.this.getApplicationContext(),
                            NewsDetailActivity.class);
                    intent.putExtra("newsId", bean.getId());
                    startActivity(intent);

                    EventTracker.onEvent(NewsCollectionActivity.this.getApplicationContext(),
                            "read_collectionarticle");
                } else {
                    Class clazz = (Class) Router.getInstance().getTarget(100663297);
                    if (clazz != null) {
                        Intent intent = new Intent(NewsCollectionActivity.this, clazz);
                        intent.putExtra("url", bean.getNewsUrl());
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog = DialogHelper.create2(NewsCollectionActivity.this)
                        .showCenteredMenuDialog("选择操作", new String[]{"删除"}, true, new DialogHelper.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position2, long id, AlertDialog alertDialog) {
                                NewsCollectionBean bean = collections.get(position);
                                NewsDataManager.getInstance().removeCollect(bean.getId());
                                collections.remove(bean);
                                adapter.notifyDataSetChanged();
                                if (collections.size() == 0) {
                                    showEmpty();
                                }
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                dialog.setCanceledOnTouchOutside(true);
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
                return true;
            }
        });
    }

    private void loadCollections() {
        collections = NewsDataManager.getInstance().getCollects();
        if (collections.size() == 0) {
            showEmpty();
        } else {
            showList();
            adapter = new CollectionAdapter();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadCollections();
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.public_empty_ic_favorite);
        emptyText.setText("您尚未收藏任意文章");
    }

    private void showList() {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
    class CollectionAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private CollectionViewHolder holder;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @SuppressLint("SimpleDateFormat")
        CollectionAdapter() {
            inflater = getLayoutInflater();
        }


        @Override
        public int getCount() {
            return collections == null ? 0 : collections.size();
        }

        @Override
        public Object getItem(int position) {
            return getCollection(position);
        }

        public NewsCollectionBean getCollection(int position) {
            return collections == null ? null : collections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_item_collection_layout, null);
                holder = new CollectionViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_news_author);
                convertView.setTag(holder);
            } else {
                holder = (CollectionViewHolder) convertView.getTag();
            }

            NewsCollectionBean bean = collections.get(position);
            holder.titleView.setText(bean.getTitle());
            holder.timeView.setText(dateFormat.format(new Date(bean.getFavTime())));
            return convertView;
        }
    }

    class CollectionViewHolder {
        TextView titleView;
        TextView timeView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
