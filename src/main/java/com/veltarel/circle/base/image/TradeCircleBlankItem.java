/*
 * Item view for posts with text only: it hands construction to TradeCircleBaseItemView and leaves
 * inflateContentStub empty, so the content stub is never inflated and adds no content.
 */
package com.veltarel.circle.base.image;

import android.content.Context;
import android.view.ViewStub;

import com.veltarel.circle.base.action.TopicMenuHelper;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;

/**
 * Desc: 文章为文本类型的 无特殊内容
 * <p>
 */

public class TradeCircleBlankItem extends TradeCircleBaseItemView {
    public TradeCircleBlankItem(Context context, TopicMenuHelper helper, TradeCircleItemPresenter presenter, int itemViewType) {
        super(context, helper, presenter, itemViewType);
    }

    /**
     * Empty on purpose: a stub that is never inflated stays a zero-size placeholder.
     */
    @Override
    protected void inflateContentStub(ViewStub viewStub) {

    }

}
