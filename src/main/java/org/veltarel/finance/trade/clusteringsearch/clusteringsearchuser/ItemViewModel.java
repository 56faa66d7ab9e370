/*
 * Binds one user row in the search results: avatar, keyword-highlighted nickname, auth badge, VIP
 * level and follow relation. A follow tap passes checkLogin, claims the parent's pendingPosition
 * and calls requestFocus. The reply reaches handleFocusResult, which updates the relation and
 * releases the claim. The async callback reaches updateFocus, which stores the new status in the
 * local database and broadcasts it. A tap on the chat control opens the user's personal center.
 */
package org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.base.data.CircleTopicTab;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.me.PersonalCenterActivity;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.bean.ClusterSearchUserBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.nickname.MessageStrings;
import org.veltarel.finance.event.account.PhoneValidateEvent;
import org.veltarel.finance.greendao.helper.CircleDbManager;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel;
import org.veltarel.finance.trade.modules.CancelFocusModelInfo;

import org.veltarel.finance.util.RequestSigner;

public class ItemViewModel extends ItemContact.ViewModel{

    /**
     * Visible by default; the constructor hides it when the row's id equals the logged-in user's
     * uid.
     */
    public int progressVisibility = View.VISIBLE;

    @Override
    public void onSuccess(CancelFocusModelInfo model) {

    }

    @Override
    public void onUpdate(CancelFocusModelInfo model) {

    }

    /**
     * Types 1, 2 and 3 show the auth badge; any other value hides it.
     */
    public void setUserType(int userType) {
        switch (userType) {
            case 1:
            case 2:
            case 3:
                setAuthBadgeVisibility(View.VISIBLE);
                break;
            default:
                setAuthBadgeVisibility(View.GONE);
                break;
        }
        this.userType = userType;
        notifyPropertyChanged(63);
    }

    public void setNickname(String nickname) {
        // Only the highlighted span is kept, not the raw nickname. It needs context, which the
        // constructor sets before calling this.
        nicknameSpan = org.veltarel.finance.util.AppUtils.highlightKeyword(context, nickname, ClusteringSearchViewModel.searchKey);
        notifyPropertyChanged(74);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        notifyPropertyChanged(84);
    }

    public void setUid(String uid) {
        this.uid = uid;
        notifyPropertyChanged(19);
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        notifyPropertyChanged(60);
    }

