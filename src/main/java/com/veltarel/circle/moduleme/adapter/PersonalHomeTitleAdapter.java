/*
 * Renders a title row in the personal home page list from a TagItem. The title text gets one of
 * two prefixes, chosen by whether the page's userId equals the logged-in user's uid. A right-hand
 * area shows only for selected tags. Clicking the row of a selected tag opens the circle screen,
 * passing tag type 0 or 1, the page's userId and the fromPage value.
 */
package com.veltarel.circle.moduleme.adapter;

import android.content.Context;
import android.view.View;

import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;
import com.veltarel.circle.moduleme.module.TagItem;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.data.UserData;

public class PersonalHomeTitleAdapter implements ItemRenderer<PersonalHomePageModel> {

    private Context context;
    private String userId;
    private String fromPage;
    private boolean isSelf;
    private HeaderFooterAdapter.ItemViewHolder holder;
    public PersonalHomeTitleAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        // isSelf is computed once, here. userId must be non-null, or equals throws.
        isSelf = userId.equals(UserData.getInstance(this.context).getUserBean().uid);
    }

    /**
     * The click listener reads this field when the click happens, so a value set after binding
     * still applies to later clicks.
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_adapter_home_page_title;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void bindData(Object holder, PersonalHomePageModel data, int position) {
        this.holder  = (HeaderFooterAdapter.ItemViewHolder) holder;
        // Data that is not a TagItem returns early and leaves the row exactly as it was last
        // bound.
        if (!(data.data instanceof TagItem) ) return;
        final TagItem tagItem= (TagItem)data.data;
        this.holder.setText(R.id.tv_personal_title_name,(isSelf?"我的":"他的")+tagItem.text);
        this.holder.setVisibility(R.id.rl_personal_title_right,tagItem.selected ? View.VISIBLE:View.GONE);
        this.holder.setOnClickListener(R.id.rl_personal_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unselected tags ignore the click. A selected tag whose type is neither 0 nor 1
                // also does nothing.
                if (!tagItem.selected) {
                    return;
                } else {
                    if (tagItem.type == 0) {
                        CircleNavigator.routeToCircleWithType(context, userId, 0, fromPage);
                    }else if (tagItem.type == 1) {
                        CircleNavigator.routeToCircleWithType(context, userId, 1, fromPage);
                    }

                }


            }
        });
    }

}
