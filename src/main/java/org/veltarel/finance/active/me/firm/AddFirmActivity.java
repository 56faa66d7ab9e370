/*
 * Binds a trading account to the signed-in user. The user picks an exchange, the form is
 * pre-filled from a bind check for that exchange, and the confirm button validates the fields and
 * posts the binding. Network callbacks other than the exchange list load report through
 * messageHandler, which does the dialog, toast, field and finish work on the main thread.
 * bindType, exchangeNames and exchangeCodes are shared between the picker, the check request and
 * the submit, and the picker reads copies taken when it is first built.
 */
package org.veltarel.finance.active.me.firm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.api.AccountBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.AccountModelInfo;
import org.veltarel.finance.trade.modules.RealExchangeModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PublicForm;
import cn.feng.skin.manager.loader.SkinManager;

public class AddFirmActivity extends AbstractActivity {


    private EditText phoneEdit;
    private EditText nameEdit;
    private Button confirmButton;
    private Button cancelButton;


    /**
     * account, realName and phone hold the form values with all spaces removed; they are read from
     * the fields on each confirm click and sent by submitBinding.
     */
    private String account = "";
    private String tempText = "";

    private String realName = "";
    private String phone = "";
    /**
     * Exchange code sent as type by checkBindAccount and submitBinding; it keeps this starting
     * value until an item is picked in the exchange dialog.
     */
    private String bindType = "tty";

    private TextView exchangeText;
    /**
     * exchangeNames gives the picker order and exchangeCodes maps each name to its code; both are
     * cleared and refilled together so they stay in step.
     */
    private ArrayList<String> exchangeNames;
    private HashMap<String, String> exchangeCodes = new HashMap<>();
    private AlertDialog exchangeDialog;
    private PublicForm exchangeForm;
    private EditText accountEdit;