    /**
     * 0 shows the follow view and hides unfollow, 1 does the reverse, and any other value changes
     * nothing. A tap sets 0 while the request runs, and failures set 1.
     */
    public void setFollowState(int state) {
        switch (state) {
            case 0:
                setFollowVisibility(View.VISIBLE);
                setUnfollowVisibility(View.GONE);
                break;
            case 1:
                setFollowVisibility(View.GONE);
                setUnfollowVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public int relation;
    public String relationText;
    public boolean followEnabled;

    /**
     * 1 is already followed, 2 not followed and 4 mutual. Each shows the unfollow view and hides
     * follow, and only 2 turns followEnabled off. Other values are stored but change no views.
     */
    public void setRelation(int relation) {
        this.relation = relation;
        switch (relation) {
            case 1:
                setRelationText("已关注");
                setFollowEnabled(true);
                setUnfollowVisibility(View.VISIBLE);
                setFollowVisibility(View.GONE);
                break;
            case 2:
                setRelationText("关注");
                setFollowEnabled(false);
                setUnfollowVisibility(View.VISIBLE);
                setFollowVisibility(View.GONE);
                break;
            case 4:
                setFollowEnabled(true);
                setRelationText("相互关注");
                setUnfollowVisibility(View.VISIBLE);
                setFollowVisibility(View.GONE);
                break;
            default:
                break;
        }
        notifyPropertyChanged(13);
    }

    public int authBadgeVisibility;

    public void setAuthBadgeVisibility(int authBadgeVisibility) {
        this.authBadgeVisibility = authBadgeVisibility;
        notifyPropertyChanged(42);
    }

    public void setProgressVisibility(int progressVisibility) {
        this.progressVisibility = progressVisibility;
        notifyPropertyChanged(70);
    }


    public ClusterSearchUserBean bean;
    public ClusteringSearchUserViewModel parent;
    private Context context;
    public int followVisibility;
    public int unfollowVisibility;
    /**
     * Posted as a MessageStrings event when the user still uses the account name as nickname.
     */
    public String tipTitle = "修改昵称";
    public String tipMessage = "您还未修改昵称，请修改后在进行操作，谢谢！";
    public int userType;
    public CircleCrop avatarTransform;
    public CharSequence nicknameSpan;
    public String avatar;
    public String uid;
    public int vipLevel;

    public View.OnClickListener followClickListener;
    public View.OnClickListener chatClickListener;


    private void goLogin() {
        LoginNavigator.navigate(context, "", -1);
    }

    public ItemViewModel(final Context context, final ClusterSearchUserBean bean, final int position) {
        this.context = context;
        if (UserData.getInstance(context).getUid().equals(bean.id)) {
            setProgressVisibility(View.GONE);
        }
        avatarTransform = new CircleCrop();
        followClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemViewModel.this.bean = bean;
                if (checkLogin()) {
                    // Another row's request is still pending, so the tap is refused with a toast;
                    // the list allows one follow request at a time.
                    if (parent.pendingPosition != -1) {
                        AppUtils.showShortToast(context.getApplicationContext(), "请先等待上一个操作完成");
                        return;
                    }
                    // position is the row's 0-based index; handleFocusResult and handleFocusError
                    // reset it to -1.
                    parent.setPendingPosition(position);
                    setFollowState(0);
                    // The uid at tap time is captured and passed as the request target.
                    String currentUid = uid;
                    switch (relation) {
                        case 2: // 未关注，点击则关注
                            requestFocus(context, 2, currentUid);
                            break;
                        case 4: // 相互关注，点击则取消关注
                            requestFocus(context, 4, currentUid);
                            break;
                        case 1: // 已关注，点击则取消关注
                            requestFocus(context, 1, currentUid);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        chatClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the profile needs the same login checks as following.
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                intent.putExtra("userId", bean.id);
                context.startActivity(intent);
            }
        };

        // bean.relation feeds setRelation, which decides from the start which of the follow and
        // unfollow views is shown.
        setUserType(bean.authenticate);
        setAvatar(bean.avatar);
        setUid(bean.id);
        setNickname(bean.nickname);
        setRelation(bean.relation);
        setVipLevel(bean.vip_level);
    }

    /**
     * The checks run in order and the first failing one acts. An empty accessToken opens login, an
     * unvalidated phone posts PhoneValidateEvent, and a nickname equal to the account name posts
     * the nickname prompt. It returns true only when all three pass.
     */
    public boolean checkLogin() {
        if (UserData.getInstance(context).getUserBean().accessToken.equals("")) {//未登录
            goLogin();
            return false;
        } else {//已经登录,进行手机号验证
            if (!UserData.getInstance(context).getUserBean().phoneValide) {
                EventBus.getDefault().post(new PhoneValidateEvent());
                return false;
            } else if (UserData.getInstance(context).getUserBean().nick.equals(UserData.getInstance(context).getUserBean().user)) {
                MessageStrings mStrings = new MessageStrings();
                mStrings.title = tipTitle;
                mStrings.message = tipMessage;
                EventBus.getDefault().post(mStrings);
                return false;
            }

        }
        return true;
    }

    public void setFollowVisibility(int followVisibility) {
        this.followVisibility = followVisibility;
        notifyPropertyChanged(37);
    }

    public void setUnfollowVisibility(int unfollowVisibility) {
        this.unfollowVisibility = unfollowVisibility;
        notifyPropertyChanged(52);
    }

    public void setFollowEnabled(boolean followEnabled) {
        this.followEnabled = followEnabled;
        notifyPropertyChanged(46);
    }

    public void setRelationText(String relationText) {
        this.relationText = relationText;
        notifyPropertyChanged(50);
    }

    /**
     * With status 1000 and data, statuses 1, 2 and 4 become the relation with a toast, -9 resets
     * the relation to 2 without a toast, and other statuses leave it unchanged. Every such reply
     * also posts a CircleTopicTab and frees pendingPosition. A failed or missing reply restores
     * follow state 1 and frees it too.
     */
    public void handleFocusResult(CancelFocusModelInfo event) {
        if (event != null) {
            if (event.status == 1000 && event.data != null) {
                int status = event.data.status;
                if (1 == status) {
                    AppUtils.showShortToast(context, "关注成功");
                    setRelation(status);
                } else if (2 == status) {
                    AppUtils.showShortToast(context, "取消关注成功");
                    setRelation(status);
                } else if (4 == status) {
                    setRelation(status);
                    AppUtils.showShortToast(context, "关注成功");
                } else if (-9 == status) {
                    setRelation(2);
                }
                CircleTopicTab circleTopicTab = new CircleTopicTab(uid, 1, status);
                // The fragment receives this CircleTopicTab in onEvent and passes it to the
                // parent's updateItemFocus, which updates the matching row.
                EventBus.getDefault().post(circleTopicTab);
                parent.setPendingPosition(-1);
            } else {
                AppUtils.showShortToast(context, event.desc);
                setFollowState(1);
                parent.setPendingPosition(-1);
            }
        } else {
            setFollowState(1);
            parent.setPendingPosition(-1);
        }
    }

    public void handleFocusError(VolleyError error) {
        // Restoring state 1 and clearing pendingPosition let the user try again.
        setFollowState(1);
        AppUtils.showShortToast(context, "操作失败，请重试");
        parent.setPendingPosition(-1);
    }

    /**
     * Called from onAsyncResponse. The local DB, the CircleSlot and the CircleTopicTab all
     * receive the server's status.
     */
    public void updateFocus(CancelFocusModelInfo event, String uid) {
        // The database and the posted events change only for status 1000 with data and a non-empty
        // uid; any other reply changes nothing here.
        if (event != null) {
            if (event.status == 1000 && event.data != null) {
                if (!TextUtils.isEmpty(uid)) {
                    CircleSlot circleSlot = new CircleSlot();
                    circleSlot.count = 4;
                    circleSlot.module = new TradeCircleModule();
                    circleSlot.module.uid = uid;
                    circleSlot.module.focus_status = event.data.status;
                    CircleDbManager circleDbManager = CircleDbManager.getInstance(context.getApplicationContext());
                    circleDbManager.updateFocusStatus(uid, event.data.status);
                    EventBus.getDefault().post(circleSlot);
                    CircleTopicTab circleTopicTab = new CircleTopicTab(uid, 1, event.data.status);
                    EventBus.getDefault().post(circleTopicTab);
                }
            }
        }
    }

    void requestFocus(final Context context, final int focusType, final String uid) {
        RequestParams params;
        // Relations 1 and 4 send CancelFocus; any other type, including 2, sends DoFocus.
        if (focusType == 1 || focusType == 4) {
            params = new RequestParams("CancelFocus");
        } else {
            params = new RequestParams("DoFocus");
        }
        params.put("uid", uid);
        // The access token goes into the params before signing, because RequestSigner.sign is
        // given the finished params.
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                1,
                ServerUrls.quoteClientUrl,
                RequestSigner.sign(context, params),
                params,
                CancelFocusModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object event) {
                        // The async reply goes to updateFocus with the uid captured for this
                        // request, not the row's current field.
                        handleAsyncInfo((CancelFocusModelInfo) event);
                    }

                    @Override
                    public void onResponse(Object event) {
                        handleInfo((CancelFocusModelInfo) event);
                    }

                    public void handleInfo(CancelFocusModelInfo event) {
                        handleFocusResult(event);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleFocusError(error);
                    }

                    public void handleAsyncInfo(CancelFocusModelInfo event){
                        updateFocus(event, uid);
                    }
                }
        );
    }

    @Override
    public void onError(VolleyError error) {

    }
}
