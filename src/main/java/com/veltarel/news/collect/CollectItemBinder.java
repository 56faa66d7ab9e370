/*
 * Binds one saved-article row in a pull-to-refresh list. onBind fills the title and formatted
 * time, shows or hides the divider, and sets tap and long-press handlers on the row container. A
 * tap opens the article in one of two ways: when the bean has no URL, the router opens it by its
 * news id; otherwise the router resolves an activity and the URL goes in as the "url" extra. Long
 * presses go to the listener given through setLongClickListener, so the hosting screen decides
 * what happens.
 */
package com.veltarel.news.collect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectBean;

import org.ellalix.analytics.EventTracker;
import org.ellalix.router.Router;
import org.ellalix.utils.DateUtils2;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

/**
 * @desc 文章收藏item
 */

public class CollectItemBinder implements ItemRenderer<NewsCollectBean> {

    /**
     * Overwritten on every onBind, so it only refers to the most recently bound row; the click
     * handlers capture the bean, not this field.
     */
    private HeaderFooterAdapter.ItemViewHolder holder;

    private OnCollectLongClickListener longClickListener;
    private Context context;

    public CollectItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public void onViewCreated(View view) {
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_collect_rv;
    }

    @Override
    public void onBind(Object holder, final NewsCollectBean bean, int position) {
        this.holder = (HeaderFooterAdapter.ItemViewHolder) holder;
        // Position 1 hides the divider, and every other position shows it.
        if (position == 1) {
            this.holder.setVisibility(R.id.v_divider, View.GONE);
        } else {
            this.holder.setVisibility(R.id.v_divider, View.VISIBLE);
        }
        this.holder.setText(R.id.tv_title, bean.getTitle());
        long date = bean.getNewsTime();
        // A time of 0 means there is no timestamp, so the time view is hidden instead of showing a
        // formatted epoch.
        if (bean.getNewsTime() == 0) {
            this.holder.setVisibility(R.id.tv_time, View.GONE);
        } else {
            String time = DateUtils2.formatDate(bean.getNewsTime(), "yyyy-MM-dd HH:mm:ss");
            this.holder.setVisibility(R.id.tv_time, View.VISIBLE);
            this.holder.setText(R.id.tv_time, time);
        }

        this.holder.setOnClickListener(R.id.ll_item_info_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bean == null) return;
                if (TextUtils.isEmpty(bean.getNewsUrl())) {
                    // The tap with no URL also records the read event on the tracker after
                    // navigating.
                    Router.getInstance().navigate(318767111, context, bean.getNewsId());

                    /*详文阅读收藏用户*/
                    EventTracker.onEvent(context, "read_collectionarticle");

                } else {

                    // The activity is launched only when the router resolves a class; with a null
                    // target the tap does nothing.
                    Class<?> destine = (Class<?>) Router.getInstance().getTarget(100663297);
                    if (destine != null) {
                        Intent intent = new Intent(context, destine);
                        intent.putExtra("url", bean.getNewsUrl());
                        context.startActivity(intent);
                    }
                }
            }
        });
        this.holder.setOnLongClickListener(R.id.ll_item_info_collect, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onCollectLongClick(bean);
                }
                // Returning true consumes the long press even when no listener is set, so the
                // normal click does not also fire after it.
                return true;
            }
        });
    }

    public void setLongClickListener(OnCollectLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


    public interface OnCollectLongClickListener {
        void onCollectLongClick(NewsCollectBean bean);
    }

}