    /**
     * Created lazily by the BINDING_ACCOUNT_ONGOING message, which submitBinding posts before any
     * success or failure message can follow.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_firm);

        exchangeNames = new ArrayList<>();


        // setDefaultExchange then replaces the lists at once with a single entry; a successful
        // list response that arrives afterwards overwrites that default.
        loadExchangeList();
        initViews();
        checkBindAccount(bindType);
        setDefaultExchange();
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exchangeText = (TextView) findViewById(R.id.fm_select_tr).findViewById(R.id.public_fm_tv_right);
        exchangeText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        exchangeForm = (PublicForm) findViewById(R.id.fm_select_tr);

        phoneEdit = (EditText) findViewById(R.id.fm_telphone).findViewById(R.id.fm_middle_et_input);
        accountEdit = (EditText) findViewById(R.id.fm_account).findViewById(R.id.fm_middle_et_input);
        // Only ASCII letters and digits are accepted as typed keys for the account field.
        accountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        nameEdit = (EditText) findViewById(R.id.fm_name).findViewById(R.id.fm_middle_et_input);

        cancelButton = (Button) findViewById(R.id.button_no);
        confirmButton = (Button) findViewById(R.id.button_yes);

        // The activity itself is the click listener; onClick dispatches on view id.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        findViewById(R.id.public_tb_tv_right).setOnClickListener(this);
        exchangeForm.setOnClickListener(this);
    }

    /**
     * Builds the picker on the first call and reuses it afterwards, so its items stay those
     * present at that first call even if the exchange list is reloaded later.
     */
    void showExchangePicker() {
        if (exchangeDialog == null) {


            final String[] names = exchangeNames.toArray(new String[0]);
            // Item clicks read these copies, so the name and code in a click always come from the
            // same snapshot as the shown items.
            final HashMap<String, String> codes = new HashMap<>(exchangeCodes);
            exchangeDialog = DialogHelper.create(this).showUntitledMenuDialog(names, new DialogHelper.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                    // Reads the name and code from the copies the dialog was built from.
                    if (names.length > position) {
                        String name = names[position];
                        exchangeText.setText("" + name);
                        // If two exchanges share a name, the map kept only the later code, so both
                        // items bind that code.
                        bindType = codes.get(name);
                        // Each pick reruns the bind check, so a binding found for the new exchange
                        // refills the form.
                        checkBindAccount(bindType);
                    }

                    if (exchangeDialog != null && exchangeDialog.isShowing()) {
                        exchangeDialog.dismiss();
                    }
                }
            });
        } else {
            exchangeDialog.show();
        }
    }

    /**
     * Posts the validated form as a BindingAccount request; the outcome comes back as a handler
     * message carrying the server's desc or a generic error text for the toast.
     */
    private void submitBinding() {
        RequestParams params = new RequestParams("BindingAccount");

        params.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        params.put("phone", phone);
        params.put("account", account);
        params.put("type", bindType);
        params.put("realName", realName);
        // BINDING_ACCOUNT_ONGOING is posted before the request so the progress dialog
        // is shown first.
        messageHandler.obtainMessage(BINDING_ACCOUNT_ONGOING).sendToTarget();
        VolleyRequestManager.getInstance().requestApi(1, ServerUrls.quoteClientUrl, RequestSigner.getHeaders(getApplicationContext(), params), params,
                BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel resp) {

                    }

                    @Override
                    public void onResponse(BaseRespModel resp) {
                        if (resp != null) {
                            // Only status 1000 counts as success; any other status reports the
                            // server desc as a failure.
                            if (resp.status == 1000) {

                                messageHandler.obtainMessage(BINDING_ACCOUNT_SUCCESS, resp.desc).sendToTarget();

                            } else {
                                messageHandler.obtainMessage(BINDING_ACCOUNT_FAILED, resp.desc).sendToTarget();
                            }
                        } else {

                            messageHandler.obtainMessage(BINDING_ACCOUNT_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        messageHandler.obtainMessage(BINDING_ACCOUNT_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                });
    }

    private void loadExchangeList() {

        VolleyRequestManager.getInstance().requestStatic(0, "https://c.finance.example/api/jys.static.json",
                RequestSigner.getHeaders(getApplicationContext(), (RequestParams) null), null, RealExchangeModelInfo.class,
                new VolleyRequestManager.RequestCallback<RealExchangeModelInfo>() {
                    @Override
                    public void onAsyncResponse(RealExchangeModelInfo resp) {

                    }

                    @Override
                    public void onResponse(RealExchangeModelInfo resp) {
                        // An empty or missing data list changes nothing, which also keeps get(0)
                        // below from running on an empty list.
                        if (resp != null && resp.data != null && resp.data.size() > 0) {

                            if (exchangeCodes.size() > 0) {
                                exchangeCodes.clear();
                            }

                            if (exchangeNames.size() > 0) {
                                exchangeNames.clear();
                            }
                            for (RealExchangeModelInfo.RealExchangeModel model : resp.data) {


                                exchangeCodes.put(model.name, model.code);
                                exchangeNames.add(model.name);
                            }

                            exchangeText.setText(exchangeNames.get(0));
                        }
                    }

                    // A failed load leaves the current lists and label as they are, normally the
                    // default from setDefaultExchange.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Resets both lists to one fixed exchange with code sge and shows it, so the picker and label
     * always have at least one entry.
     */
    private void setDefaultExchange() {
        if (exchangeCodes.size() > 0) {
            exchangeCodes.clear();
        }

        if (exchangeNames.size() > 0) {
            exchangeNames.clear();
        }
        exchangeCodes.put("上海黄金交易所", "sge");
        exchangeNames.add("上海黄金交易所");

        exchangeText.setText(exchangeNames.get(0));
    }

    /**
     * Asks the server whether the user already has an account bound for the given exchange type;
     * on status 1000 with data the handler fills the form from it.
     */
    private void checkBindAccount(String type) {
        RequestParams params = new RequestParams("CheckBindAccount");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        params.put("type", type);

        // CHECK_ACCOUNT and CHECK_ACCOUNT_FAILED have no case in messageHandler, so only a
        // successful check changes the screen.
        messageHandler.obtainMessage(CHECK_ACCOUNT).sendToTarget();
        VolleyRequestManager.getInstance().requestApi(0, ServerUrls.quoteClientUrl, RequestSigner.getHeaders(getApplicationContext(), params), params, AccountModelInfo.class,
                new VolleyRequestManager.RequestCallback<AccountModelInfo>() {
                    @Override
                    public void onAsyncResponse(AccountModelInfo resp) {

                    }

                    @Override
                    public void onResponse(AccountModelInfo resp) {
                        if (resp != null) {
                            if (resp.status == 1000 && resp.data != null) {
                                messageHandler.obtainMessage(CHECK_ACCOUNT_SUCCESS, resp.data).sendToTarget();
                            } else {
                                messageHandler.obtainMessage(CHECK_ACCOUNT_FAILED, resp.desc).sendToTarget();
                            }
                        } else {
                            messageHandler.obtainMessage(CHECK_ACCOUNT_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        messageHandler.obtainMessage(CHECK_ACCOUNT_FAILED, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * Handler created with no Looper argument while the activity is constructed, so it processes
     * messages on the main thread; the network callbacks here route their view and dialog changes
     * through it.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_ACCOUNT_SUCCESS:
                    AccountBean account = (AccountBean) msg.obj;
                    // A successful check overwrites whatever the user has typed in the three
                    // fields.
                    nameEdit.setText(account.getName());
                    phoneEdit.setText(account.getPhone());
                    accountEdit.setText(account.getAccount());
                    break;
                case BINDING_ACCOUNT_FAILED:
                    // isFinishing guards each bind case so no dialog or toast is touched after
                    // finish has begun.
                    if (!AddFirmActivity.this.isFinishing()) {

                        // progressDialog is non-null here because BINDING_ACCOUNT_ONGOING was
                        // queued ahead of this message on the same handler.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        AppUtils.showShortToast(getApplicationContext(), msg.obj.toString());


                    }

                    break;
                case BINDING_ACCOUNT_SUCCESS:
                    if (!AddFirmActivity.this.isFinishing()) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        AppUtils.showShortToast(getApplicationContext(), msg.obj.toString());
                        // RESULT_OK tells the caller that a binding was made.
                        setResult(RESULT_OK);
                        AddFirmActivity.this.finish();

                    }
                    break;
                case BINDING_ACCOUNT_ONGOING:
                    if (!AddFirmActivity.this.isFinishing()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(AddFirmActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                        }
                        progressDialog.setMessage("正在绑定...");
                        progressDialog.show();

                    }
                    break;
            }
        }
    };

    /**
     * Message codes for messageHandler; they need only be distinct from one another.
     */
    private static final int CHECK_ACCOUNT_SUCCESS = 40902;
    private static final int CHECK_ACCOUNT = 40901;
    private static final int CHECK_ACCOUNT_FAILED = 40903;
    private static final int BINDING_ACCOUNT_ONGOING = 3661;
    private static final int BINDING_ACCOUNT_SUCCESS = 3662;
    private static final int BINDING_ACCOUNT_FAILED = 3663;


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_right:
                // The target screen class comes from the router by numeric id and receives a page
                // address, a title string and the mark real.
                Intent intent = new Intent(this, (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.finance.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark","real");
                startActivity(intent);
                break;
            // Confirm reads all three fields, strips every space ("12 34" becomes "1234"), then
            // checks name not empty, name format, phone format and account not empty in that
            // order; the first failure marks its field and returns, so at most one error shows and
            // nothing is sent.
            case R.id.button_yes:

                // A null text leaves the value from the previous confirm click in place.
                if (phoneEdit.getText() != null) {
                    phone = phoneEdit.getText().toString().replaceAll(" ", "");
                }
                if (nameEdit.getText() != null) {
                    realName = nameEdit.getText().toString().replaceAll(" ", "");
                }
                if (accountEdit.getText() != null) {

                    account = accountEdit.getText().toString().replaceAll(" ","");
                }
                if (TextUtils.isEmpty(realName)) {

                    nameEdit.setError("姓名不允许为空！");
                    nameEdit.requestFocus();
                    return;
                }

                if (!org.veltarel.finance.util.AppUtils.isChineseName(realName)) {
                    nameEdit.setError("输入合法的姓名！");
                    nameEdit.requestFocus();
                    return;
                }

                if (!org.veltarel.finance.util.AppUtils.isMobilePhone(phone)) {
                    phoneEdit.setError("请正确输入手机号码！");
                    phoneEdit.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(account)) {
                    accountEdit.setError("账号不允许为空！");
                    accountEdit.requestFocus();
                    return;
                }


                // Reached only after all four checks pass.
                submitBinding();
                break;
            case R.id.button_no:
                this.finish();
                break;
            case R.id.fm_select_tr:
                showExchangePicker();
                break;
        }
    }
}
