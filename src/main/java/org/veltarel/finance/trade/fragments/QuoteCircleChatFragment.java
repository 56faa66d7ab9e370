/*
 * Drives the chat list for the quotes screen. filterTags joins the selected tags and the current
 * market into a comma-separated circle id, sets it and reloads. Each loadData run also shows the
 * loading view. The loading callbacks act on the list itself: hideLoading empties it and
 * showLoading scrolls it to the top. addScrollListener forwards the list's scroll state to a tab
 * listener.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.circle.base.fragment.TradeCircleChatFragment;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.active.markets.quotes.QuoteListCallback;
import org.veltarel.finance.active.markets.quotes.QuotesViewPager;

public class QuoteCircleChatFragment extends TradeCircleChatFragment implements QuoteListCallback {



    @Override
    public void loadData() {
        super.loadData();
        initListeners();

    }

    public void filterTags(ArrayList<GroupTagModule> selectedStickTag, String curentMarketId) {
        // With no tags and no market id, the empty state is shown, circleId is cleared and no load
        // starts.
        if ((selectedStickTag == null || selectedStickTag.size() == 0) && TextUtils.isEmpty(curentMarketId)) {
            if(llyLoading!=null){
                llyLoading.setVisibility(View.GONE);
                lvTradeCircle.setLoadMore(true);
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.GONE);
            }
            showEmptyState();
            circleId = "";
            return;
        }
        circleId = "";
        if(selectedStickTag!=null&&selectedStickTag.size()>0){

            // Null tags are skipped, and a comma is added only before ids after the first, so the
            // id never starts with a comma.
            for(int index=0;index<selectedStickTag.size();index++){
                if(selectedStickTag.get(index)==null){
                    continue;
                }
                if(!TextUtils.isEmpty(circleId)) {
                    circleId = circleId + ",";
                }
                circleId = circleId +selectedStickTag.get(index).tagId  ;
            }

        }
        // Tags "12" and "34" with market "5" give "12,34,q5". No tags with market "5" give "q5".
        if(TextUtils.isEmpty(circleId)){
            circleId = "q"+curentMarketId ;
        }else{
            circleId = circleId +","+"q"+curentMarketId ;
        }

        setCircleId(circleId);

        // Reloads with the new id. loadData also shows the loading view through initListeners.
        loadData();
    }

    /**
     * 清空列表数据
     */
    @Override
    public void hideLoading() {
        // Empties the list in place and refreshes the adapter, only when both already exist.
        if (dataList != null && adapter != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 滚动到列表顶部
     */
    @Override
    public void showLoading() {
        if(lvTradeCircle!=null){
            lvTradeCircle.scrollToPosition(0);
        }
    }

    /**
     * 显示空白数据情况
     */
    @Override
    public void showEmpty() {

    }

    public void initListeners(){
        // Returns until the loading view exists, so calling this before the views are built does
        // nothing.
        if(llyLoading==null){
            return;
        }
        Logger.logDebug("QuoteCircleChat","onloading");
        llyLoading.setVisibility(View.VISIBLE);
        llyNetworkfail.setVisibility(View.GONE);
    }

    public void addScrollListener(final QuotesViewPager.OnTabSelectListener listener){
        // Nothing is registered while the list is not built. Each call adds one more listener.
        if(lvTradeCircle!=null){
            lvTradeCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Every scroll state change is passed on as the listener's argument.
                    listener.onTabSelected(newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                }
            });
        }
    }
}
