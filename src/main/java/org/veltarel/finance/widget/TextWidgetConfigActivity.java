/*
 * Lets the user configure a text home-screen widget and then starts the service that draws it.
 * onCreate binds the form rows, restores stored settings from Preferences into fields and labels,
 * and routes row clicks through one shared listener. The four quote slots are edited in
 * SingleTypeActivity and come back through onActivityResult. Choices stay in fields until the add
 * button writes them to Preferences, returns the widget id to the host and starts
 * TextWidgetService. Login state reaches the screen through onResume and EventBus events, and the
 * presenter reports account and quote lookups back through the PositionDataView callbacks.
 */
package org.veltarel.finance.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.setting.SingleTypeActivity;
import org.veltarel.finance.bean.PosItemBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.widget.module.PositionAccountItemModule;
import org.veltarel.finance.widget.module.PositionQuoteItemModule;
import org.veltarel.finance.widget.module.WidgetPositionModule;
import com.veltarel.account.LoginNavigator;
import de.greenrobot.event.EventBus;

public class TextWidgetConfigActivity extends AbstractActivity implements PositionDataView {
    private Preferences preferences33;
    private LinearLayout autoUpdateForm, shopProfitForm;// 刷新时间,是否显示盈亏
    private PublicForm quotation1Form, quotation2Form, quotation3Form, quotation4Form, showPosForm;// 四个自选项，行情账号
    private TextView quotation1Label, quotation2Label, quotation3Label, quotation4Label, autoUpdateLabel, showPosLabel;// 四个自选项内容
    private TextView showPosLoginTip;
    private Switch posTriggerSwitch, shopProfitSwitch;// 仓位通知触发 是否显示盈亏
    private Button addButton;

    //刷新时间选项
    private final String[] refreshTimeOptions = {"5秒", "10秒", "20秒", "1分钟", "2分钟", "10分钟", "手动更新"};
    /**
     * Index into refreshTimeOptions picked in the refresh dialog during this session. -1 means
     * nothing was picked, so the add button leaves the stored interval alone.
     */
    private int selectedRefreshIndex = -1;

    private int selectedPosIndex = -1;

    /**
     * Mirror the two switches. The switch listeners and the profit row keep them current, and the
     * add button writes them to Preferences.
     */
    private boolean posTriggerEnabled = false, shopProfitEnabled = false;

    //从服务器请求仓位
    private ArrayList<PosItemBean> positionItems;


    /**
     * Defaults only. loadQuoteSettings in onCreate replaces quoteNames and quoteIds with the
     * stored lists before any label reads them.
     */
    private String[] quoteNames = {"纸白银", "美白银", "纸黄金", "美黄金"};//自选名称
    private String[] accountNames = {"纸白银"};//行情账号名称
    private String[] accountIds = {"4"};//行情账号id
    private String[] quoteIds = {"4", "2", "3", "1"};//四个自选id
    /**
     * Filled by loadSavedQuotes with a copy of the current quote ids.
     */
    private final String[] savedQuoteIds = new String[4];//存储的4个自选

    /**
     * Parallel to refreshTimeOptions, index for index, in milliseconds. For example, index 3 is
     * "1分钟" and 60000, and index 6 is manual update, stored as -1.
     */
    private final long[] refreshIntervals = {5000L, 10000L, 20000L, 60000L, 120000L, 600000L, -1};
    /**
     * Index of the stored interval. It defaults to 1 ("10秒") when the stored value matches no
     * entry.
     */
    private int refreshIndex = 1;
    private int savedQuoteIndex = 0;
    private int quoteSelectIndex = 0;

    PositionQuoteItemModule quoteItem = null;
    PositionAccountItemModule accountItem = null;

