/*
 * Renders one article row of the clustering search result: onBind fills the title, the update time
 * and the image into the holder's views, highlights the shared search keyword in both texts, and
 * wires a row click that opens the detail page for the article's id.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;
import org.veltarel.finance.bean.ClusterSearchArticleBean;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 文章Item。
 */
public class ClusterSearchArticleItem implements ItemRenderer<ClusterSearchArticleBean> {
    protected Context context;

    public ClusterSearchArticleItem(Context context) {
        this.context = context;
    }

    /**
     * Holder of the row bound last; every onBind call replaces it.
     */
    private HeaderFooterAdapter.ItemViewHolder holder;

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View convertView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_news;
    }


    @Override
    public void onBind(Object holder, final ClusterSearchArticleBean article, int position) {

        this.holder = (HeaderFooterAdapter.ItemViewHolder) holder;

        TextView tv_topic = (TextView) this.holder.findView(R.id.tv_news_title);
        // The keyword comes from the static ClusteringSearchViewModel.searchKey, so it is the
        // query of the latest search, not one passed in with the article.
        tv_topic.setText(AppUtils.highlightKeyword(context.getApplicationContext(), article.title, ClusteringSearchViewModel.searchKey));

        TextView tv_time = (TextView) this.holder.findView(R.id.tv_news_time);
        // The time is formatted first and then highlighted, so the keyword is matched against the
        // formatted date text.
        tv_time.setText(AppUtils.highlightKeyword(context.getApplicationContext(), RequestSigner.formatDate(article.updateTime, "yyyy-MM-dd HH:mm:ss"), ClusteringSearchViewModel.searchKey));

        ImageView iv_icon = (ImageView) this.holder.findView(R.id.iv_news_icon);
        ImageLoader.load(context, article.image, iv_icon, ImageLoader.defaultOptions().placeholder(R.drawable.live_information_bg_default));


        // 新闻item点击
        this.holder.setOnClickListener(R.id.ll_item_news, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CricleDetailActivity.class);
                // NEW_TASK lets startActivity work when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("messageId", article.id);
                context.startActivity(intent);
            }
        });
    }
}
