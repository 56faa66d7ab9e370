/*
 * Form for creating a portfolio account, or for changing the name and currency of an existing one,
 * chosen by the "mode" intent extra (0 creates, 1 edits). initViews reads the intent before
 * binding listeners and setting the title, since the prefilled name and the mode drive both. The
 * name field and the three currency buttons keep accountName and currency in step with the screen
 * and toggle the save button. Saving sends these values to PortfolioAccountPresenter's create or
 * update. The presenter's CommonView callbacks are reused: hideLoading means an update succeeded,
 * showEmpty means a creation succeeded, and both close the screen.
 */
package org.veltarel.finance.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.event.AccountChangedEvent;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.presenter.PortfolioAccountPresenter;
import org.veltarel.finance.view.CommonView;

public class PorIPorEditOrCreateInvestAccountFragment extends BaseFragment implements CommonView {

    private TitleBar titleBar;
    //保存按钮
    private TextView saveButton;
    private TextView yuanButton;
    private TextView dollarButton;
    private TextView otherButton;
    //名称输入框
    private EditText nameInput;
    //当前是编辑还是新建0=新建，1=编辑
    private int mode = 0;
    //选中的币种，0=人名币，1=美元，2=其他，默认为人民币
    private int currencyType = 0;
    //选币种id，1=人名币，2=美元，3=其他，
    private String currency = "1";
    //修改时，当前账户的id
    private String accountId;
    //当前的账户名称
    private String accountName = "";
    //进度框
    private AlertDialog loadingDialog;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_create_invest;
    }

    public PortfolioAccountPresenter newPresenter() {
        return new PortfolioAccountPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // readIntent runs before bindListeners, so the name it writes into nameInput does not
        // reach the text watcher, and accountName comes straight from the intent. updateTitle runs
        // last because it depends on mode.
        findViews();
        readIntent();
        bindListeners();
        updateTitle();
    }

    /**
     * 获取传入的模式，0=新建，1=修改
     */
    private void readIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Defaults to 0 (create) when the extra is absent; only mode 1 reads the account
            // fields.
            mode = intent.getIntExtra("mode", 0);
            if (mode == 1) {
                accountId = intent.getStringExtra("id");
                accountName = intent.getStringExtra("name");
                // Overwrites the default "1"; if the extra is missing, currency becomes null and
                // no currency button is restyled.
                currency = intent.getStringExtra("currency");
                if (accountName != null) {
                    nameInput.setText(accountName);
                }

                if (currency != null) {
                    // Maps the codes "1", "2" and "3" to button indexes 0, 1 and 2. Any other code
                    // falls back to index 0, which also resets currency to "1". Every case calls
                    // setSaveEnabled(true), leaving the save button unclickable until the user
                    // changes the name or currency.
                    switch (currency) {
                        case "1":
                            selectCurrency(0);
                            setSaveEnabled(true);
                            break;
                        case "2":
                            selectCurrency(1);
                            setSaveEnabled(true);
                            break;
                        case "3":
                            selectCurrency(2);
                            setSaveEnabled(true);
                            break;
                        default:
                            selectCurrency(0);
                            setSaveEnabled(true);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 绑定点击事件、文本变化事件等
     */
    private void bindListeners() {
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        yuanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCurrency(0);
                // Picking a currency makes the save button clickable only when a non-blank name is
                // already present; with a blank name the button is left as it was.
                if (!accountName.trim().equals("")){
                    setSaveEnabled(false);
                }
            }
        });
        dollarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCurrency(1);
                if (!accountName.trim().equals("")){
                    setSaveEnabled(false);
                }
            }
        });
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCurrency(2);
                if (!accountName.trim().equals("")){
                    setSaveEnabled(false);
                }
            }
        });
        // Attaching a click listener makes an Android view clickable, which is why the button is
        // set unclickable again right after this block.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects null and whitespace-only names such as "   ", which the text watcher
                // lets through because it only checks for empty text.
                if (accountName == null || accountName.trim().equals("")) {
                    AppUtils.showShortToast(getContext(), "名称不可以为空");
                    return;
                }
                // Mode 0 creates; any other mode updates using the accountId read from the intent.
                if (mode == 0) {
                    showLoading();
                    ((PortfolioAccountPresenter) presenter).createAccount(accountName,currency);
                } else {
                    showLoading();
                    ((PortfolioAccountPresenter) presenter).updateAccount(accountId,accountName,currency);
                }
            }
        });
        //默认新建按钮不能点击
        saveButton.setClickable(false);
        // Every edit, including deleting back to empty, updates accountName. Empty text disables
        // the button and any other text enables it, so a single typed space enables it too.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //有词条记录（有汉字也算1个字符）时，保存按钮才可以点击
                if (s.toString().isEmpty()) {
                    setSaveEnabled(true);
                } else {
                    setSaveEnabled(false);
                }
                accountName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void findViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
        saveButton = (TextView) rootView.findViewById(R.id.tv_save_btn);
        yuanButton = (TextView) rootView.findViewById(R.id.tvYuan);
        dollarButton = (TextView) rootView.findViewById(R.id.tvDollar);
        otherButton = (TextView) rootView.findViewById(R.id.tvOther);
        nameInput = (EditText) rootView.findViewById(R.id.etAccountName);
        nameInput.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        nameInput.setHintTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
    }

    /**
     * 设置保存或创建按钮是否可点击以及呈现的背景色，传入true时不可点击
     */
    private void setSaveEnabled(boolean isSaveBtnClick){
        // Clickability and look change together: true pairs the unclickable state with the dark
        // text and dark background, and false pairs the clickable state with the create button's
        // colors.
        saveButton.setClickable(!isSaveBtnClick);
        if(isSaveBtnClick){
            saveButton.setTextColor(SkinManager.getInstance().getColor(R.color.create_account_btn_dark_text_color));
            saveButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_invest_combination_create_button_dark));
        }else{
            saveButton.setTextColor(SkinManager.getInstance().getColor(R.color.invest_create_btn_color));
            saveButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.por_btn_bg_create));
        }
    }

    private void updateTitle() {
        // Any mode other than 1 gets the create title and the "新建" label.
        if (mode == 1) {
            titleBar.setTitle("修改投资组合");
            saveButton.setText("保存修改");
        } else {
            titleBar.setTitle("新建投资组合");
            saveButton.setText("新建");
        }
    }

    private void selectCurrency(int type) {
        // currencyType records the index, and currency holds the code sent to the presenter: 0
        // gives "1", 1 gives "2", 2 gives "3". Each case highlights its own button and resets the
        // other two; an index outside 0 to 2 changes only currencyType.
        currencyType = type;
        switch (type) {
            case 0:
                //选择人民币
                currency = "1";
                yuanButton.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
                yuanButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_select));
                dollarButton.setTextColor(SkinManager.getInstance().getColor(R.color.create_account_kind_unselect_text_color));
                dollarButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_unselect));
                otherButton.setTextColor(SkinManager.getInstance().getColor(R.color.create_account_kind_unselect_text_color));
                otherButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_unselect));
                break;
            case 1:
                //选择美元
                currency = "2";
                dollarButton.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
                dollarButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_select));
                yuanButton.setTextColor(SkinManager.getInstance().getColor(R.color.create_account_kind_unselect_text_color));
                yuanButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_unselect));
                otherButton.setTextColor(SkinManager.getInstance().getColor(R.color.create_account_kind_unselect_text_color));
                otherButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_unselect));
                break;
            case 2:
                //选择其他
                currency = "3";
                otherButton.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
                otherButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_select));
                dollarButton.setTextColor(SkinManager.getInstance().getColor(R.color.create_account_kind_unselect_text_color));
                dollarButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_unselect));
                yuanButton.setTextColor(SkinManager.getInstance().getColor(R.color.create_account_kind_unselect_text_color));
                yuanButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_create_edit_account_unselect));
                break;
        }
    }

    /**
     * 修改投资组合成功
     */
    @Override
    public void hideLoading() {
        // Serves as the update-success callback. It shows a message and closes the screen without
        // posting AccountChangedEvent, unlike showEmpty.
        dismissLoading();
        AppUtils.showShortToast(getContext(), "修改成功");
        getActivity().finish();
    }

    @Override
    public void showMessage(String message) {
        // Failure reports only dismiss the dialog and show the message, and the form keeps its
        // input.
        dismissLoading();
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
    }

    /**
     * 创建投资组合成功
     */
    @Override
    public void showEmpty() {
        // Creation success posts AccountChangedEvent on the default EventBus before closing the
        // screen.
        EventBus.getDefault().post(new AccountChangedEvent());
        dismissLoading();
        AppUtils.showShortToast(getContext(), "创建成功");
        getActivity().finish();
    }

    @Override
    public void showWarning(String message) {
        dismissLoading();
        AppUtils.showShortToast(getContext(), message);
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        if (loadingDialog == null) {
            // The tip text is fixed by mode when the dialog is first built; later calls reuse that
            // dialog and its text.
            if (mode == 0) {
                loadingDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("正在新建");
            } else {
                loadingDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("正在修改");
            }
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