    /**
     * Message code 3512 carries a list of positions and rebuilds accountNames and accountIds from
     * each item's quotes, index for index. An empty list only shows a toast and keeps the old
     * arrays. Code 3513 only shows a failure toast.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3512:
                    positionItems = (ArrayList<PosItemBean>) msg.obj;
                    if (positionItems.size() == 0) {
                        AppUtils.showShortToast(getApplicationContext(),
                                "暂无持仓，请先添加交易!");
                    } else {
                        int size = positionItems.size();
                        accountNames = new String[size];
                        accountIds = new String[size];
                        for (int i = 0; i < size; i++) {
                            accountNames[i] = positionItems.get(i).getQuotes().getName();
                            accountIds[i] = positionItems.get(i).getQuotes().getId();
                        }
                    }
                    break;
                case 3513:

                    AppUtils.showShortToast(getApplicationContext(),
                            "获取仓位信息失败，请登录后再试！");
                    break;
            }
        }
    };

    WidgetPositionPresenter widgetLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultResult();
        setContentView(R.layout.widget_text_config);
        setSwipeBackEnable(false);
        // Registration comes before the views are bound. This is why onEvent(EmptyModelAc) checks
        // showPosLoginTip for null.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        widgetLoader = new WidgetPositionPresenter(getApplicationContext());
        widgetLoader.attachView(this);
        autoUpdateForm = (PublicForm) findViewById(R.id.fm_auto_update);
        showPosForm = (PublicForm) findViewById(R.id.fm_show_pos);
        shopProfitForm = (PublicForm) findViewById(R.id.fm_shop_profit);


        quotation1Form = (PublicForm) findViewById(R.id.fm_sel_quotation_1);
        quotation2Form = (PublicForm) findViewById(R.id.fm_sel_quotation_2);
        quotation3Form = (PublicForm) findViewById(R.id.fm_sel_quotation_3);
        quotation4Form = (PublicForm) findViewById(R.id.fm_sel_quotation_4);

        quotation1Label = (TextView) findViewById(R.id.fm_sel_quotation_1).findViewById(R.id.fm_md_tv);
        quotation2Label = (TextView) findViewById(R.id.fm_sel_quotation_2).findViewById(R.id.fm_md_tv);
        quotation3Label = (TextView) findViewById(R.id.fm_sel_quotation_3).findViewById(R.id.fm_md_tv);
        quotation4Label = (TextView) findViewById(R.id.fm_sel_quotation_4).findViewById(R.id.fm_md_tv);

        quotation1Label.setTextColor(getResources().getColor(R.color.public_red_color));
        quotation2Label.setTextColor(getResources().getColor(R.color.public_red_color));
        quotation3Label.setTextColor(getResources().getColor(R.color.public_red_color));
        quotation4Label.setTextColor(getResources().getColor(R.color.public_red_color));

        posTriggerSwitch = (Switch) findViewById(R.id.fm_pos_trg).findViewById(R.id.fm_right_switch);
        shopProfitSwitch = (Switch) findViewById(R.id.fm_shop_profit).findViewById(R.id.fm_right_switch);
        autoUpdateLabel = (TextView) findViewById(R.id.fm_auto_update).findViewById(R.id.fm_md_tv);
        autoUpdateLabel.setTextColor(getResources().getColor(R.color.public_red_color));
        showPosLabel = (TextView) findViewById(R.id.fm_show_pos).findViewById(R.id.fm_md_tv);
        showPosLoginTip = (TextView) findViewById(R.id.fm_show_pos).findViewById(R.id.public_fm_tv_right);

        addButton = (Button) findViewById(R.id.widget_add_btn);

        preferences33 = Preferences.getInstance(getApplicationContext());

        loadRefreshInterval();

        shopProfitForm.setOnClickListener(onClick());
        showPosForm.setOnClickListener(onClick());
        autoUpdateForm.setOnClickListener(onClick());
        quotation1Form.setOnClickListener(onClick());
        quotation2Form.setOnClickListener(onClick());
        quotation3Form.setOnClickListener(onClick());
        quotation4Form.setOnClickListener(onClick());

        // The four labels below read indices 0 to 3, so the stored strings need at least four
        // comma-separated entries.
        loadQuoteSettings();

        quotation1Label.setText(quoteNames[0]);
        quotation2Label.setText(quoteNames[1]);
        quotation3Label.setText(quoteNames[2]);
        quotation4Label.setText(quoteNames[3]);

        // Restores the previously chosen position quote from its stored JSON and shows its name in
        // green. With nothing stored, a grey placeholder is shown instead.
        if (!TextUtils.isEmpty(preferences33.getWidgetQuoteMsg())) {
            quoteItem = GsonHolder.getGson().fromJson(preferences33.getWidgetQuoteMsg(), PositionQuoteItemModule.class);
            showPosLabel.setText(quoteItem.baseName);
            showPosLabel.setTextColor(getResources().getColor(R.color.public_green_color));
        } else {
            showPosLabel.setText("请选择品种");
            showPosLabel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
        if (!TextUtils.isEmpty(preferences33.getWidgetAccountMsg())) {
            accountItem = GsonHolder.getGson().fromJson(preferences33.getWidgetAccountMsg(), PositionAccountItemModule.class);
        }

        // Each switch listener only copies the new state into its field. Nothing is saved until
        // the add button is pressed.
        posTriggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                posTriggerSwitch.setChecked(isChecked);
                posTriggerEnabled = isChecked;
            }
        });

        shopProfitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shopProfitSwitch.setChecked(isChecked);
                shopProfitEnabled = isChecked;
            }
        });


        autoUpdateLabel.setText(refreshTimeOptions[refreshIndex]);

        // setChecked fires the listener above, which already sets the field. The next line assigns
        // the stored value directly as well.
        posTriggerSwitch.setChecked(preferences33.isShowWarehouse());
        posTriggerEnabled = preferences33.isShowWarehouse();

        shopProfitSwitch.setChecked(preferences33.isShowProfitLoss());
        shopProfitEnabled = preferences33.isShowProfitLoss();



        // Order of the save: the interval only if one was picked, the quote lists always, and the
        // show-pos entry only when selectedPosIndex was set. Then the profit and trigger flags,
        // then the OK result, then the service start, then finish.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedRefreshIndex != -1) {
                    preferences33.setUpdateTime(refreshIntervals[selectedRefreshIndex]);
                }
                saveQuoteSettings();
                if (selectedPosIndex != -1) {

                    preferences33.setShowPos(accountIds[selectedPosIndex], accountNames[selectedPosIndex]);
                }
                preferences33.setShowProfitLoss(shopProfitEnabled);
                preferences33.setShowWarehouse(posTriggerEnabled);

                finishWithWidgetResult();

                Intent intent = new Intent(TextWidgetConfigActivity.this,TextWidgetService.class);
                // From Android 8.0, startForegroundService is used. That call requires the service
                // to call startForeground soon after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                finish();
            }
        });

        loadRefreshInterval();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the login tip instead of the position label whenever the stored access token is
        // empty. It runs on every resume, so returning from the login screen refreshes the row.
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
            showPosLoginTip.setVisibility(View.VISIBLE);
            showPosLabel.setVisibility(View.GONE);
        } else {
            showPosLoginTip.setVisibility(View.GONE);
            showPosLabel.setVisibility(View.VISIBLE);
        }
    }

    private void setDefaultResult() {
        //默认结果为取消
        setResult(RESULT_CANCELED);
    }

    /**
     * Reads the widget id the host put in the launching intent. With no id, the activity is
     * finished. Otherwise RESULT_OK carries the id back so the host keeps the widget.
     */
    private void finishWithWidgetResult() {
        Bundle extras = getIntent().getExtras();
        int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
    }

