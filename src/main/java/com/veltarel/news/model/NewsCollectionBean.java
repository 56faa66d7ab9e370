/*
 * Holds one collected article's fields; media, content and createTime have no getter, so toString
 * is the only shown way they are read back.
 */
package com.veltarel.news.model;

public class NewsCollectionBean {
    private String id;//详情的id
    private String title;
    private String media;//文章的来源
    private String content;//部分文章有摘要
    private String newsUrl;
    private long favTime;//收藏的时间
    private String createTime;//文章创建的时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public long getFavTime() {
        return favTime;
    }

    public void setFavTime(long favTime) {
        this.favTime = favTime;
    }

    /**
     * Prints every field, including those without getters; string fields appear in single quotes,
     * so a field never set prints as 'null', e.g. id='null', while favTime prints unquoted.
     */
    @Override
    public String toString() {
        return "NewsCollectionBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", media='" + media + '\'' +
                ", content='" + content + '\'' +
                ", newsUrl='" + newsUrl + '\'' +
                ", favTime=" + favTime +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
