package com.veltarel.news.collect;

import com.welnolin.finance.mvp.BaseView;

public interface CollectionCallback<T> extends BaseView {
    void onSuccess(T t);
    void onFail(String errmsg);
}
