package com.veltarel.news.collect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectionBean;

import org.ellalix.analytics.EventTracker;
import org.ellalix.router.Router;
import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class CollectionItemHolder  implements ItemRenderer<NewsCollectionBean> {
    private Context context;
    private HeaderFooterAdapter.ItemViewHolder holder;
    private CollectionLongPressListener longPressListener;

    public CollectionItemHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_collect_rv;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated(View root) {

    }

    @Override
    public void onBind(Object o, final NewsCollectionBean collection, int pos) {
        holder = (HeaderFooterAdapter.ItemViewHolder) o;
        if (pos == 0)
            holder.setVisibility(R.id.v_divider, View.GONE);
        else
            holder.setVisibility(R.id.v_divider, View.VISIBLE);
        holder.setText(R.id.tv_title, collection.getTitle());
        holder.setText(R.id.tv_time,
                DateUtils2.format(collection.getFavTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.setOnClickListener(R.id.ll_item_info_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collection == null) return;

                if (TextUtils.isEmpty(collection.getNewsUrl())) {
                    Router.getInstance().navigate(318767111, context, collection.getId());

                    EventTracker.onEvent(context,
                            "read_collectionarticle");
                } else {
                    Class clazz = (Class) Router.getInstance().getTarget(100663297);
                    if (clazz != null) {
                        Intent intent = new Intent(context, clazz);
                        intent.putExtra("url", collection.getNewsUrl());
                        context.startActivity(intent);
                    }
                }
            }
        });
        holder.setOnLongClickListener(R.id.ll_item_info_collect, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longPressListener != null){
                    longPressListener.onLongPress(collection);
                }
                return true;
            }
        });

    }

    public void setLongPressListener(CollectionLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    /**
     * 收藏项长按
     */
    public interface CollectionLongPressListener{
        void onLongPress(NewsCollectionBean collection);
    }
}
