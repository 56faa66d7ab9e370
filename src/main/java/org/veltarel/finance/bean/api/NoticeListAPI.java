/*
 * Parses a JSON notice response into a list of NewsBean entries and an optional activity.
 * stringToBean reads status, and only when it is 1000 does it walk data.notelist and then read
 * data.activity. Results accumulate in the public fields, so a second call appends to notelist
 * again.
 */
package org.veltarel.finance.bean.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ellalix.log.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.NewsBean;

public class NoticeListAPI {
    public ArrayList<NewsBean> notelist = new ArrayList<NewsBean>();
    public ActiveModel activity;
    public String liveAvatar = "";//直播间
    public String liveName = "";//直播名称
    public String liveContent = "";//直播文案
    public String action = "";//弹框点击
    public String simage = "";//弹框图片
    public String type = "text";//弹框样式
    public int islogin = 1;//0:未登录 1:登陆


    public void stringToBean(String s) {


        try {
            JSONObject jsonObj = new JSONObject(s);

            int status = jsonObj.getInt("status");
            if (status == 1000) {
                // The formatter uses the device default time zone, so timestamp 0 prints as
                // 1970-01-01 00:00:00 only on a UTC device.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                JSONObject jsonData = jsonObj.getJSONObject("data");
                JSONArray jArrayNew = jsonData.getJSONArray("notelist");

                for (int i = 0; i < jArrayNew.length(); i++) {
                    JSONObject jSonNew = jArrayNew.getJSONObject(i);
                    NewsBean newsBean = new NewsBean();

                    // id, title and timestamp are required: a missing one throws JSONException,
                    // which ends parsing and keeps the entries already added.
                    newsBean.setId(jSonNew.getString("id"));
                    newsBean.setTitle(jSonNew.getString("title"));
                    newsBean.setTime(sdf.format(new Date(jSonNew.getLong("timestamp"))));

                    // Optional fields get their own try, so a missing float_show skips url,
                    // activity and content, but the item is still added.
                    try {
                        newsBean.setFloatShow(jSonNew.getInt("float_show"));
                        newsBean.setUrl(jSonNew.getString("url"));
                        newsBean.setActivity(jSonNew.getInt("activity"));
                        newsBean.setActivityContent(jSonNew.getString("content"));
                    } catch (Exception e) {
                        Logger.log("首页公告解析错误");
                    }
                    notelist.add(newsBean);
                }

                // isNull is true both for an absent key and for JSON null, so activity stays null
                // in either case.
                if (!jsonData.isNull("activity")) {
                    JSONObject jsonActive = jsonData.getJSONObject("activity");
                    activity = new ActiveModel();
                    activity.id = jsonActive.getString("id");
                    activity.timestamp = jsonActive.getString("timestamp");
                    activity.title = jsonActive.getString("title");
                    activity.url = jsonActive.getString("url");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Inner non-static class, so each ActiveModel is bound to the NoticeListAPI instance that
     * created it.
     */
    public class ActiveModel {
        public String id;
        public String timestamp;
        public String title;
        public String url;
    }
}
