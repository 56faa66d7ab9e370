/*
 * Turns a JSON string into a list of ad entries. stringToBean reads the "data" array and builds
 * one LoadingAdBean for each element, appending it to loadingList.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.netmodel.BaseModel;

/**
 * 功能：广告列表
 */
public class LoadingAdListBean extends BaseModel {
    public ArrayList<LoadingAdBean> loadingList = new ArrayList<LoadingAdBean>();

    /**
     * Appends rather than replaces, so calling it twice keeps the earlier entries. A null string
     * does nothing. Every key is read with a required getter, so a missing key or a wrong type
     * throws JSONException. The exception is caught and printed, and entries added before the
     * failing element stay in the list.
     */
    public void stringToBean(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONObject jsonObj= new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    LoadingAdBean bean = new LoadingAdBean();
                    bean.setEndtime(object.getLong("endtime"));
                    bean.setStarttime(object.getLong("starttime"));
                    bean.setUpdatetime(object.getLong("updatetime"));
                    bean.setResideTime(object.getInt("resideTime"));
                    bean.setIcon(object.getString("icon"));
                    bean.setText(object.getString("text"));
                    // The JSON key here is textColor, with a capital C, while the setter is
                    // setTextcolor.
                    bean.setTextcolor(object.getString("textColor"));
                    bean.setImg(object.getString("img"));
                    bean.setActionType(object.getString("actionType"));
                    bean.setExtension(object.getString("extension"));
                    bean.setAdid(object.getString("adid"));
                    bean.setTitle(object.getString("title"));
                    bean.setAction(object.getString("action"));
                    this.loadingList.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
