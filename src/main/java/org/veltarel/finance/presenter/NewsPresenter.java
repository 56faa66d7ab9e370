package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import org.ellalix.widget.TextRange;
import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Presenter of the data-binding news page; its view is told when the news tabs and their pages
 * are ready.
 */
public class NewsPresenter extends BasePresenter<NewsPresenter.NewsView, BaseModel> {

    public interface NewsView extends BaseView {
        void onTabsLoaded(ArrayList<TextRange> tabItems, LinkedHashMap<String, BaseFragment> fragmentHashMap);
    }

    public NewsPresenter(Context context, NewsView view) {
        super(context);
        attachView(view);
    }
}
