// Stand-in for the Easemob helpdesk SDK's ArticlesInfo: articles an agent sends.
package com.hyphenate.helpdesk.model;

import java.util.ArrayList;
import java.util.List;

public class ArticlesInfo {

    private final List<ArticleItem> articles = new ArrayList<ArticleItem>();

    public List<ArticleItem> getArticles() {
        return articles;
    }

    public static class ArticleItem {
        private final String title;

        public ArticleItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
