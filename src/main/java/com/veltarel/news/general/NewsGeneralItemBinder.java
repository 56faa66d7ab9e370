/*
 * Binds one news item to its row: loads the image with a placeholder, fills in title and time, and
 * on click opens NewsDetailActivity with the item id and the category type. A single instance
 * serves every row, so holder is overwritten on each bind, and the type must be set through
 * setType before a click for it to be passed on.
 */
package com.veltarel.news.general;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.veltarel.news.R;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.model.NewsGeneralBean;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class NewsGeneralItemBinder implements ItemRenderer<NewsGeneralBean> {
    private HeaderFooterAdapter.ItemViewHolder holder;
    private Context context;

    /**
     * Category passed as the "type" extra; stays empty unless setType is called.
     */
    private String type = "";

    public NewsGeneralItemBinder(Context context){
        this.context = context;
    }

    @Override
    public int getLayoutId() {
            return R.layout.news_item_news_general;
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void onViewCreated(View itemView) {

    }
    public void setType(String type) {
        this.type = type;
    }
    @Override
    public void onBind(Object holder, final NewsGeneralBean data, int position) {
        this.holder = (HeaderFooterAdapter.ItemViewHolder) holder;
        // Visibility is reset before each bind because a recycled row may have had its icon hidden
        // by an earlier item with an empty image.
        this.holder.setVisibility(R.id.iv_news_icon, View.VISIBLE);
        ImageLoader.load(context, data.getImage(), (ImageView) this.holder.findView(R.id.iv_news_icon),
                ImageLoader.options().placeholder(R.drawable.news_information_bg_default));
        this.holder.setText(R.id.tv_news_title, data.getTitle());
        this.holder.setText(R.id.tv_news_time, data.getTime());
        if(data.getImage().equals("")){
            this.holder.setVisibility(R.id.iv_news_icon, View.GONE);
        }

        this.holder.setOnClickListener(R.id.ll_item_news, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("newsId", data.getId());
                // NEW_TASK lets the start work even when context is not an Activity; the fragment
                // passes its activity here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", type);
                context.startActivity(intent);

            }
        });
    }


}
