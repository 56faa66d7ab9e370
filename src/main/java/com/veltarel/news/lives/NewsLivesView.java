/*
 * Defines how the presenter reports back: showLives receives the converted feed, and showError
 * receives a user-facing message.
 */
package com.veltarel.news.lives;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.news.model.NewsLivesItemData;

import java.util.List;

public interface NewsLivesView extends BaseView {
    void showLives(List<NewsLivesItemData> atom);

    void showError(String error);
}
