/*
 * Runs the screen where a user applies for an account specialist. It shows exchange types as
 * scrollable tabs and collects a name, a phone number, WeChat or QQ, a planned amount and a
 * remark, then posts the application as a signed request. The type list is first read from a JSON
 * copy kept in Preferences, then fetched from the server; the reply replaces the list and is
 * cached again. Network callbacks only post numbered messages to the handler, which shows or hides
 * the loading dialog, records the submit time and reports the result. The last tab is always a
 * locally added "其它" entry whose free-text field supplies the type.
 */
package org.veltarel.finance.active.explore.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ApplyBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ApplyModelInfo;
import org.veltarel.finance.trade.presenter.OpenAccountPresenter;

import org.veltarel.finance.util.RequestSigner;

/**
 * 开户专员界面
 */
public class OpenAccountActivity extends AbstractActivity {

  /**
   * Three amount rows with their check boxes. onClick keeps exactly one box checked and sets
   * planPrice to match the clicked row.
   */
  private LinearLayout llytPrice10;
  private LinearLayout llytPrice20;
  private LinearLayout llytPrice30;
  private CheckBox cboxPrice10;
  private CheckBox cboxPrice20;
  private CheckBox cboxPrice30;

  /**
   * Holds one tab per entry in applyList. Its checked index drives selectedIndex and the detail
   * texts.
   */
  TabScrollButton tabButton;
  private Preferences preferences5;

  private Button btnSubmit;
  private Button btnQq;

  private EditText etName;
  private EditText etPhone;
  private EditText etOther;
  private EditText etWeixin;
  private EditText etQq;
  private EditText etApplyOther;

  private TextView tvIntroduct;
  private TextView tvAdvantage;
  private TextView tvCircuit;

  /**
   * Set in onCreate and onDestroy, and written together into the log record when the screen
   * closes.
   */
  private long startTime;
  private long endTime;
  /**
   * Tab labels that refreshTabs rebuilds from applyList. The list is cleared and reused rather
   * than reallocated.
   */
  private ArrayList<TextRange> tabItems;
  private LayoutInflater inflater;

  /**
   * refreshTabs overwrites this during initViews, because applyList then holds at least the "其它"
   * entry, so this default never reaches a request. For the "其它" tab, submitApply takes the typed
   * text instead.
   */
  private String applyType = "粤贵银";
  /**
   * Matches the first amount row. Each row click replaces it with that row's label, which is sent
   * as the plan parameter.
   */
  private String planPrice = "小于10万";

  /**
   * JSON read from Preferences at start. It is the Gson form of the last successful type response,
   * with the types under "data".
   */
  private String cachedApplyJson;
  /**
   * Server types followed by the local "其它" entry that refreshTabs appends, so the last index
   * always means a free-text type.
   */
  private ArrayList<ApplyBean> applyList = new ArrayList<ApplyBean>();
  /**
   * Index of the checked tab. submitApply compares it with the last index to decide where
   * applyType comes from.
   */
  private int selectedIndex = 0;
  /**
   * Created on the first showLoading call and reused afterwards.
   */
  private AlertDialog loadingDialog3 = null;
  /**
   * Set first in onDestroy, so messages the handler has already dequeued are ignored once the
   * screen is gone.
   */
  private boolean destroyed = false;

  private LinearLayout llytApplyInfo;
  private LinearLayout llytApplyOther;

  /**
   * Bind-phone prompt, kept so that its confirm button can close it through dismissDialog.
   */
  AlertDialog dialog = null;

