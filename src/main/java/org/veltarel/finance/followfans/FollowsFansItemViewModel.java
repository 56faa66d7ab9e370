/*
 * Backs one row of the follows/fans list. bind copies a FollowsFansBean into observable text,
 * visibility and drawable fields for data binding, and builds the focus button's click listener. A
 * click that passes canFocus marks the row pending and posts this object on the EventBus, where
 * the list page decides whether to call onFocusAction. onFocusAction rebinds, so a spinner
 * replaces the button, and asks focusModel to toggle the relation. The reply arrives in
 * onFocusResult or onRequestError, which update the bean and call releasePending to rebind and
 * post this object again as the release signal.
 */
package org.veltarel.finance.followfans;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.base.data.CircleTopicTab;
import com.veltarel.circle.base.module.TradeCircleModule;
import org.veltarel.finance.bean.FollowsFansBean;

import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.nickname.MessageStrings;
import org.veltarel.finance.event.account.PhoneValidateEvent;
import org.veltarel.finance.greendao.helper.CircleDbManager;
import org.veltarel.finance.model.FocusPresenter;
import org.veltarel.finance.trade.modules.CancelFocusModelInfo;

import de.greenrobot.event.EventBus;

/**
 * 粉丝和关注列表条目
 */
public class FollowsFansItemViewModel extends BaseObservable {

	/**
	 * Bean and position of the row last clicked. The click listener assigns them, not bind;
	 * onFocusAction, onFocusResult and releasePending read them.
	 */
	public FollowsFansBean bean;
	public int position;

	//显示关注按钮
	public ObservableInt focusButtonVisibility = new ObservableInt(View.VISIBLE);

	//显示关注按钮文字
	public ObservableInt focusTextVisibility = new ObservableInt(View.VISIBLE);

	//关注按钮背景
	public ObservableInt focusBackgroundRes = new ObservableInt(R.drawable.tr_corner_bg_gray_circle);
	/**
	 * Drawable counterpart of focusBackgroundRes, loaded in updateFocusState. A plain field isn't
	 * observable, so each change is followed by notifyPropertyChanged.
	 */
	public Drawable focusBackground;

	public String nick = "";
	public void setNick(String nick) {
		this.nick = nick;
		this.notifyPropertyChanged(6);
	}
	public String getNick() {
		return nick;
	}

	public String signature = "";
	public ObservableInt signatureVisibility = new ObservableInt(View.VISIBLE);
	public void setSignature(String signature) {
		this.signature = signature;
		this.notifyPropertyChanged(33);
	}

	public String getSignature() {
		return signature;
	}

	public String focusText = "";
	public void setFocusText(String focusText) {
		this.focusText = focusText;
		this.notifyPropertyChanged(81);
	}

	public String getFocusText() {
		return focusText;
	}

	public ObservableInt vipVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt vipIconRes = new ObservableInt(R.drawable.tr_deal_ic_vip);

	public Context context;

	public String avatar = "";
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Position whose focus request is in flight, or -1. When it equals the position passed to
	 * bind, the row shows the spinner instead of the button.
	 */
	public volatile int pendingPosition = -1;

	public FocusPresenter focusModel;

	public FollowsFansItemViewModel(Context context)
	{
		this.context = context;
	}

	public void setFocusModel(FocusPresenter focusModel) {
		this.focusModel = focusModel;
	}

	public View.OnClickListener clickListener;

	public String nickWarningTitle="修改昵称";
	public String nickWarningMessage="您还未修改昵称，请修改后在进行操作，谢谢！";

	public FollowsFansItemViewModel(Context context, final FollowsFansBean bean, final int position)
	{
		this(context);

		bind(bean, position);

	}