    /**
     * Linear search of refreshIntervals for the stored value. For example, a stored 120000 gives
     * refreshIndex 4 ("2分钟"). With no match, refreshIndex keeps its previous value.
     */
    private void loadRefreshInterval() {
        long updateTime = preferences33.getUpdateTime();
        for (int i = 0; i < refreshIntervals.length; i++) {
            if (refreshIntervals[i] == updateTime) {
                refreshIndex = i;
                break;
            }
        }
    }

    /**
     * Copies every current quote id into savedQuoteIds and records the last slot whose id equals
     * the stored show-pos id. For example, ids {"4","2","3","1"} and a stored id of "3" give
     * savedQuoteIndex 2. With no match, the index is unchanged.
     */
    private void loadSavedQuotes() {
        String showPosId = preferences33.getShowPosId();
        for (int i = 0; i < quoteIds.length; i++) {
            String savedQuoteId = quoteIds[i];
            if (TextUtils.equals(savedQuoteId, showPosId)) {
                savedQuoteIndex = i;
            }
            savedQuoteIds[i] = savedQuoteId;
        }
    }

    /**
     * Joins names and ids with commas and no trailing comma. For example, the defaults become
     * "纸白银,美白银,纸黄金,美黄金" and "4,2,3,1", which loadQuoteSettings splits back into the same arrays.
     * This round trip only holds while no name or id contains a comma.
     */
    private void saveQuoteSettings() {
        StringBuffer quoteNamesBuff = new StringBuffer();
        StringBuffer quoteIdsBuff = new StringBuffer();
        for (int i = 0; i < quoteNames.length; i++) {
            quoteNamesBuff.append(quoteNames[i]);
            if (i != quoteNames.length - 1) {
                quoteNamesBuff.append(",");
            }
        }
        preferences33.setQuotation(quoteNamesBuff.toString());
        for (int i = 0; i < quoteIds.length; i++) {
            quoteIdsBuff.append(quoteIds[i]);
            if (i != quoteIds.length - 1) {
                quoteIdsBuff.append(",");
            }
        }
        preferences33.setQuotationId(quoteIdsBuff.toString());
    }

