/*
 * Loads a user's personal page with one signed Volley request and turns the reply into calls on
 * PersonalHomeView. The async callback builds the flat item list: section titles, up to four
 * reward and four headline modules, and a spacer. The response callback calls showLoading and
 * showData, or showError. decorateModule prepares each listed module's styled content, comments
 * and vote views before the list reaches the fragment.
 */
package com.veltarel.circle.moduleme.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.moduleme.module.HeadLineModule;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;
import com.veltarel.circle.moduleme.module.RewardModule;
import com.veltarel.circle.moduleme.module.TagItem;
import com.veltarel.circle.moduleme.moduleInfo.PersonalCenterModuleInfo;
import com.veltarel.circle.moduleme.view.PersonalHomeView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 个人中心
 */
public class PersonalHomePagePresenter extends BasePresenter<PersonalHomeView, PersonalCenterModuleInfo> {

    /**
     * The skin text color and two spans are created once in the constructor and reused for every
     * module decorated.
     */
    private int mainTextColor;
    private ForegroundColorSpan accentSpan;
    private StyleSpan boldSpan;

    public PersonalHomePagePresenter(Context context) {
        super(context);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        accentSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.circle_item_oar_text));
        boldSpan = new StyleSpan(Typeface.BOLD);
    }

    //获取个人信息
    public void loadPersonalCenter(boolean isPullDown, final String accessToken, final String userId){
        if(getView() != null && isPullDown ){
            getView().setRefreshing(true);
        }
        Logger.logDebug("PersonalHomePage-->userId:\t" + userId);
        // The request name is PersonalPage; RequestSigner signs these params before they are sent.
        RequestParams params = new RequestParams("PersonalPage");
        params.put("accessToken", accessToken);
        params.put("userId", userId);

        // Both response callbacks receive a PersonalCenterModuleInfo: onAsyncResponse builds the
        // item list, and onResponse updates the header and panes.
        VolleyRequestManager.getInstance().request(0, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, PersonalCenterModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object result) {
                buildHomeList((PersonalCenterModuleInfo) result);
            }

            @Override
            public void onResponse(Object result) {
                renderInfo((PersonalCenterModuleInfo) result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                PersonalHomeView view = getView();
                if (view == null) return;
                // Every Volley error is reported with the generic server-error string and
                // isPullDown true, whatever the original error was.
                view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
            }

            // Status 1000 counts as success. In that case showLoading runs before showData, so the
            // list is visible before showData may put the no-content pane over it. A success with
            // null data does nothing, any other status shows the server's desc with isPullDown
            // false, and a null result shows the generic error.
            public void renderInfo(PersonalCenterModuleInfo result){
                Logger.logDebug("PersonalCenter-->" + result);

                PersonalHomeView view = getView();
                if(view == null) return;
                if(result != null) {
                    if (result.status == 1000 ){
                        if(result.data == null) return;
                       view.showLoading();
                       view.showData(result);
                    }else {
                        view.showError(new VolleyError(result.desc),false);
                    }
                }else {
                    view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                }
            }

            // Reward section first, then headline section; each section is a type 0 title TagItem
            // followed by at most four modules. Example: reward totalNum 6 with 6 items gives a
            // selected title and 4 type-7 items, and headline totalNum 3 with 3 items adds a
            // spacer, an unselected title and 3 items, for 10 entries.
            public void buildHomeList(PersonalCenterModuleInfo result) {
                PersonalHomeView view = getView();
                if (view == null) return;
                if (result != null && result.status == 1000
                        && result.data != null){

                    List<PersonalHomePageModel> list = new ArrayList<>();
                    if(result.data.reward != null && result.data.reward.totalNum > 0 && result.data.reward.list != null
                            && result.data.reward.list.size() > 0  ){
                        RewardModule rewardModule = result.data.reward;
                        int totalNum = rewardModule.totalNum;
                        TagItem tagItem = new TagItem();
                        tagItem.text = "悬赏";
                        tagItem.type = 0;
                        // selected is true only when totalNum is more than the four items a
                        // section can list; totalNum 4 leaves it false.
                        if( totalNum > 4 ){
                            tagItem.selected = true;
                        }else{
                            tagItem.selected = false;
                        }
                        PersonalHomePageModel personalHomePageModel = new PersonalHomePageModel();
                        personalHomePageModel.type = 0;
                        personalHomePageModel.data = tagItem;

                        list.add(personalHomePageModel);

                        if(rewardModule.list != null && rewardModule.list.size() > 0){
                            int size = rewardModule.list.size() > 4 ? 4 : rewardModule.list.size();
                            for(int i = 0; i < size; i++){
                                TradeCircleModule module = rewardModule.list.get(i);
                                PersonalHomePageModel model = new PersonalHomePageModel();
                                model.data = module;
                                model.type = 7;
                                list.add(model);

                                decorateModule(module);
                            }
                        }
                    }

                    if(result.data.headLine != null && result.data.headLine.totalNum > 0 && result.data.headLine.list != null
                            && result.data.headLine.list.size() > 0  ){

                        // The type 3 spacer is added only when the reward section has already put
                        // items in the list.
                        if(list.size() >= 1){
                            PersonalHomePageModel personalHomePageModel = new PersonalHomePageModel();
                            personalHomePageModel.type = 3;
                            list.add(personalHomePageModel);
                        }

                        HeadLineModule headLineModule = result.data.headLine;
                        int totalNum = headLineModule.totalNum;
                        TagItem tagItem = new TagItem();
                        tagItem.text = "优质内容";
                        tagItem.type = 1;
                        if( totalNum > 4 ){
                            tagItem.selected = true;
                        }else{
                            tagItem.selected = false;
                        }
                        PersonalHomePageModel personalHomePageModel = new PersonalHomePageModel();
                        personalHomePageModel.type = 0;
                        personalHomePageModel.data = tagItem;

                        list.add(personalHomePageModel);

                        if(headLineModule.list != null && headLineModule.list.size() > 0){
                            int size = headLineModule.list.size() > 4 ? 4 : headLineModule.list.size();
                            for(int i = 0; i < size; i++){
                                TradeCircleModule module = headLineModule.list.get(i);
                                PersonalHomePageModel model = new PersonalHomePageModel();
                                //判断文章类型->文章，图文等
                                int messageType = module.getMessageType();
                                // Message types 1, 7 and 8 are kept as the item type; any other
                                // becomes 2, which the fragment renders with its default binder.
                                switch(messageType){
                                    case 1:
                                        model.type = 1;
                                        break;
                                    case 7:
                                        model.type = 7;
                                        break;
                                    case 8:
                                        model.type = 8;
                                        break;
                                    default:
                                        model.type = 2;
                                        break;
                                }

                                model.data = module;
                                list.add(model);

                                decorateModule(module);

                            }
                        }
                    }

                    if(view != null) {
                        view.showHomePageList(list);
                    }

                }else{
                    // A null result, a status other than 1000 or null data ends here.
                    view.showLoadError();
                }
            }

        });

    }

    /**
     * Changes the module in place: sets its styled content, styles only the first five comments (a
     * module with 8 comments gets comments 0 to 4 styled), and builds vote views when vote_array
     * exists.
     */
    public void decorateModule(TradeCircleModule item){
        item.setContentSs(context, accentSpan, boldSpan);
        if(item.comment_list != null) {
            int itemSize = item.comment_list.size();
            //只显示五条
            int size = itemSize > 5 ? 5 : itemSize;
            for (int j = 0; j < size; j++) {
                item.comment_list.get(j).setCommentSs(context,mainTextColor);
            }
        }

        if(item.vote_array != null){
            item.setVoteViewList();
        }
    }
}
