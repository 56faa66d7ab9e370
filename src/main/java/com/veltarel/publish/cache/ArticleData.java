/*
 * Stores one article draft as Gson JSON under the "articleBean" preference key, plus a
 * "first_article_success" flag, through a lazily created singleton over the inherited preferences
 * and editor. Every write ends in applyChanges, so callers never flush on their own.
 */
package com.veltarel.publish.cache;

import android.content.Context;
import android.text.TextUtils;

import com.veltarel.publish.model.ArticleBean;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;

public class ArticleData extends PreferenceCache {

    private static ArticleData instance;

    private ArticleData(Context context) {
        super(context);
    }

    /**
     * Wraps the application context, so the cached singleton does not hold on to whichever context
     * first asked for it.
     */
    public static ArticleData getInstance(Context context) {
        if (instance == null) {
            instance = new ArticleData(context.getApplicationContext());
        }
        return instance;
    }

    public void saveArticle(ArticleBean articleBean){
        String json = GsonHolder.getGson().toJson(articleBean);
        editor.putString("articleBean",json);
        applyChanges();
    }

    /**
     * An absent or blank value yields a new empty ArticleBean instead of null, so callers can read
     * its fields without a null check.
     */
    public ArticleBean getArticle(){
        String value = preferences.getString("articleBean","");
        if(TextUtils.isEmpty(value)){
            return new ArticleBean();
        }else{
            return GsonHolder.getGson().fromJson(value,ArticleBean.class);
        }
    }

    /**
     * Defaults to true when the flag has never been written.
     */
    public boolean isFirstArticleSuccess(){
        boolean result = preferences.getBoolean("first_article_success",true);
        return result;
    }

    public void setFirstArticleSuccess(boolean isSuccess){
        editor.putBoolean("first_article_success",isSuccess);
        applyChanges();
    }

    /**
     * Writes an empty string rather than removing the key, and getArticle then treats that value
     * as no article.
     */
    public void clearArticle() {
        if(!hasKey("articleBean")){
            return;
        }
        editor.putString("articleBean","");
        applyChanges();
    }

    private boolean hasKey(String key){
        return preferences.contains(key);
    }

    public void applyChanges(){
        editor.apply();
    }
}
