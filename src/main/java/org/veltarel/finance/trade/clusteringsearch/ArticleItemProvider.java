package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;

import org.veltarel.finance.bean.ClusterSearchArticleBean;
import org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemProvider;

/**
 * Article row of the combined search result list: the same row as the article tab's
 * ClusterSearchArticleItem, handed to the pull-to-refresh adapter as its item provider.
 */
public class ArticleItemProvider extends ClusterSearchArticleItem implements ItemProvider<ClusterSearchArticleBean> {

    public ArticleItemProvider(Context context) {
        super(context);
    }
}
