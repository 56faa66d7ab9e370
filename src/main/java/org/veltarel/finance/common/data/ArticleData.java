/*
 * Keeps one ArticleBean in preferences as JSON under the key "articleBean", through a lazily
 * created singleton. Saving overwrites the stored copy and writes with apply. Reading returns a
 * new ArticleBean when the key is missing or empty, and otherwise returns the parsed copy.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import org.veltarel.finance.active.explore.tradecircle.commit.ArticleBean;
import org.ellalix.cache.BasePreference;
import org.ellalix.utils.GsonHolder;

public class ArticleData extends BasePreference {


    private ArticleData(Context context) {
        super(context);
    }

    private static ArticleData instance;

    /**
     * The first caller's context builds the instance, and context arguments on later calls are
     * ignored.
     */
    public static ArticleData getInstance(Context context) {
        if (instance == null) {
            instance = new ArticleData(context);
        }
        return instance;
    }

    public void saveArticle(ArticleBean bean) {
        String str = GsonHolder.getGson().toJson(bean);
        editor.putString("articleBean", str);
        editor.apply();
    }

    public ArticleBean getArticle() {
        String str = preferences.getString("articleBean", "");
        if (TextUtils.isEmpty(str)) {
            return new ArticleBean();
        } else {
            return GsonHolder.getGson().fromJson(str, ArticleBean.class);
        }
    }
}
