/*
 * Holds the page-level settings of a web page's more-menu: title texts and colour, a refresh flag,
 * an optional menu title and special button, and the list of action models.
 */
package org.veltarel.finance.modules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WebMoreModelInfo implements Parcelable {
    //页面标题
    public String title = "";
    //副标题
    public String subTitle = "";
    //标题背景色
    public String titleBgColor;
    public int hideMask = 1;
    //是否是自刷新
    public boolean isRefresh;
    public MenuTitle menuTitle;
    //特殊按钮
    public WebMoreModel specialBtn;
    //按钮列表
    public ArrayList<WebMoreModel> btn;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Menu title settings: a style code and its item strings, with items starting as an empty list
     * rather than null.
     */
    public static class MenuTitle {
        public int style;
        public ArrayList<String> items = new ArrayList<>();
    }
}
