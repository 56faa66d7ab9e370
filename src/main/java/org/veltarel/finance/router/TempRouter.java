/*
 * Dispatches integer message codes, with positional arguments passed as varargs, to app actions
 * such as opening screens, finishing a login, showing dialogs and migrating stored preferences.
 * handleResponseMessage returns a value (an Intent, a string or a Boolean) for the codes it knows
 * and null otherwise, while handleMessage only performs side effects. Arguments are cast by index,
 * so a caller must pass them in the exact order each case reads them, or a ClassCastException is
 * thrown. Trade-home requests go through jumpTradeHome, and the migration code goes through
 * migrationCommentCache.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.msp.YuanBaoActivity;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.base.action.UserGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.router.RouterHandler;
import org.ellalix.utils.ContextHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;
import org.veltarel.finance.active.markets.quotes.QuoteSearchVarietyFragment;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.active.me.SgeRegisterSuccessActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.event.RegisterSuccessEvent;
import org.veltarel.finance.trade.event.FlagHolder;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.trade.modules.LivingTradeOperateMsg;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.dialog.CaptchaDialog;

public class TempRouter implements RouterHandler {
	@Override
	public Object handleResponseMessage(int what, Object... obj) {
		// The Splash intent is built only when exactly one non-null argument is given; otherwise
		// control falls through to the final return null.
		if (what == 301989894) {
			if (obj.length == 1 && obj[0] != null) {
				// Only null is ruled out, so a non-Context first argument throws
				// ClassCastException here.
				Context context = (Context) obj[0];

				Intent intent = new Intent(context, SplashActivity.class);

				intent.putExtra("cur_tab", "news");
				intent.putExtra("launchTag", "s_w_442");
				intent.putExtra("toWhich", 1);
				return intent;
			}
		} else if (what == 301989896) {
			if (obj.length == 1 && obj[0] instanceof Intent) {
				// getStringExtra yields null when the intent has no such extra.
				return ((Intent) obj[0]).getStringExtra("publish_quote_key");
			}
		} else if (what == 301989907) {
			// No length or type check here: obj[0] must be a Context, and the boolean result is
			// returned boxed.
			return Preferences.getInstance(((Context)obj[0]).getApplicationContext()).isShowMargin();
		}else if (what == 301989913){
			// Argument order is the quote string first, then the Context.
			return QuotesUtils.isInPreferenceList((String) obj[0],(Context) obj[1]);
		}
		// Reached for unknown codes and for known codes whose argument checks fail.
		return null;
	}

	@Override
	public void handleMessage(int what, Object... obj) {
		switch (what) {
			case 301989889:
				LaunchTracker.trackLaunch((Activity) obj[0]);
				break;
			// 发送登录状态更新广播
			case 301989890:
				// This case reads indices 0, 1, 3, 4 and 5, so the caller must pass at least six
				// arguments.
				UserModelInfo userModelInfo = new UserModelInfo();

				Context context = (Context) obj[0];
				UserBean userBean = (UserBean) obj[1];
				String isLogin = (String) obj[3];

				// Casting an Object to int unboxes an Integer, so a null or non-Integer value
				// throws here.
				int tradeStep = (int) obj[4];
				int registFlag = (int) obj[5];


				// User data is stored from the wrapped bean first, and then login success handling
				// runs with the same bean.
				userModelInfo.data = userBean;

				//保存用户信息
				AppUtils.initUserData(userModelInfo, context.getApplicationContext());

				AppUtils.onLoginSuccess(context, userBean, isLogin, registFlag);
				CircleDataManager.getInstance().clearHotRecords();

				// The branch is chosen by the bean's registerFlag, not by the registFlag argument.
				// With a value of 1, the register event and success screen follow; otherwise a
				// trade step is posted, where step 5 passes through and any other value, e.g. 3,
				// becomes 1.
				if (userBean.registerFlag == 1) {
					EventBus.getDefault().post(new RegisterSuccessEvent());
					context.startActivity(new Intent(context, SgeRegisterSuccessActivity.class));
				} else {

					//登录成功后判断交易流程
					if (tradeStep == 5) {
						EventBus.getDefault().post(new TradeStepResult(tradeStep));
					} else {
						EventBus.getDefault().post(new TradeStepResult(1));
					}
				}

				// Posted after either branch.
				EventBus.getDefault().post(new FlagHolder(true));
				break;

			case 301989891:

				// The dialog needs exactly three arguments: Context, phone string and an int
				// source.
				if (obj.length == 3) {
					String tel = (String) obj[1];
					int from = (int) obj[2];

					CaptchaDialog captchaDialog = new CaptchaDialog((Context) obj[0], tel, from);
					captchaDialog.show();
				}
				break;

			case 301989892:

				if (obj.length == 3) {
					UserBindingBean bindingBean = (UserBindingBean) obj[2];
					// The login type comes from the binding bean passed as the third argument.
					AppUtils.refreshUserData(((Context) obj[0]).getApplicationContext(), (UserBean) obj[1], bindingBean, bindingBean.authLoginType);
				}
				break;
			case 301989895:
				if (obj.length == 2) {
					Context context1 = (Context) obj[0];
					int requestCode = (int) obj[1];
					Intent intent2 = new Intent(context1, EmptyActivity.class);
					intent2.putExtra("isFromPublish", true);
					// The request code is passed to the launcher along with the publish flag, so
					// the caller can start the search screen for a result.
					EmptyActivityLauncher.startFragmentContextForResult(context1, QuoteSearchVarietyFragment.class.getName(), intent2, true, requestCode);
				}
				break;
			case 301989897:

				if (obj.length == 2) {
					Context context2 = (Context) obj[0];
					String quoteId = (String) obj[1];
					Intent intent3 = new Intent(context2, QuotesTradeActivity.class);
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK on Android.
					if(!(context2 instanceof Activity)) {
						intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					intent3.putExtra("id", quoteId);
					context2.startActivity(intent3);
				}
				break;
			case 301989898:
				if (obj.length == 1) {
					Context context3 = (Context) obj[0];
					Intent intent4 = new Intent(context3, YuanBaoActivity.class);
					if(!(context3 instanceof Activity)) {
						intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context3.startActivity(intent4);
				}
				break;
			//关注弹出框
			case 301989899:
				if (obj.length == 2) {
					Activity activity2 = (Activity) obj[0];
					String signIdAndTime = (String) obj[1];

					UserGuard userGuard = new UserGuard(activity2);
					// The same activity both builds the guard and serves as the dialog's Context.
					userGuard.showFollowDialog((Context) activity2, signIdAndTime);
				}
				break;
			// 跳转到社区详情
			case 301989901:

				if (obj.length == 2) {
					Activity activity3 = (Activity) obj[0];
					String channelId = (String) obj[1];

					Intent circleIntent = new Intent(activity3, CricleDetailActivity.class);
					// The channel id is stored under the "messageId" key, which is the key the
					// detail screen receives.
					circleIntent.putExtra("messageId", channelId);
					activity3.startActivity(circleIntent);
				}
				break;
			case 301989900:
				// Exactly four arguments are required; the first three are passed on, with null as
				// the final openLink argument.
				if (obj.length == 4) {
					AppUtils.openLink((Context) obj[0], (String) obj[1], (String) obj[2], null);
				}
				break;


			case 301989905:
				// There is no length check here, and unlike most cases the Context comes last, at
				// index 3.
				String openType = (String) obj[0];
				int businessType = (int) obj[1];
				boolean business = (boolean) obj[2];
				Context context4 = (Context) obj[3];

				jumpTradeHome(context4, openType, businessType, business);
				break;

			case 301989904:
				String openType1 = (String) obj[0];
				String quotesId = (String) obj[1];
				int businessType2 = (int) obj[2];
				String direction = (String) obj[3];
				String price = (String) obj[4];
				Context context5 = (Context) obj[5];

				// TextUtils.equals is null-safe. An openType of "1" only shows the toast, and no
				// screen is opened.
				if (TextUtils.equals("1", openType1)) {
					RequestSigner.showToast(context5, "不支持该品种交易");
				} else {

					Intent i = new Intent(context5, QuotesTradeActivity.class);
					i.putExtra("id", quotesId);

					LivingTradeOperateMsg livingTradeOperateMsg = new LivingTradeOperateMsg();
					livingTradeOperateMsg.channelId = businessType2;

					// "多" maps to direction 0, and any other value, including null, maps to 1.
					if (TextUtils.equals("多",direction)){
						livingTradeOperateMsg.direction = 0;
					}else {
						livingTradeOperateMsg.direction = 1;
					}

					livingTradeOperateMsg.price = price;
					// putExtra with an object requires it to be Serializable or Parcelable.
					i.putExtra("LivingTradeMsg", livingTradeOperateMsg);
					context5.startActivity(i);
				}
				break;


			case 301989906:
				Context context6 = (Context) obj[0];
				QuotesBean quotesBean = (QuotesBean) obj[1];
				List data = (List) obj[2];
				int index = (int) obj[3];

				Intent i = new Intent(context6, QuotesTradeActivity.class);
				i.putExtra("id", quotesBean.id);
				i.putExtra("quotesBean", quotesBean);
				i.putExtra("view", "LivingContentFragment");
				// The list must be an ArrayList at runtime, or this cast throws
				// ClassCastException.
				i.putParcelableArrayListExtra("beans", (ArrayList) data);
				i.putExtra("index", index);

				context6.startActivity(i);
				break;

			case 301989909:
				if (obj.length == 2) {
					Context context7 = (Context) obj[0];
					String accountId = (String) obj[1];

					Intent in = new Intent(context7, EmptyActivity.class);
					in.putExtra("isFromPortfolio", true);
					in.putExtra("portfolioAccountId", accountId);
					// Unlike the publish case, this opens the search screen without a result and
					// passes the portfolio account id instead.
					EmptyActivityLauncher.startFragmentContext(context7, QuoteSearchVarietyFragment.class.getName(), in);
				}
				break;
			// 跳转修改资料页面
			case 301989910:
				final Context context8 = (Context) obj[0];
				Intent intent8 = new Intent(context8, ModifyInfoActivity.class);
				if(!(context8 instanceof Activity)) {
					intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context8.startActivity(intent8);
				break;

			// This case takes no arguments; it reads and clears old preference keys through the
			// global context.
			case 301989911:
				//评论草稿迁移
				migrationCommentCache();
				//选择tab和是否显示红点迁移
				int circleItem = Preferences.getInstance(ContextHolder.getContext()).getCircleSelectItem();
				// Only a positive stored selection is carried over. The old key is then removed,
				// so a later run finds nothing to move.
				if(circleItem > 0) {
					CircleDataManager.getInstance().setSelectItem(circleItem);
					Preferences.getInstance(ContextHolder.getContext()).removeIfExists("circle_select_item");
				}
				// The tip flag is moved once, and the old key is removed right after.
				if(Preferences.getInstance(ContextHolder.getContext()).isTradeCircleShow()) {
					CircleDataManager.getInstance().setShowTip(true);
					Preferences.getInstance(ContextHolder.getContext()).removeIfExists("trade_circle_isshow");
				}
				break;
			case 301989912:
				Context fromContext = (Context) obj[0];
				String eventKey = (String) obj[1];
				String financingAgencyEventKey = (String) obj[2];
				RateDecisionFragment.startWithEventKey(fromContext,eventKey,financingAgencyEventKey);
				break;
			default:
				break;
		}
	}

	/**
	 * 将评论草稿从setting中迁移到circle中
	 */
	private void migrationCommentCache() {
		// The stored draft string is parsed as a JSON object, and each key is copied with its
		// getString value. An empty object "{}" saves an empty map and still deletes the old key.
		// On a JSONException, nothing is saved and the old key stays, because the removal comes
		// after the save.
		try {
			String commentStr = SettingData.getInstance(ContextHolder.getContext()).getCommentData();
			if (!TextUtils.isEmpty(commentStr)) {
				HashMap<String, String> commentMap = new HashMap<>();
				JSONObject jsonObject = new JSONObject(commentStr);
				if (jsonObject.length() > 0) {
					Iterator<String> keys = jsonObject.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						commentMap.put(key, jsonObject.getString(key));
					}
				}
				CircleDataManager.getInstance().saveCommentDraft(commentMap);
				SettingData.getInstance(ContextHolder.getContext()).removeKey("comment_data");
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * An openType of "1" or a businessType other than 0 or 1 only shows a toast. Otherwise, a
	 * MainActivity trade link is opened in which selected is "1" or "0" from the business flag,
	 * and trade_type comes from the account stage (type 0) or the current channel (type 1).
	 */
	private void jumpTradeHome(Context context, String openType, int businessType, boolean business) {
		if (TextUtils.equals("1", openType)) {
			RequestSigner.showToast(context.getApplicationContext(), "不支持该品种交易");
		} else {

			if (businessType == 0) {
				// The name and phone fields here only carry the selected and trade_type link
				// values; the object is not posted anywhere.
				TradeAccountInfo2 tradeAccountInfo = new TradeAccountInfo2(2);
				if (business) {
					tradeAccountInfo.name = "1";
				} else {
					tradeAccountInfo.name = "0";
				}

				// Only stages 2, 1 and 6 set a trade type; for any other stage, phone keeps
				// whatever value the constructor gave it.
				int accountType = AccountBindHelper.getAccountStage(context.getApplicationContext());
				if (accountType == 2) {
					tradeAccountInfo.phone = "type_icbc";
				} else if (accountType == 1) {
					tradeAccountInfo.phone = "type_pf";
				} else if (accountType == 6){
					tradeAccountInfo.phone = "type_gx";
				}
				// With business true and stage 2, the link is
				// "org.veltarel.finance.MainActivity?cur_tab=trade_pos&selected=1&trade_type=type_icbc".
				AppUtils.openLink(context, "PAGE", "org.veltarel.finance.MainActivity?cur_tab=trade_pos&selected=" + tradeAccountInfo.name + "&trade_type=" + tradeAccountInfo.phone, null);

			} else if (businessType == 1) {
				TradeAccountInfo2 tradeAccountInfo = new TradeAccountInfo2(2);
				if (business) {
					tradeAccountInfo.name = "1";
				} else {
					tradeAccountInfo.name = "0";
				}
				int channelId = TradeDataCache.getInstance(context.getApplicationContext()).getCurChannel();
				// Channel 3 gives type_zdqh, and any other channel gives type_xjyqh. For example,
				// with business false and channel 5, the link ends in
				// "selected=0&trade_type=type_xjyqh".
				if (channelId == 3) {
					tradeAccountInfo.phone = "type_zdqh";
				} else {
					tradeAccountInfo.phone = "type_xjyqh";
				}
				AppUtils.openLink(context, "PAGE", "org.veltarel.finance.MainActivity?cur_tab=trade_pos&selected=" + tradeAccountInfo.name + "&trade_type=" + tradeAccountInfo.phone, null);

			} else {
				RequestSigner.showToast(context.getApplicationContext(), "不支持该品种交易");
			}

		}
	}
}