	/**
	 * clickListener is rebuilt on every call, capturing this call's bean and position. Example:
	 * bind(b, 3) after a click on row 3 finds pendingPosition 3, so it shows progress and hides
	 * the button. The same call from releasePending, after pendingPosition has become -1, reverses
	 * that.
	 */
	public void bind(final FollowsFansBean bean,final int position)
	{
	    setNick(bean.getNick());

		setSignature(bean.getSignature());

		if(this.pendingPosition == position)
		{
			this.progressVisibility.set(View.VISIBLE);
			this.focusButtonVisibility.set(View.GONE);
		}
		else
		{
			this.progressVisibility.set(View.GONE);
			this.focusButtonVisibility.set(View.VISIBLE);
		}

		setNick(bean.getNick());

		// Only an exact empty string hides the signature line; any other text, even whitespace,
		// shows it.
		if(TextUtils.equals(bean.getSignature(),"")) {
			signatureVisibility.set(View.GONE);
		}else {
			signatureVisibility.set(View.VISIBLE);
			setSignature(bean.getSignature());
		}

		setAvatar(bean.getAvatar());

		updateFocusState(bean);

		//认证标签
		switch (bean.getAuthenticate())
		{
			case 1:
			case 2:
			case 3:
				vipVisibility.set(View.VISIBLE);
				vipIconRes.set(R.drawable.tr_deal_ic_vip);
				break;

			default:
				vipVisibility.set(View.GONE);
				break;
		}

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FollowsFansItemViewModel.this.position = position;
				FollowsFansItemViewModel.this.bean = bean;

				// If a check fails, nothing is marked pending and no event is posted, so the list
				// page never sees the click.
				if(!canFocus())
					return;

				FollowsFansItemViewModel.this.pendingPosition = FollowsFansItemViewModel.this.position;
				FollowsFansItemViewModel.this.pendingRequestPosition = FollowsFansItemViewModel.this.position;

				// The search page's onEvent reads pendingRequestPosition on this object: a
				// position of 0 or more means a new click, and -1 means a release.
				EventBus.getDefault().post(FollowsFansItemViewModel.this);
			}
		};
	}

	/**
	 * Statuses 1 and 4 use the gray background and 2 uses the green one. Status 3 only hides the
	 * text and keeps the previous text and background; any other value changes nothing.
	 */
	public void updateFocusState(final FollowsFansBean bean) {
		//根据关注状态显示不同图标
		switch (bean.getFocusedStatus())
		{
			//已关注
			case 1:
				setFocusText("已关注");
				focusBackgroundRes.set(R.drawable.tr_corner_bg_gray_circle);
				focusBackground = context.getResources().getDrawable(R.drawable.tr_corner_bg_gray_circle);
				notifyPropertyChanged(69);
				focusTextVisibility.set(View.VISIBLE);
				break;

			//加关注
			case 2:
				setFocusText("加关注");
				focusBackgroundRes.set(R.drawable.public_corner_bg_green);
				focusBackground = context.getResources().getDrawable(R.drawable.public_corner_bg_green);
				notifyPropertyChanged(69);
				focusTextVisibility.set(View.VISIBLE);
				break;

			case 3:
				focusTextVisibility.set(View.GONE);
				break;

			//互相关注
			case 4:
				setFocusText("互相关注");
				focusBackgroundRes.set(R.drawable.tr_corner_bg_gray_circle);
				focusBackground = context.getResources().getDrawable(R.drawable.tr_corner_bg_gray_circle);
				notifyPropertyChanged(69);
				focusTextVisibility.set(View.VISIBLE);
				break;

			default:
				break;
		}
	}

	//处理关注按钮被点击的响应
	public void onFocusAction() {

		// Rebinding first turns this row's button into a spinner, because the click set
		// pendingPosition to this position.
		this.bind(bean,position);

		final String uid = bean.getUid();

		// Statuses 1, 2 and 4 are passed to toggleFocus unchanged. Any other status, or a null
		// focusModel, sends no request.
		switch (bean.getFocusedStatus()) {
			//已关注
			case 1:
				if(focusModel!=null)
				{
					focusModel.toggleFocus(1, uid);
				}
				break;
			//加关注
			case 2:
				if(focusModel!=null)
				{
					focusModel.toggleFocus(2, uid);
				}
				break;
			//互相关注
			case 4:
				if(focusModel!=null)
				{
					focusModel.toggleFocus(4, uid);
				}
				break;
			default:
				break;
		}
	}

	public ObservableInt progressVisibility = new ObservableInt(View.VISIBLE);

	/**
	 * The checks run in order: an access token is present, the phone is validated, and the
	 * nickname differs from the account name. The first that fails opens login or posts a
	 * PhoneValidateEvent or MessageStrings warning, then returns false. Example: nick "u123" equal
	 * to user "u123" posts the nickname warning.
	 */
	public boolean canFocus() {

		if (UserData.getInstance(context).getUserBean().accessToken.equals("")) {
			gotoLogin();

			//没有登录
			return false;
		}

		//链接手机未认证
		else if(!UserData.getInstance(context).getUserBean().phoneValide)
		{
			EventBus.getDefault().post(new PhoneValidateEvent());

			return false;
		}

		//判断是否改昵称
		else if (UserData.getInstance(context).getUserBean().nick.equals(UserData.getInstance(context).getUserBean().user)) {
			MessageStrings messages = new MessageStrings();
			messages.title = nickWarningTitle;
			messages.message = nickWarningMessage;

			EventBus.getDefault().post(messages);

			return false;
		}

		return true;
	}

	private void gotoLogin() {
		LoginNavigator.startLogin(context, "", -1);
	}

	/**
	 * Clears pendingRequestPosition only on a null or failed reply; unlike onFocusResult, it
	 * neither rebinds nor posts.
	 */
	public void onCancelFocusResponse(CancelFocusModelInfo info) {
		if (null != info) {
			if (info.status == 1000 && info.data != null) {

			} else {
				pendingRequestPosition = -1;
			}
		}
		else
		{
			pendingRequestPosition = -1;
		}
	}

	/**
	 * Only status 1000 with data changes the focus state; any other non-null reply hides the
	 * spinner and clears pendingPosition.
	 */
	public void onFocusResult(CancelFocusModelInfo info,final String uid) {

		if (null != info) {
			if (info.status == 1000 && info.data != null) {
				//更新数据库
				if (!TextUtils.isEmpty(uid)) {

					// The database row is updated first, then the slot carries count 4 and a
					// module with this uid and its new status to EventBus subscribers.
					CircleSlot slot = new CircleSlot();
					slot.count = 4;
					slot.module = new TradeCircleModule();
					slot.module.uid = uid;
					slot.module.focus_status = info.data.status;

					//数据库更新
					CircleDbManager.getInstance(context.getApplicationContext()).updateFocusStatus(uid, info.data.status);

					EventBus.getDefault().post(slot);

					// The tab is marked selected, and the search page's onEventMainThread skips
					// selected tabs; this row's bean is updated directly below instead.
					CircleTopicTab topicTab = new CircleTopicTab(uid, 1, info.data.status);
					topicTab.selected = true;

					EventBus.getDefault().post(topicTab);
				}

				// Statuses 1, 2 and 4 are stored unchanged and -9 is stored as 2 (加关注). Any other
				// status leaves the bean as it was.
				int status = info.data.status;

				if (status == 1) {
					bean.setFocusedStatus(status);

				} else if (status == 2) {
					bean.setFocusedStatus(status);

				} else if (status == 4) {
					bean.setFocusedStatus(status);

				} else if (status == -9) {
					bean.setFocusedStatus(2);
				}

			}
			releasePending();
		}
	}
	/**
	 * Starts at -2, which differs from the -1 that the search page treats as a release. A click
	 * sets it to the row's position; releasePending or a failed cancel reply resets it to -1.
	 */
	public volatile int pendingRequestPosition = -2;

	/**
	 * A network failure takes the same release path as a reply, so the spinner goes away and the
	 * list page unlocks.
	 */
	public void onRequestError(VolleyError error) {
		releasePending();
	}

	private void releasePending() {
		// Order matters: bind runs with the old pendingRequestPosition, which is then
		// cleared before posting. Example: row 3 clicked, so both fields are 3. On any reply or
		// error pendingPosition becomes -1 and bind(bean, 3) hides the spinner.
		// pendingRequestPosition then becomes -1, and the post releases the search page's
		// lock.
		pendingPosition = -1;
		bind(bean,pendingRequestPosition);
		pendingRequestPosition = -1;
		EventBus.getDefault().post(this);
	}

	public CircleCrop imageTransformation = new CircleCrop();
}