    private void loadQuoteSettings() {
        quoteNames = preferences33.getQuotation().split(",");
        quoteIds = preferences33.getQuotationId().split(",");
    }


    /**
     * Each call builds a new listener. It branches on the clicked view's id, so one body serves
     * all seven rows.
     */
    private View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fm_auto_update:
                        loadRefreshInterval();
                        // The dialog is built on the first click and kept in refreshDialog. Later
                        // clicks re-show it only if it is not already showing. A pick stores its
                        // position, which the add button maps through refreshIntervals.
                        if (refreshDialog == null) {
                            refreshDialog = DialogHelper.create(TextWidgetConfigActivity.this).showCenteredMenuDialog(getResources().getString(R.string.auto_refresh_time), refreshTimeOptions, true, new DialogHelper.ItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long rowid, AlertDialog dialog) {

                                    selectedRefreshIndex = position;
                                    autoUpdateLabel.setText(refreshTimeOptions[position]);
                                    refreshDialog.dismiss();

                                }

                            });
                        } else {
                            if (!refreshDialog.isShowing()) {
                                refreshDialog.show();
                            }
                        }
                        break;
                    // Request codes 1001 to 1004 tie each slot to its branch in onActivityResult.
                    // The slot's current id and name are passed so the picker can start from them.
                    case R.id.fm_sel_quotation_1:
                        redirectTo(quoteIds[0], quoteNames[0], 1001);
                        break;
                    case R.id.fm_sel_quotation_2:
                        redirectTo(quoteIds[1], quoteNames[1], 1002);
                        break;
                    case R.id.fm_sel_quotation_3:
                        redirectTo(quoteIds[2], quoteNames[2], 1003);
                        break;
                    case R.id.fm_sel_quotation_4:
                        redirectTo(quoteIds[3], quoteNames[3], 1004);
                        break;
                    // With no access token, this opens login instead. Otherwise it refreshes
                    // savedQuoteIds and savedQuoteIndex and opens the position popup. A non-null
                    // pick only updates the label.
                    case R.id.fm_show_pos:
                        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
                            LoginNavigator.startLogin(TextWidgetConfigActivity.this, "", -1);
                        } else {
                            loadSavedQuotes();
                            new PositionPopup(TextWidgetConfigActivity.this, new PositionPopup.OnQuoteSelectedListener() {
                                @Override
                                public void onQuoteSelected(PositionQuoteItemModule quoteBean) {
                                    if (quoteBean != null) {
                                        showPosLabel.setText(quoteBean.baseName);
                                        showPosLabel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color));
                                    }
                                }
                            }).show();

                        }
                        break;
                    case R.id.fm_shop_profit:
                        // Flips the switch's current state. The add button saves it to the
                        // stored preference.
                        boolean showProfitLoss = !shopProfitSwitch.isChecked();
                        shopProfitSwitch.setChecked(showProfitLoss);
                        shopProfitEnabled = showProfitLoss;
                        break;

                }
            }
        };
    }

    /**
     * Sends the current id and name under the keys "qid" and "qname". onActivityResult reads the
     * same keys back.
     */
    public void redirectTo(String qid, String qname, int code) {
        Intent intent = new Intent(this, SingleTypeActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("qname", qname);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode. The picked id and name go into the
        // in-memory slot arrays and reach Preferences only when add is pressed.
        if (data != null) {
            if (requestCode == 1001) {
                String qid = data.getStringExtra("qid");
                String qname = data.getStringExtra("qname");
                quotation1Label.setText(qname);
                quoteNames[0] = qname;
                quoteIds[0] = qid;

            } else if (requestCode == 1002) {
                String qid = data.getStringExtra("qid");
                String qname = data.getStringExtra("qname");
                quotation2Label.setText(qname);
                quoteNames[1] = qname;
                quoteIds[1] = qid;


            } else if (requestCode == 1003) {

                String qid = data.getStringExtra("qid");

                String qname = data.getStringExtra("qname");
                quotation3Label.setText(qname);
                quoteNames[2] = qname;
                quoteIds[2] = qid;

            } else if (requestCode == 1004) {
                String qid = data.getStringExtra("qid");

                String qname = data.getStringExtra("qname");
                quotation4Label.setText(qname);
                quoteNames[3] = qname;
                quoteIds[3] = qid;
            }
        }

    }

    /**
     * Unregistering from EventBus and detaching from the presenter keep later events and load
     * results from reaching this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        widgetLoader.detachView();
    }

    AlertDialog refreshDialog = null;
    AlertDialog posDialog = null;


    @Override
    public void getPositionSuccess(WidgetPositionModule positionModule) {

    }

    /**
     * An empty or null account list resets the label to the grey placeholder. Otherwise quotes are
     * requested for the first account only, and the answer arrives in getQuoteSuccess.
     */
    @Override
    public void getAccountSuccess(List<PositionAccountItemModule> accountModules) {

        if (accountModules == null || accountModules.size() == 0) {
            showPosLabel.setText("请选择品种");
            showPosLabel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        } else {
            widgetLoader.loadQuotes(accountModules.get(0).id);
        }


    }

    /**
     * Shows the first quote's baseName in green. A null or empty list, or a null first entry,
     * falls back to the grey placeholder.
     */
    @Override
    public void getQuoteSuccess(List<PositionQuoteItemModule> quoteModules) {
        if (quoteModules == null || quoteModules.size() == 0 || quoteModules.get(0) == null) {
            showPosLabel.setText("请选择品种");
            showPosLabel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        } else {
            showPosLabel.setText(quoteModules.get(0).baseName);
            showPosLabel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color));
        }
    }

    /**
     * The event can arrive between EventBus registration and view binding in onCreate, so it is
     * ignored until the tip view exists.
     */
    public void onEvent(EmptyModelAc event) {
        if (showPosLoginTip == null) {
            return;
        }
        updateLoginTip();
    }

    /**
     * Same token check as onResume. Exactly one of the tip and the label is visible.
     */
    private void updateLoginTip() {
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
            showPosLoginTip.setVisibility(View.VISIBLE);
            showPosLabel.setVisibility(View.GONE);
        } else {
            showPosLoginTip.setVisibility(View.GONE);
            showPosLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On step code 1, the login row is refreshed and any pending presenter requests are cancelled.
     * The null check guards against events that arrive before widgetLoader is built.
     */
    public void onEvent(TradeStepResult event) {
        if (event.stepCode == 1) {//登录更新
            updateLoginTip();
            if (widgetLoader != null) {
                widgetLoader.cancelRequests();
            }
        }

    }
}
