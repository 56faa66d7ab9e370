/*
 * Renders a feed row for an article post. Before the base binding runs, it blanks the module's
 * text so the shared content area stays hidden. It then fills the inflated stub with the article
 * title and loads the article image asynchronously as a left-side icon. The module is stored as a
 * tag on the title view, so that image callbacks arriving after the row has been rebound are
 * ignored.
 */
package com.veltarel.circle.base.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.veltarel.circle.R;
import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 文章主题
 */
public class TradeCircleArticleItemView extends TradeCircleBaseItemView {

    private TextView articleTitleView;
    private int iconSize;

    public TradeCircleArticleItemView(Context context, TopicMenuHelper moreClickListener, TradeCircleItemPresenter presenter, int viewType) {
        super(context, moreClickListener, presenter, viewType);
        // Converted once to pixels; used both as the size requested from the loader and as the
        // drawable bounds when the image arrives.
        iconSize = AppUtils.dpToPx(context, 40);
    }

    @Override
    protected void inflateContentStub(ViewStub view) {
        view.setLayoutResource(R.layout.circle_item_article_layout);
        View contentView = view.inflate();
        articleTitleView = contentView.findViewById(R.id.vs_circle_item_change_content);
    }

    @Override
    public void onBind(Object holder, final TradeCircleModule module, int position) {
        // bindContent in the base class checks contentSs for emptiness, so clearing it hides the
        // content and "full text" views. The shared module is changed as well, so a later share
        // from this row sends an empty content string.
        module.content = "";
        module.contentSs = null;
        super.onBind(holder, module, position);
        articleTitleView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        articleTitleView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.circle_bg_shape_item_corner_article));
        articleTitleView.setText(module.article.title);
        // Removes the icon left from the row's previous binding until the new image arrives.
        articleTitleView.setCompoundDrawables(null, null, null, null);
        articleTitleView.setTag(R.id.vs_circle_item_change_content, module);
        ImageLoader.loadIntoTarget(context, module.article.image, new SimpleTarget<Drawable>(iconSize, iconSize) {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // Skips images requested for a module this view is no longer bound to.
                if (articleTitleView.getTag(R.id.vs_circle_item_change_content) != module) {
                    return;
                }
                // setCompoundDrawables draws nothing sized unless bounds are set, unlike the
                // intrinsic-bounds variant used elsewhere.
                resource.setBounds(0, 0,iconSize,iconSize);
                articleTitleView.setCompoundDrawables(resource, null, null,null);
            }
        }, null);

    }


}
