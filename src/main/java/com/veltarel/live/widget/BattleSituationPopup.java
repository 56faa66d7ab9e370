/*
 * Shows a drop-down popup that lists one live room's battle records. The constructor builds the
 * list and then requests the room's records. On success, requestBattleSituation drops records that
 * have no bills, sizes the popup from the bill counts, shows the records and stores the response
 * as JSON under the room id. A bad status or a failed request falls back to that stored JSON.
 * changeLiveId fetches again only for a different room id, and showAt opens the popup only when
 * battleList holds records.
 */
package com.veltarel.live.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltarel.live.LiveDataManager;
import com.veltarel.live.R;
import com.veltarel.live.adapter.BattleSituationAdapter;
import com.veltarel.live.model.BattleSituationModel;
import com.veltarel.live.model.BattleSituationModelInfo;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.veltarel.net.CallRequest;

/**
 * Lists the battle records for one live room, loaded from the network. The room's last good
 * response, cached as JSON under its room id, is used as a fallback.
 */
public class BattleSituationPopup extends PopupWindow{

    private View contentView;
    private BattleSituationAdapter adapter;
    /**
     * Replaced by the shown or cached list, and emptied on a room change; showAt reads its size to
     * decide whether to open.
     */
    private ArrayList<BattleSituationModel> battleList = new ArrayList<>();
    private String liveId;
    private Activity activity;
    /**
     * The latest call, cancelled before each new request and when the popup is dismissed.
     */
    private CallRequest request;

    public BattleSituationPopup(Activity a, String lId){
        activity = a;
        // initView runs before loadData so the adapter is set before any response is shown.
        initView();
        liveId = lId;
        loadData(lId);
    }

    private void initView(){
        contentView = LayoutInflater.from(activity).inflate(R.layout.living_battle_situation, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        initListView();
        setupDismiss();
    }

    private void initListView(){
        ListView listView = (ListView) contentView.findViewById(R.id.lv_battle_situation);
        listView.setDivider(null);
        // The adapter starts with no list; updateList fills it once records arrive.
        adapter = new BattleSituationAdapter(activity, null);
        listView.setAdapter(adapter);

    }

    private void setupDismiss(){
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(request != null){
                    request.cancel();
                    // Forgets the room so the next changeLiveId fetches it again.
                    liveId = null;
                }
            }
        });
    }

    private void loadData(String liveId){
        requestBattleSituation(liveId);
    }

    public void requestBattleSituation(String liveId){
        // Cancels the previous call so that only the newest room's request stays open.
        if(request != null){
            request.cancel();
        }
        request = LiveRequestCenter.getBattleSituation(liveId, new ResponseCallback<BattleSituationModelInfo>() {
            @Override
            public void onSuccess(BattleSituationModelInfo data) {
                // Success needs status 1000 and a non-null list; anything else shows the cache.
                if(data != null && data.status == 1000 && data.data != null){
                    // Filtering works on a copy because removing from data.data while iterating it
                    // would throw ConcurrentModificationException.
                    ArrayList<BattleSituationModel> list = new ArrayList<>(data.data);
                    for(BattleSituationModel item : data.data){
                        if(item.bill.size() == 0){
                            //去除无效的条目
                            list.remove(item);
                            continue;
                        }
                        // Each bill counts 30, plus one extra row unless the last bill's type is
                        // one of the two listed values. Example: 3 bills ending in another type
                        // add 30 * 4 = 120; ending in a listed type they add 90.
                        if(TextUtils.equals("失效", item.bill.get(item.bill.size() - 1).bill_type) || TextUtils.equals("平", item.bill.get(item.bill.size() - 1).bill_type)){
                            data.totalHeight += (30 * item.bill.size());
                        }else{
                            //计算条目的高度 每条高度30 多加一条
                            data.totalHeight += (30 * (item.bill.size() + 1));
                        }
                    }
                    // The filtered copy is written back into data, so the cached JSON holds only
                    // records with bills, along with the summed totalHeight.
                    data.data.clear();
                    data.data.addAll(list);
                    showBattleData(data);
                    // Cached under the liveId argument, which is the room this request was made
                    // for.
                    LiveDataManager.getInstance().setBattleData(liveId, GsonHolder.getGson().toJson(data));
                }else{
                    //展示缓存数据
                    showCachedData(liveId);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                showCachedData(liveId);
            }
        });
    }

    private void showBattleData(BattleSituationModelInfo data){
        battleList = data.data;
        if(adapter != null){
            adapter.updateList(data.data);
            adapter.notifyDataSetChanged();
        }
        //总高度最多261 超过时列表滚动
        int totalHeight = data.totalHeight + 35 + 17;

        if(totalHeight <= 261){
            adjustHeight(totalHeight);
        }else{
            adjustHeight(261);
        }
    }

    private void showCachedData(String liveId){
        String json = LiveDataManager.getInstance().getBattleData(liveId);
        // Parses the JSON stored by an earlier success; when nothing parses, the popup keeps its
        // current content and size.
        BattleSituationModelInfo data = GsonHolder.getGson().fromJson(json, BattleSituationModelInfo.class);
        if(data == null){
            return;
        }
        // The height is still adjusted when the cached list is null, using the stored totalHeight.
        if(adapter != null && data.data != null){
            battleList = data.data;
            adapter.updateList(data.data);
            adapter.notifyDataSetChanged();
        }
        //总高度最多261 超过时列表滚动
        int totalHeight = data.totalHeight + 35 + 17;

        if(totalHeight <= 261){
            adjustHeight(totalHeight);
        }else{
            adjustHeight(261);
        }
    }

    /**
     * The width becomes the full screen width in pixels, and the height argument is taken as dp.
     */
    private void adjustHeight(int height){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setWidth(dm.widthPixels);
        setHeight(AppUtils.dpToPx(activity, (float) height));
    }

    public void changeLiveId(String liveId){
        // TextUtils.equals treats two nulls as equal, so after a dismiss has cleared liveId, any
        // non-null id triggers a new request.
        if(!TextUtils.equals(this.liveId, liveId)){
            this.liveId = liveId;
            // The old room's records are dropped, so a room with nothing loaded or cached shows
            // none.
            battleList = new ArrayList<>();
            requestBattleSituation(liveId);
        }
    }

    public boolean showAt(View anchor){
        // battleList is filled only by a response or the cache, so this also refuses while the
        // first request is pending or when the room has no records.
        if(battleList.size() == 0){
            AppUtils.showShortToast(activity, "该讲师未发布战况消息");

            return false;
        }
            showAsDropDown(anchor);
            return true;
    }

    public void hide(){
        if(isShowing()){
            // Dismissing runs the dismiss listener, which cancels the request and clears liveId.
            dismiss();
        }
    }
}
