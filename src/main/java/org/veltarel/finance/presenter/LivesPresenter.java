package org.veltarel.finance.presenter;

import android.content.Context;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import org.ellalix.utils.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.WallStreetLivesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.LivesDataModel;
import org.veltarel.finance.trade.modules.LivesDataModelInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.netmodel.BaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Loads the live news (快讯) pages and the cached first page for the data-binding lives page.
 * Page 1 replies are kept in the lives cache; results reach the view on the main thread.
 */
public class LivesPresenter extends BasePresenter<LivesPresenter.LivesView, BaseModel> {

    public interface LivesView extends BaseView {
        void onLivesError(String error);

        void onLivesSuccess(ArrayList<WallStreetLivesBean> lives);

        void onCacheLoaded(ArrayList<WallStreetLivesBean> lives);
    }

    // The page's loading state bound by its layout; 0 while the first page loads.
    public final ObservableInt loadingStatus = new ObservableInt();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LivesPresenter(Context context, LivesView view) {
        super(context);
        attachView(view);
    }

    /**
     * Requests one page of lives ("RealTime", page from 1).
     */
    public void loadLives(final int page) {
        RequestParams request = new RequestParams("RealTime");
        request.put("page", page + "");
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, AppUtils.createSign(context, request), request,
                LivesDataModelInfo.class, new VolleyRequestManager.RequestCallback<LivesDataModelInfo>() {
                    @Override
                    public void onAsyncResponse(LivesDataModelInfo response) {
                        if (response == null || response.status != 1000) {
                            return;
                        }
                        if (page == 1) {
                            CacheData.getInstance(context).saveLivesJson(GsonHolder.getGson().toJson(response));
                        }
                        if (response.data != null) {
                            final ArrayList<WallStreetLivesBean> lives = toLives(response);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null) {
                                        getView().onLivesSuccess(lives);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(LivesDataModelInfo response) {
                        if (response == null) {
                            postError(AppUtils.getErrorMessage());
                        } else if (response.status != 1000) {
                            postError(response.desc);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        postError(AppUtils.getErrorMessage());
                    }
                });
    }

    /**
     * Reads the cached first page, if any, and hands it to the view.
     */
    public void loadCache() {
        String livesJson = CacheData.getInstance(context).getLivesJson();
        if (TextUtils.isEmpty(livesJson)) {
            return;
        }
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
            JSONObject obj = new JSONObject(livesJson);
            obj.getInt("status");
            JSONArray data = obj.getJSONArray("data");
            ArrayList<WallStreetLivesBean> lives = new ArrayList<WallStreetLivesBean>();
            Date tmpDate = new Date();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                WallStreetLivesBean bean = new WallStreetLivesBean();
                bean.setId(jsonObject.getString("id"));
                bean.setTime(jsonObject.getString("time"));
                bean.setText_color(jsonObject.getString("color"));
                bean.setNode_title(Html.fromHtml(jsonObject.getString("context")).toString());
                tmpDate.setTime(Long.valueOf(bean.getTime()));
                bean.setDate(tmpDate.getDate());
                bean.setFormatDate1(timeFormat.format(tmpDate));
                bean.setFormatDate2(dateFormat.format(tmpDate));
                String type = jsonObject.getString("type");
                bean.setType(type);
                if (type.equals("data") && jsonObject.optJSONObject("type_data") != null) {
                    JSONObject typeData = jsonObject.getJSONObject("type_data");
                    bean.setNode_title(Html.fromHtml(typeData.optString("context")).toString());
                    bean.setLastValue(typeData.optString("lastValue", null));
                    bean.setForecast(typeData.optString("forecast", null));
                    bean.setResult(typeData.optString("result", null));
                    bean.setRevise(typeData.optString("revise", null));
                    bean.setLevel(typeData.getString("level"));
                    bean.setEffect(typeData.getInt("effect"));
                    bean.image = typeData.optString("image", null);
                }
                lives.add(bean);
            }
            if (getView() != null) {
                getView().onCacheLoaded(lives);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<WallStreetLivesBean> toLives(LivesDataModelInfo response) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        ArrayList<WallStreetLivesBean> lives = new ArrayList<WallStreetLivesBean>();
        Date tmpDate = new Date();
        for (LivesDataModel r : response.data) {
            WallStreetLivesBean bean = new WallStreetLivesBean();
            bean.id = r.id;
            bean.time = r.time;
            bean.color = r.color;
            bean.type = r.type;
            bean.node_title = Html.fromHtml(r.context).toString();
            tmpDate.setTime(Long.valueOf(bean.time));
            bean.setDate(tmpDate.getDate());
            bean.formatDate1 = timeFormat.format(tmpDate);
            bean.formatDate2 = dateFormat.format(tmpDate);
            if (TextUtils.equals(r.type, "data") && r.type_data != null) {
                bean.node_title = Html.fromHtml(r.type_data.context).toString();
                bean.lastValue = r.type_data.lastValue;
                bean.forecast = r.type_data.forecast;
                bean.result = r.type_data.result;
                bean.revise = r.type_data.revise;
                bean.level = String.valueOf(r.type_data.level);
                bean.effect = r.type_data.effect;
                bean.image = r.type_data.image;
            }
            lives.add(bean);
        }
        return lives;
    }

    private void postError(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().onLivesError(error);
                }
            }
        });
    }
}