  private void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_open_account);

    startTime = System.currentTimeMillis();
    // initViews shows the cached types at once. loadApplyTypes then asks the server and may
    // rebuild the tabs when the reply arrives.
    initViews();
    loadApplyTypes();
  }

  /**
   * Created on the main thread, so messages from the network callbacks are handled there. Codes:
   * 3391 shows loading, 3392 means the submit succeeded, 3393 means it failed, and 3334 carries a
   * new type list.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (destroyed) {
        return;
      }
      switch (msg.what) {
        // 加载申请类型成功
        case 3334:
          ArrayList<ApplyBean> applyBeanList = (ArrayList<ApplyBean>) msg.obj;
          // An empty reply keeps the current tabs. The list is refilled in place, and refreshTabs
          // appends "其它" again, so that entry appears exactly once after the refill.
          if (applyList != null && applyBeanList.size() > 0) {
            applyList.clear();
            applyList.addAll(applyBeanList);
            // 刷新Tab标签
            refreshTabs();
          }
          break;

        case 3333:
          break;

        // 提交申请成功
        case 3392:
          hideLoading();

          long timeMillis = System.currentTimeMillis();
          // The stored time starts the five-minute wait that the submit button checks.
          UserData.getInstance(getApplicationContext()).setOpenAccountTime(timeMillis);

          // The dialog cannot be cancelled, so the screen closes only through its confirm button.
          DialogHelper.create2(OpenAccountActivity.this).showMessageWithListener("提交申请成功，客服将在3个工作日内与您取得联系", "确定", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
              finish();
            }
          }).setCancelable(false);
          break;

        // 提交申请失败
        case 3393:
          hideLoading();

          // 提交申请失败，Toast提示
          AppUtils.showShortToast(OpenAccountActivity.this, "提交失败，请重试");
          break;

        case 3391:
          showLoading();
          break;
      }
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.public_tb_tv_icon1_left:
        finish();
        break;

      case R.id.llyt_price10:
        planPrice = "小于10万";
        cboxPrice10.setChecked(true);
        cboxPrice20.setChecked(false);
        cboxPrice30.setChecked(false);
        break;

      case R.id.llyt_price20:
        planPrice = "10-20万";
        cboxPrice10.setChecked(false);
        cboxPrice20.setChecked(true);
        cboxPrice30.setChecked(false);
        break;

      case R.id.llyt_price30:
        planPrice = "大于20万";
        cboxPrice10.setChecked(false);
        cboxPrice20.setChecked(false);
        cboxPrice30.setChecked(true);
        break;

      // 咨询按钮
      case R.id.public_tb_tv_right:
        // Consult flow. Without an access token, the user is sent to log in. With a verified
        // phone, a contact request is sent only when the stored request window has expired;
        // otherwise a toast says the request was received. An unverified phone gets a prompt to
        // bind one.
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
          LoginNavigator.toLogin(this, "", -1);
          return;
        } else {
          if (UserData.getInstance(this).getUserBean().phoneValide) {
            if (Preferences.getInstance(getApplicationContext()).isOpenAccountConnectExpired()) {
              OpenAccountPresenter openAccountPresenter = new OpenAccountPresenter(getApplicationContext());
              openAccountPresenter.submitContactRequest();
            } else {
              AppUtils.showShortToast(getApplicationContext(), "您的要求客服MM已经收到，请耐心等待客服MM联系您");
            }

          } else {
            // The cancel button has a null listener. Confirm closes the prompt and opens phone
            // binding.
            dialog = DialogHelper.create2(OpenAccountActivity.this).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title),
                getResources().getString(R.string.tr_bind_phone_contact_me),
                getResources().getString(R.string.tr_bind_phone_btnok),
                getResources().getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
                  @Override
                  public void onClick(View view, AlertDialog dialog) {
                    // 确认
                    dismissDialog();

                    LoginNavigator.toBindPhone(OpenAccountActivity.this);

                  }
                }, null);
            return;
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  private void initViews() {
    tabButton = (TabScrollButton) findViewById(R.id.segment_button);
    preferences5 = Preferences.getInstance(this);
    inflater = LayoutInflater.from(this);
    // Read before the views are set up, so that the cached type list can build tabs during
    // initViews.
    cachedApplyJson = preferences5.getApplyInfo();

    btnSubmit = (Button) findViewById(R.id.rlyt_button_yes);
    etName = (EditText) findViewById(R.id.fm_name).findViewById(R.id.fm_middle_et_input);
    etPhone = (EditText) findViewById(R.id.fm_phone).findViewById(R.id.fm_middle_et_input);
    etWeixin = (EditText) findViewById(R.id.fm_weixin).findViewById(R.id.fm_middle_et_input);
    etQq = (EditText) findViewById(R.id.fm_qq).findViewById(R.id.fm_middle_et_input);
    etOther = (EditText) findViewById(R.id.fm_other).findViewById(R.id.fm_middle_et_input);
    // 优势、联系方式、交易所介绍
    tvAdvantage = (TextView) findViewById(R.id.tv_apply_advantage);
    tvCircuit = (TextView) findViewById(R.id.tv_apply_circuit);
    tvIntroduct = (TextView) findViewById(R.id.tv_apply_introduct);

    // QQ按钮
    btnQq = (Button) findViewById(R.id.rlyt_qq);

    // 申请信息
    llytApplyInfo = (LinearLayout) findViewById(R.id.llyt_apply_info);

    // “其它”类型的输入框
    etApplyOther = (EditText) findViewById(R.id.et_apply_other);

    // “其它”类型的输入区域
    llytApplyOther = (LinearLayout) findViewById(R.id.ll_apply_other);

    // Parsing and refreshTabs need tabButton, the three detail texts and both apply areas, so they
    // run only after those views are found. With no cache, or with text that is not valid JSON,
    // applyList ends up holding only the "其它" entry, and the free-text area is shown.
    if (cachedApplyJson != null) {
      ArrayList<ApplyBean> list = parseApplyList(cachedApplyJson);
      if (list != null) {
        applyList = list;
      }
    }

    // 根据本地缓存，刷新Tab标签按钮
    refreshTabs();

    llytPrice10 = (LinearLayout) findViewById(R.id.llyt_price10);
    llytPrice20 = (LinearLayout) findViewById(R.id.llyt_price20);
    llytPrice30 = (LinearLayout) findViewById(R.id.llyt_price30);

    cboxPrice10 = (CheckBox) findViewById(R.id.cbox_10);
    cboxPrice20 = (CheckBox) findViewById(R.id.cbox_20);
    cboxPrice30 = (CheckBox) findViewById(R.id.cbox_30);

    llytPrice10.setOnClickListener(this);
    llytPrice20.setOnClickListener(this);
    llytPrice30.setOnClickListener(this);

    findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
    findViewById(R.id.public_tb_tv_right).setOnClickListener(this);
    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String realName = etName.getText().toString();
        String phoneNumber = etPhone.getText().toString();
        String other = etOther.getText().toString();

        String weixin = etWeixin.getText().toString();
        String qq = etQq.getText().toString();

        long lastSubmitTime = System.currentTimeMillis();
        long openAccountTime = UserData.getInstance(getApplicationContext()).getOpenAccountTime();

        // Checks run in this order and stop at the first failure: a Chinese real name, then at
        // least one of WeChat or QQ, then a mobile number. The failing field gets an error and
        // focus.
        if (TextUtils.isEmpty(realName) || !org.veltarel.finance.util.AppUtils.isChineseName(realName)) {
          etName.setError("必须填写真实姓名");
          etName.requestFocus();
          return;
        }

        // 微信、qq必填一个
        if (TextUtils.isEmpty(weixin) && TextUtils.isEmpty(qq)) {
          etWeixin.setError("请输入微信号或者QQ号");
          etWeixin.requestFocus();
          return;
        }

        if (!org.veltarel.finance.util.AppUtils.isMobilePhone(phoneNumber)) {
          etPhone.setError("必须填写真实手机号码");
          etPhone.requestFocus();
          return;
        }

        // The gap is measured from the last successful submission. For example, a retry four
        // minutes after success gives 240000 ms, which is at most 300000, so only a toast appears.
        // Six minutes later, the request goes out.
        if (lastSubmitTime - openAccountTime <= 5 * 60 * 1000L) {
          AppUtils.showShortToast(getApplicationContext(), "两次提交间隔为5分钟");
        } else {
          // WeChat and QQ are appended to the remark with labels. For example, an empty remark
          // with WeChat "abc" and no QQ becomes " 微信号:abc".
          if (TextUtils.isEmpty(other)) {
            other = "";
          }
          if (!TextUtils.isEmpty(weixin)) {
            other += " 微信号:" + weixin;
          }
          if (!TextUtils.isEmpty(qq)) {
            other += " QQ号:" + qq;
          }
          submitApply(realName, phoneNumber, other);
        }

      }
    });

    // QQ按钮
    btnQq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the activity the router maps to this id, passing the page address, the title and
        // the mark as extras.
        Intent intent = new Intent(OpenAccountActivity.this, (Class) Router.getInstance().getActivityClass(100663297));
        intent.putExtra("url", "https://activity.finance.example/s/goQQ/index.html");
        intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
        intent.putExtra("mark", "khsq");
        startActivity(intent);

      }
    });

    // 友盟统计
    MobclickAgent.onEvent(this, "IN_APPLY");

    // Records each entry to the screen with both statistics services.
    StatService.onEvent(getApplicationContext(), "enter_kaihu", "click");
  }

  /**
   * 显示正在加载
   */
  private void showLoading() {
    // Builds the dialog once and stops it from closing on an outside touch. Later calls only show
    // it again if it is hidden.
    if (loadingDialog3 == null) {
      loadingDialog3 = DialogHelper.create2(this).showLoadingDialog();
      loadingDialog3.setCanceledOnTouchOutside(false);
    } else {
      if (!loadingDialog3.isShowing()) {
        loadingDialog3.show();
      }
    }
  }

  /**
   * 隐藏正在加载
   */
  private void hideLoading() {
    // Does nothing when loading was never shown or is already hidden, so the failure path and
    // onDestroy can both call it.
    if (loadingDialog3 != null && loadingDialog3.isShowing()) {
      loadingDialog3.dismiss();
    }
  }

  /**
   * Reads each element of the "data" array into an ApplyBean from its name, good, circuit and
   * introduct strings. It never returns null: a JSONException stops the loop and returns the beans
   * read so far. That list is empty when the text is not valid JSON or lacks "data".
   */
  private ArrayList<ApplyBean> parseApplyList(String cachedDataString) {
    ArrayList<ApplyBean> list = new ArrayList<ApplyBean>();
    try {
      JSONObject jsonObject = new JSONObject(cachedDataString);
      JSONArray applyArray = jsonObject.getJSONArray("data");

      for (int i = 0; i < applyArray.length(); i++) {
        ApplyBean applyBean = new ApplyBean();
        JSONObject subObject = applyArray.getJSONObject(i);

        applyBean.setName(subObject.getString("name"));
        applyBean.setGood(subObject.getString("good"));
        applyBean.setCircuit(subObject.getString("circuit"));

        applyBean.setIntroduct(subObject.getString("introduct"));

        list.add(applyBean);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Rebuilds the tabs from applyList after appending a local "其它" bean, so applyList must be
   * refilled before each call or the entry would repeat. The first entry sets applyType and the
   * detail texts. If "其它" is the only entry, the free-text area replaces the info area.
   */
  private void refreshTabs() {
    if (tabItems == null) {
      tabItems = new ArrayList<>();
    } else {
      tabItems.clear();
    }

    ApplyBean moreBean = new ApplyBean();
    moreBean.setName("其它");
    moreBean.setCircuit("");
    moreBean.setGood("");
    moreBean.setIntroduct("");
    applyList.add(moreBean);

    for (int i = 0; i < applyList.size(); ++i) {
      ApplyBean applyBean = applyList.get(i);

      if (i == 0) {
        applyType = applyBean.getName();
      }

      TextRange tab = new TextRange();
      tab.text = applyBean.getName();
      if (i == 0) {
        tvIntroduct.setText("交易所：" + applyBean.getIntroduct());
        tvAdvantage.setText(applyBean.getGood());
        tvCircuit.setText("联系方式：" + applyBean.getCircuit());
      }
      tabItems.add(tab);
    }

    if (applyList.size() == 1) {
      llytApplyInfo.setVisibility(View.GONE);// 其它的时候不显示
      llytApplyOther.setVisibility(View.VISIBLE);
    }
    tabButton.setContentArray(tabItems);
    // A new listener replaces the old one on every rebuild. The last index selects "其它" and shows
    // the free-text area; any other index shows the exchange info. The size check stops a stale
    // index from reading past the end of the list.
    tabButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(int checkedIndex, TextRange checkedBean) {
        selectedIndex = checkedIndex;
        if (applyList != null && selectedIndex == applyList.size() - 1) {
          llytApplyInfo.setVisibility(View.GONE);// 其它的时候不显示
          llytApplyOther.setVisibility(View.VISIBLE);
        } else {
          llytApplyInfo.setVisibility(View.VISIBLE);
          llytApplyOther.setVisibility(View.GONE);
        }
        if (applyList != null && applyList.size() > checkedIndex) {
          ApplyBean applyBean = applyList.get(checkedIndex);
          applyType = applyBean.getName();
          tvIntroduct.setText("交易所：" + applyBean.getIntroduct());
          tvAdvantage.setText(applyBean.getGood());
          tvCircuit.setText("联系方式：" + applyBean.getCircuit());
        }
      }

    });
    tabButton.refresh();
  }

  /**
   * 提交申请
   */
  private void submitApply(final String realName, final String phoneNum, final String other) {
    // 如果“其它”列表被点，以EditText为准
    if (selectedIndex == applyList.size() - 1) {
      // The typed text replaces the tab's name, so an empty field sends an empty applyType.
      applyType = etApplyOther.getText().toString();
    }
    // The fields are sent as uid, applyType, plan, realname, phone and remark. The signature is
    // computed over these same params.
    RequestParams params = new RequestParams("ApplyAccount");
    params.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
    params.put("applyType", applyType);
    params.put("plan", planPrice);
    params.put("realname", realName);
    params.put("phone", phoneNum);
    params.put("remark", other);

    // Loading is shown through the handler, like the results, so show and hide run in message
    // order on the main thread.
    handler.obtainMessage(3391).sendToTarget();
    VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params,
        BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
          @Override
          public void onAsyncResponse(Object response) {
            handleAsyncResult((BaseRespModel) response);
          }

          @Override
          public void onResponse(Object response) {
            handleResult((BaseRespModel) response);
          }

          // Status 1000 counts as success. Any other status, a null reply or a Volley error leads
          // to 3393.
          public void handleResult(BaseRespModel response) {
            if (response != null) {
              if (response.status == 1000) {
                handler.obtainMessage(3392).sendToTarget();
              } else {
                handler.obtainMessage(3393, response.desc).sendToTarget();
              }
            } else {
              handler.obtainMessage(3393, RequestSigner.getErrorDesc()).sendToTarget();
            }
          }

          @Override
          public void onErrorResponse(VolleyError error) {
            handler.obtainMessage(3393, RequestSigner.getErrorDesc()).sendToTarget();
          }

          // Left empty, because this request's results are handled only through onResponse.
          public void handleAsyncResult(BaseRespModel response) {

          }
        });
  }

  /**
   * 加载申请类别
   */
  private void loadApplyTypes() {
    // Results arrive through onAsyncResponse, and the handler reached from onResponse is empty. On
    // success, the list is posted as 3334 and the whole response is stored as JSON, which
    // initViews parses the next time the screen opens.
    RequestParams params = new RequestParams("ApplyAccountType");
    VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
        RequestSigner.sign(getApplicationContext(), params), params, ApplyModelInfo.class, new VolleyRequestManager.RequestCallback() {
          @Override
          public void onAsyncResponse(Object response) {

            handleAsyncResult((ApplyModelInfo) response);
          }

          @Override
          public void onResponse(Object response) {
            handleResult((ApplyModelInfo) response);
          }

          @Override
          public void onErrorResponse(VolleyError error) {
            handler.obtainMessage(3335, RequestSigner.getErrorDesc()).sendToTarget();
          }

          public void handleAsyncResult(ApplyModelInfo response) {
            if (response != null) {
              if (response.status == 1000 && response.data != null) {
                handler.obtainMessage(3334, response.data).sendToTarget();
                String json = GsonHolder.getGson().toJson(response);
                Preferences.getInstance(getApplicationContext()).setApplyInfo(json);
              } else {
                handler.obtainMessage(3335, response.desc).sendToTarget();
              }
            } else {
              handler.obtainMessage(3335, RequestSigner.getErrorDesc()).sendToTarget();
            }
          }

          public void handleResult(ApplyModelInfo response) {

          }
        });
  }

  @Override
  protected void onDestroy() {
    // The flag is set and queued messages are removed before the dialog is hidden, so no pending
    // 3391 can reopen it after it is dismissed.
    destroyed = true;
    handler.removeCallbacksAndMessages(null);
    hideLoading();
    super.onDestroy();

    endTime = System.currentTimeMillis();

    // Logs the visit as an "openAccount" record that spans from onCreate to now.
    AppErrLog errLog = new AppErrLog("openAccount", startTime, endTime, this.getClass().getName());
    ErrLogSaver.updateAppErrLog(errLog);
  }
}
