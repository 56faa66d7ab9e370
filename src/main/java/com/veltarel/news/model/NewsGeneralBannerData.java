package com.veltarel.news.model;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * The slides above a typed news list.
 */
public class NewsGeneralBannerData extends BaseModel {
    private int count;
    private ArrayList<SlideBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<SlideBean> getList() {
        return list;
    }

    /**
     * type "url" opens typeDetail as a web page; type "detail" opens the article whose id is
     * typeDetail, of news type newsType.
     */
    public static class SlideBean extends BaseModel {
        private String title = "";
        private String image = "";
        private String type = "";
        private String typeDetail = "";
        private String newsType = "";

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public String getTypeDetail() {
            return typeDetail;
        }

        public String getNewsType() {
            return newsType;
        }

    }
}
