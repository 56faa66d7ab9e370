/*
 * Fills the article part of a personal home page row after the base binder has bound the shared
 * parts. With an article title it shows that title and loads the article image. Without one it
 * shows the poster's nick followed by a fixed phrase and clears the picture.
 */
package com.veltarel.circle.moduleme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;

public class ArticleItemAdapter extends PersonalHomeItemBinder {

    private HeaderFooterAdapter.ItemViewHolder itemHolder;

    private CircleCropTransform cornerTransform = new CircleCropTransform(4);

    public ArticleItemAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_personal_adapter_item_article;
    }

    @Override
    public void bind(Object holder, PersonalHomePageModel model, int position) {
        itemHolder = (HeaderFooterAdapter.ItemViewHolder) holder;
        super.bind(itemHolder, model, position);
        // Base binding above runs for every model; only TradeCircleModule data goes on to the
        // article views.
        if (!(model.data instanceof TradeCircleModule)) {
            return;
        }
        TradeCircleModule data = (TradeCircleModule) model.data;
        // An article whose title is null or empty counts as missing and takes the fallback text
        // below.
        if (data.article != null && !TextUtils.isEmpty(data.article.title)) {
            itemHolder.setVisibility(R.id.llyt_circle_item_content, View.GONE);
            itemHolder.setText(R.id.tv_article_title, data.article.title);
            // data.article.image goes to the loader as it is, with the default drawable shown
            // while it loads.
            ImageLoader.load(context, data.article.image, (ImageView) itemHolder.getView(R.id.iv_article_pic), ImageLoader.options().placeholder(R.drawable.tr_deal_img_default));
        } else {
            itemHolder.setVisibility(R.id.llyt_circle_item_content, View.GONE);
            itemHolder.setText(R.id.tv_article_title, data.nick + "发布了一篇文章");
            // A null model cancels an earlier load into this view and shows the placeholder.
            ImageLoader.load(context, null, (ImageView) itemHolder.getView(R.id.iv_article_pic), ImageLoader.options().placeholder(R.drawable.tr_deal_img_default));
        }
    }
}
