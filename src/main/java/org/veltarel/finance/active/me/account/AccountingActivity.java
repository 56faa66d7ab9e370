/*
 * Shows a user's long and short bookkeeping positions for one quote id, pages through their
 * recorded trades, and lets them add or delete a record. After a login check in onResume,
 * loadPosition fetches the position and then chains into loadQuotes, whose buy and sell prices
 * feed the profit computations. loadRecords fetches one page of records filtered by direction.
 * Every network callback reports back by posting a message to uiHandler, whose cases update the
 * views, the shared records list and the paging counters on the main thread. Adding a deal goes
 * through a dialog that previews the resulting average, position and income as the user types,
 * then commits and reloads both the position and page 1.
 */
package org.veltarel.finance.active.me.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.account.LoginNavigator;
import cn.feng.skin.manager.loader.SkinManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.PositionBean;
import org.veltarel.finance.bean.RecordsBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.CommitRecordModelInfo;
import org.veltarel.finance.trade.modules.DeleteRecordModelInfo;
import org.veltarel.finance.trade.modules.PositionModelInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.RecordsModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class AccountingActivity extends AbstractActivity {
    public static final int LOAD_DEAL_COMPLETE = 0;
    public static final int LOAD_DEAL_ERROR = 1;
    private ListView listView;
    private PullToRefreshListView pullListView;
    /**
     * Created anew in every onResume over the shared records list, so the handlers below can
     * notify it after they change records.
     */
    private RecordsAdapter recordAdapter;
    private TextView titleText, emptyPositionsText, emptyAverageText, emptyRateText, emptyProfitText, manyProfitLossText, manyPositionsText, manyAverageText, manyRateText,
            totalGainsText, newAverageText, newIncomeText, newPositionText, newIncomeRateText;
    private RelativeLayout doManyLayout, doEmptyLayout;
    private LinearLayout totalGainsLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TitleBar titleBar;
    private View rightIconView;
    private AlertDialog recordDirection;
    private ProgressDialog progressDialog;
    private EditText quantityEdit, priceEdit;
    /**
     * Holds the helper dialog shown most recently, either the login prompt or the delete
     * confirmation; their click listeners dismiss through this field rather than through their own
     * dialog parameter.
     */
    AlertDialog dialog;
    Button openButton, closeButton;
    /**
     * Backing list of the adapter. LOAD_RECORDS_COMPLETE only appends to it, so every path that
     * requests page 1 clears it first, or rows from the old page would stay above the new ones.
     */
    private ArrayList<RecordsBean> records = new ArrayList<RecordsBean>();
    /**
     * Replaced only by LOAD_POSITION_SUCCESS; until then it is a default bean. commitRecord and
     * deleteRecord send its qid, and the preview and input checks read its long and short halves.
     */
    private PositionBean position = new PositionBean();
    /**
     * 0 means open and 1 means close. The deal dialog's buttons set it, every new dialog resets it
     * to 0, and the preview, the input watcher and commitRecord read it.
     */
    private int dealType = 0;
    /**
     * 1 is the long side (做多) and 0 the short side (做空), as set by the two position panels and the
     * direction menu. It picks which quote and which half of position the preview uses, and it is
     * sent as dir on commit.
     */
    private int direction = 1;
    /**
     * Changed only by a successful LOAD_RECORDS_COMPLETE, which takes the page number and page
     * total returned by the server; pull-up paging compares the two.
     */
    private int totalPages = 1, currentPage = 1;
    /**
     * Quote id used for both the records and the position requests; onCreate fills it from the
     * starting intent.
     */
    private String queryId = "";
    /**
     * Direction filter for the record list, sent as dir. It uses the same 1 = long, 0 = short
     * meaning as direction but is changed only by the tabs.
     */
    private int recordDirection2 = 1;
    /**
     * Profit rate in percent: the long side assigns it and the short side then adds its own rate.
     */
    double profitPercent = 0;
    /**
     * Last profits computed for each side; computeTotalProfit adds them for the header.
     */
    private double emptyProfit = 0;
    private double manyProfit = 0;
    /**
     * Quote prices stored as strings by loadQuotes and parsed on each use. They stay empty until
     * the first quote arrives. The long side is valued at buyPrice and the short side at
     * sellPrice.
     */
    private String buyPrice = "", sellPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting);
        // Falls back to the fixed qid "4" when the starting intent carries no qid extra.
        queryId = getIntent().getStringExtra("qid");
        if (queryId == null) {
            queryId = "4";
        }
        // Must come before the title lines below, which use the titleText it looks up. Records are
        // not loaded here; onResume does that.
        initWidget();

        String tempName = getIntent().getStringExtra("qname");
        if (!TextUtils.isEmpty(tempName)) {
            titleText.setText(tempName);
        } else {
            titleText.setText("记账");
        }

    }


    /**
     * 判断用户是否登录，已登录则加载数据
     */
    @Override
    protected void onResume() {
        // Only an empty uid counts as logged out. That path shows a login/register prompt and
        // loads nothing, and cancelling the prompt closes this screen.
        if (UserData.getInstance(getApplicationContext()).getUserBean().uid.equals("")) {
            dialog = DialogHelper.create2(this).showTwoButtonDialog("登录", "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例应用的帐号，请点击免费注册！",
                    "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    // Dismisses through the field, which holds this same prompt at click time.
                    AccountingActivity.this.dialog.dismiss();
                    LoginNavigator.startLogin(AccountingActivity.this, "", -1);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    AccountingActivity.this.dialog.dismiss();
                    LoginNavigator.startRegister(AccountingActivity.this, -1);
                }
            });


            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AccountingActivity.this.finish();
                }
            });
        } else {
            // Every resume, including the return from login, rebuilds the adapter, drops the
            // records held and reloads the position and page 1 for the current tab's direction.
            recordAdapter = new RecordsAdapter(this, records);
            listView.setAdapter(recordAdapter);
            records.clear();
            loadPosition(queryId);
            loadRecords(1, recordDirection2);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // Closes directly, without any extra handling.
        finish();
    }

    protected void initWidget() {
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_accounting_history);
        // The inner ListView takes the adapter and the item-click listener; the wrapper handles
        // the pull gestures.
        listView = (ListView) pullListView.getRefreshableView();
        titleText = (TextView) findViewById(R.id.public_tb_tv_title);
        titleText.setTextColor(Color.WHITE);
        rightIconView = findViewById(R.id.public_tb_tv_icon1_right);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        totalGainsText = (TextView) findViewById(R.id.tv_total_gains);
        titleBar = (TitleBar) findViewById(R.id.tb_account);
        titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_main_color));
        // Runs once after the first layout pass and then removes itself, so the status bar takes
        // the title bar's color a single time.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setStatusBarColor(SkinManager.getInstance().getColor(R.color.public_main_color));
            }
        });
        emptyProfitText = (TextView) findViewById(R.id.tv_pos_empty_profit);
        manyProfitLossText = (TextView) findViewById(R.id.position_detail_profit_and_loss_point);
        manyPositionsText = (TextView) findViewById(R.id.tv_many_positions);
        manyAverageText = (TextView) findViewById(R.id.tv_many_average);
        manyRateText = (TextView) findViewById(R.id.tv_many_rate);
        emptyPositionsText = (TextView) findViewById(R.id.tv_empty_positions);
        emptyAverageText = (TextView) findViewById(R.id.tv_empty_average);
        emptyRateText = (TextView) findViewById(R.id.tv_empty_rate);
        doManyLayout = (RelativeLayout) findViewById(R.id.llyt_do_many);
        doEmptyLayout = (RelativeLayout) findViewById(R.id.llyt_do_empty);
        totalGainsLayout = (LinearLayout) findViewById(R.id.llyt_total_gains);
        // Tapping the short panel opens the deal dialog with direction 0, and tapping the long
        // panel opens it with direction 1.
        doEmptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                direction = 0;
                addNewDeal();
            }
        });
        doManyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                direction = 1;
                addNewDeal();
            }
        });

        // Two tabs: index 0 lists long records and index 1 lists short records.
        ArrayList<TextRange> textRanges = new ArrayList<TextRange>();
        final TextRange range1 = new TextRange();
        range1.text = "做多记录";
        final TextRange range2 = new TextRange();
        range2.text = "做空记录";
        textRanges.add(range1);
        textRanges.add(range2);
        TabScrollButton indicator = (TabScrollButton) findViewById(R.id.segment_button);
        indicator.setContentArray(textRanges);
        indicator.initButtons();
        indicator.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int position, TextRange textRange) {
                Logger.logDebug("sample_dev", "----position>" + position);
                // Tab 1 requests dir 0 and any other tab requests dir 1. The list is cleared and
                // shown empty before the load, because results are appended.
                recordDirection2 = position == 1 ? 0 : 1;
                currentPage = 1;
                records.clear();
                recordAdapter.notifyDataSetChanged();
                loadRecords(currentPage, recordDirection2);
            }
        });

        rightIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The direction menu is built on the first tap and reused afterwards, shown again
                // only if it is hidden.
                if (recordDirection == null) {
                    String[] recordDirectionArr = {"做多", "做空"};
                    recordDirection = DialogHelper.create2(AccountingActivity.this).showCenteredMenuDialog(
                            "请选择交易方向",
                            recordDirectionArr, true,
                            new DialogHelper.ItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                                         long id, AlertDialog dialog) {
                                    recordDirection.dismiss();

                                    // Menu item 0 is long (direction 1) and item 1 is short
                                    // (direction 0); any other position keeps the previous
                                    // direction.
                                    if (position == 0) {
                                        direction = 1;
                                    } else if (position == 1) {
                                        direction = 0;
                                    }
                                    addNewDeal();
                                }
                            });
                } else {
                    if (!recordDirection.isShowing()) {
                        recordDirection.show();
                    }
                }

            }
        });

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts at page 1 with an emptied list.
                currentPage = 1;
                records.clear();
                recordAdapter.notifyDataSetChanged();
                loadRecords(currentPage, recordDirection2);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with currentPage 2 and totalPages 3, page 3 is requested. At page 3 the
                // toast shows and the indicator is closed here, because no load will close it.
                if (currentPage + 1 <= totalPages) {
                    loadRecords(currentPage + 1, recordDirection2);
                } else {
                    AppUtils.showShortToast(getApplicationContext(), "没有更多记录啦");
                    pullListView.onRefreshComplete();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row at list position 1, mapped to record index 0 by position - 1, opens
                // the delete confirmation, and only while the adapter has rows. A tap on any other
                // row shows a toast asking to delete the first record first.
                if (position == 1 && recordAdapter.getCount() > 0) {
                    final RecordsBean record = recordAdapter.getRecord(position - 1);
                    dialog = DialogHelper.create2(AccountingActivity.this).showConfirmDialog(
                            "确定删除此记录？", "删除", "取消",
                            new DialogHelper.DialogClickListener() {

                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    AccountingActivity.this.dialog.dismiss();
                                    // The record id is sent as a string. On success the handler
                                    // reloads page 1 and the position.
                                    deleteRecord(record.getId() + "");
                                }
                            }, null);
                } else {
                    AppUtils.showShortToast(getApplicationContext(), "先删除第一条记录");
                }
            }
        });
    }

    /**
     * Created during construction of the activity, on the main thread, so all view changes driven
     * by network results run there. The isFinishing checks skip UI work once the screen is
     * closing.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each START case replaces progressDialog with a new one, and the matching SUCCESS
                // or FAILED case cancels whichever one is current.
                case DELETE_RECORD_START:
                    if (!isFinishing()) {
                        progressDialog = new ProgressDialog(AccountingActivity.this);
                        progressDialog.setMessage("请稍候...");
                        progressDialog.show();
                    }
                    break;
                // A delete makes both the list and the position out of date, so the list is
                // cleared, page 1 is reloaded, and the position, averages and profits are fetched
                // again.
                case DELETE_RECORD_SUCCESS:
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.cancel();
                        }
                        AppUtils.showShortToast(getApplicationContext(), "删除记录成功！");
                        records.clear();
                        recordAdapter.notifyDataSetChanged();
                        currentPage = 1;
                        loadRecords(currentPage, recordDirection2);
                        loadPosition(queryId);
                    }
                    break;
                case DELETE_RECORD_FAILED:
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.cancel();
                        }
                        // msg.obj is the server's desc, or the network error message from the
                        // failure callback.
                        AppUtils.showShortToast(getApplicationContext(), "删除失败" + msg.obj);
                    }
                    break;
                case COMMIT_RECORD_START:
                    if (!isFinishing()) {
                        progressDialog = new ProgressDialog(AccountingActivity.this);
                        progressDialog.setMessage("请稍候...");
                        progressDialog.show();
                    }
                    break;
                case COMMIT_RECORD_SUCCESS:
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.cancel();
                        }
                        // Like a delete, a committed deal changes both the list and the position,
                        // so both are fetched again from page 1.
                        currentPage = 1;
                        records.clear();
                        recordAdapter.notifyDataSetChanged();
                        loadRecords(currentPage, recordDirection2);
                        loadPosition(queryId);
                    }
                    break;
                case COMMIT_RECORD_FAILED:
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.cancel();
                        }
                        AppUtils.showShortToast(getApplicationContext(), "提交失败！");
                    }
                    break;
                case LOAD_POSITION_SUCCESS:
                    if (!isFinishing()) {
                        // The only place that replaces position. loadQuotes stored the matching
                        // buy and sell prices before posting this message, so the profit
                        // computation sees a consistent pair.
                        position = (PositionBean) msg.obj;
                        computeTotalProfit();
                    }
                    break;
                case LOAD_RECORDS_START:
                    if (!isFinishing()) {
                        findViewById(R.id.llyt_records_loading).setVisibility(View.VISIBLE);
                        findViewById(R.id.pbar_loading).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_loading_text).setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    }
                    break;
                case LOAD_RECORDS_COMPLETE:
                    if (!isFinishing()) {
                        findViewById(R.id.llyt_records_loading).setVisibility(View.GONE);
                        // Appends the page, then takes currentPage and totalPages from arg1 and
                        // arg2, which loadRecords fills with info.page and info.total. The
                        // empty-state image shows only when the whole list is empty, for example
                        // when page 1 returned no rows.
                        records.addAll((ArrayList<RecordsBean>) msg.obj);
                        recordAdapter.notifyDataSetChanged();
                        totalPages = msg.arg2;
                        currentPage = msg.arg1;
                        if (records.size() == 0) {
                            findViewById(R.id.llyt_records_loading).setVisibility(View.VISIBLE);
                            findViewById(R.id.pbar_loading).setVisibility(View.GONE);
                            findViewById(R.id.tv_loading_text).setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        pullListView.onRefreshComplete();
                    }
                    break;
                case LOAD_RECORDS_ERROR:
                    if (!isFinishing()) {
                        findViewById(R.id.pbar_loading).setVisibility(View.GONE);
                        final TextView loadingText = (TextView) findViewById(R.id.tv_loading_text);
                        loadingText.setText("获取交易列表失败，点击重试！");
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        // Retry requests page 1 when no records are held, otherwise the page after
                        // currentPage, which only moves after a successful load.
                        loadingText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findViewById(R.id.pbar_loading).setVisibility(View.VISIBLE);
                                loadingText.setText("加载中...");
                                loadRecords(records.isEmpty() ? 1 : currentPage + 1, recordDirection2);
                            }
                        });
                    }
                    // Runs outside the isFinishing check, so a pull that ends in an error always
                    // stops the refresh indicator.
                    pullListView.onRefreshComplete();
                    break;
                case LOAD_POSITION_ERROR:
                    if (!isFinishing()) {
                        // Errors from both the position request and the quote request end up in
                        // this toast.
                        AppUtils.showShortToast(getApplicationContext(), "" + msg.obj);
                    }
                    break;
            }
        }
    };

    protected void computeDoEmptyProfit() {
        // The short side is valued at the sell quote: profit is cost (avg × pos) minus current
        // value (quote × pos), rounded to two places.
        double quotePrice = NumberUtils.parseDouble(sellPrice);
        double emptyAvg = position.getDoEmpty().avg;
        double emptyPos = position.getDoEmpty().pos;
        double at = NumberUtils.multiply(emptyAvg, emptyPos);
        double amt = NumberUtils.multiply(quotePrice, emptyPos);

        emptyPositionsText.setText(position.getDoEmpty().pos + "");
        emptyAverageText.setText(position.getDoEmpty().avg + "");

        // Example: avg 10, pos 5 and sell 9 give at 50, amt 45 and a profit of 5.0, shown as "赚
        // 5.0". A loss shows its absolute value after "亏".
        double emptyProfit = NumberUtils.round(NumberUtils.subtract(at, amt), 2);
        this.emptyProfit = emptyProfit;

        // A gain is red, a loss green and zero the skin's main text color. The long side and the
        // total use the same rule.
        if (emptyProfit > 0) {
            emptyProfitText.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        } else if (emptyProfit == 0) {
            emptyProfitText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        } else {
            emptyProfitText.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        }

        if (emptyProfit > 0) {
            emptyProfitText.setText("赚 " + emptyProfit);
        } else if (emptyProfit < 0) {
            emptyProfitText.setText("亏 " + Math.abs(emptyProfit));
        } else {
            emptyProfitText.setText(emptyProfit + "");
        }


        // The rate is profit over cost in percent, rounded to four places: 5 / 50 gives 10.0,
        // shown as "+10.0%". It is added to profitPercent, which the long side has just assigned.
        if (position.getDoEmpty().pos > 0) {


            double rate = 0.0f;
            // With a zero cost the rate stays 0 instead of dividing by zero.
            if (at != 0)
                rate = NumberUtils.round(NumberUtils.divide(emptyProfit, at, 4) * 100, 4);
            profitPercent += rate;
            emptyRateText.setText((rate > 0 ? ("+" + rate) : rate) + "%");
            emptyRateText.setTextColor(getResources().getColor(R.color.quotes_accounting_text));
            if (rate > 0) {
                emptyRateText.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }
            if (rate < 0) {
                emptyRateText.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            }
        } else {
            // With no short position the rate is shown as a fixed "0.00%".
            emptyRateText.setText("0.00%");
            emptyRateText.setTextColor(getResources().getColor(R.color.quotes_accounting_text));
        }
    }

    protected void computeDoManyProfitLoss() {
        // The long side is valued at the buy quote: profit is current value minus cost. For
        // example, avg 10, pos 5 and buy 12 give 60 - 50 = 10.0.
        double quotePrice = NumberUtils.parseDouble(buyPrice);
        double at = NumberUtils.multiply(position.getDoMany().avg, position.getDoMany().pos);// 持仓成本
        double amt = NumberUtils.multiply(quotePrice, position.getDoMany().pos);// 现市值
        double manyProfit = NumberUtils.round(NumberUtils.subtract(amt, at), 2);// 做多盈亏点数
        this.manyProfit = manyProfit;

        if (manyProfit > 0) {
            manyProfitLossText.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        } else if (manyProfit == 0) {
            manyProfitLossText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        } else {
            manyProfitLossText.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        }

        if (manyProfit > 0) {
            manyProfitLossText.setText("赚 " + manyProfit);
        } else if (manyProfit < 0) {
            manyProfitLossText.setText("亏 " + Math.abs(manyProfit));
        } else {
            manyProfitLossText.setText(manyProfit + "");
        }


        manyPositionsText.setText(position.getDoMany().pos + "");
        manyAverageText.setText(position.getDoMany().avg + "");


        // The rate is profit over cost: 10 / 50 × 100 = 20.0, shown as "+20.0%". profitPercent is
        // assigned here and the short side then adds to it, so this method has to run first.
        if (position.getDoMany().pos > 0) {

            double mv = NumberUtils.multiply(position.getDoMany().pos, position.getDoMany().avg);//市值=持仓量X持仓均价
            double rate = 0;
            // Both guards leave the rate at 0 when the cost is zero or the profit is exactly zero.
            if (mv != 0 && manyProfit != 0)
                rate = NumberUtils.round(NumberUtils.divide(manyProfit, mv, 4) * 100, 4);
            profitPercent = rate;
            manyRateText.setText((rate > 0 ? ("+" + rate) : rate) + "%");
            manyRateText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            if (rate > 0) {
                manyRateText.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }
            if (rate < 0) {
                manyRateText.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            }
        } else {
            manyRateText.setText("0.00%");
            manyRateText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }

    protected void computeTotalProfit() {
        // Long first, then short, because they set manyProfit, emptyProfit and the order in which
        // profitPercent builds up.
        computeDoManyProfitLoss();
        computeDoEmptyProfit();
        Double totalAvg = NumberUtils.round(Double.valueOf(position.getDoEmpty().avg + position.getDoMany().avg),
                3);
        Double totalPos = NumberUtils.round(Double.valueOf(position.getDoEmpty().pos + position.getDoMany().pos),
                3);

        // Sum of both sides formatted to two decimals: 10 + (-5) gives "5.00" and turns the
        // header, title bar and status bar red. Zero brings back the main color, and a loss turns
        // them green.
        double totalProfit = manyProfit + emptyProfit;
        DecimalFormat df = new DecimalFormat("0.00");
        totalGainsText.setText(df.format(totalProfit));
        if (totalProfit > 0) {
            totalGainsLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            setStatusBarColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        } else if (totalProfit == 0) {
            totalGainsLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_main_color));
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_main_color));
            setStatusBarColor(SkinManager.getInstance().getColor(R.color.public_main_color));
        } else {
            totalGainsLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            setStatusBarColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        }
    }

    protected void addNewDeal() {
        // Each call builds a new dialog and rebinds quantityEdit, priceEdit, the two buttons and
        // the preview texts to it, so the watcher and previewDeal always write to the dialog
        // opened last.
        final Dialog dialog = new Dialog(this, R.style.public_dialog_style);
        dialog.show();
        dialog.setContentView(R.layout.dialog_new_deal);

        final Button topOkButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        final Button topCancelButton = (Button) dialog.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);

        newAverageText = (TextView) dialog.findViewById(R.id.new_avg);
        newIncomeText = (TextView) dialog.findViewById(R.id.new_income);
        newPositionText = (TextView) dialog.findViewById(R.id.new_position);
        newIncomeRateText = (TextView) dialog.findViewById(R.id.new_income_rate);
        quantityEdit = (EditText) dialog.findViewById(R.id.editText1);
        priceEdit = (EditText) dialog.findViewById(R.id.editText2);
        final LinearLayout radioLayout = (LinearLayout) dialog.findViewById(R.id.radioGroup1);
        openButton = (Button) dialog.findViewById(R.id.radio0);
        closeButton = (Button) dialog.findViewById(R.id.radio1);


        // The initial price follows the opening side: a short starts from buyPrice and a long from
        // sellPrice, the same values the open button sets below.
        if (direction == 0) {//做空
            openButton.setText("卖出开仓");
            closeButton.setText("买入平仓");
            priceEdit.setText(buyPrice);
        } else {
            openButton.setText("买入开仓");
            closeButton.setText("卖出平仓");
            priceEdit.setText(sellPrice);
        }

        // The watchers are attached after the initial price is set, so that setText runs no
        // preview. Later setText calls from the open and close buttons do run it.
        quantityEdit.addTextChangedListener(new OrderInputWatcher());
        priceEdit.addTextChangedListener(new OrderInputWatcher());


        // A new dialog always starts on open, whatever the previous dialog had selected.
        dealType = 0;
        openButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tr_corner_bg_blue));
                closeButton.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.public_button_bg_gray));

                // Open: a long uses sellPrice and a short uses buyPrice. If quantity is filled,
                // the price setText already runs the watcher's checked preview. The explicit call
                // then previews again without those checks, and any exception it throws is
                // ignored.
                if (direction == 1) {//做多
                    dealType = 0;
                    priceEdit.setText(sellPrice);
                } else {
                    dealType = 0;
                    priceEdit.setText(buyPrice);
                }

                if (priceEdit.getText() != null && quantityEdit.getText() != null) {
                    try {
                        double price = NumberUtils.parseDouble(priceEdit.getText().toString());
                        int quantity = NumberUtils.parseInt(quantityEdit.getText().toString());
                        previewDeal(price, quantity, dealType);
                    } catch (Exception ignored) {

                    }

                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
                closeButton.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.tr_corner_bg_blue));

                // Close takes the other quote: a long uses buyPrice and a short uses sellPrice.
                if (direction == 1) {
                    dealType = 1;
                    priceEdit.setText("" + buyPrice);
                } else {
                    dealType = 1;
                    priceEdit.setText("" + sellPrice);
                }
                if (priceEdit.getText() != null && quantityEdit.getText() != null) {
                    try {
                        double price = NumberUtils.parseDouble(priceEdit.getText().toString());
                        int quantity = NumberUtils.parseInt(quantityEdit.getText().toString());
                        previewDeal(price, quantity, dealType);
                    } catch (Exception ignored) {

                    }
                }
            }
        });

        topOkButton.setText("确定");
        topCancelButton.setText("取消");

        topOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order: empty quantity, empty price, integer quantity, numeric
                // price. The first failure marks its field and keeps the dialog open. Once the
                // input is valid the dialog closes whether or not a commit was sent; a missing uid
                // only shows a toast.
                String quantityString = quantityEdit.getText().toString();
                String priceString = priceEdit.getText().toString();
                if (quantityString.equals("")) {
                    quantityEdit.setError("不能为空");
                    quantityEdit.requestFocus();
                } else if (priceString.equals("")) {
                    priceEdit.setError("不能为空");
                    priceEdit.requestFocus();
                } else {
                    if (!NumberUtils.isInteger(quantityString)) {
                        quantityEdit.setError("只能填写整数");
                        quantityEdit.requestFocus();
                    } else if (!NumberUtils.isNumber(priceString)) {
                        priceEdit.setError("只能填写数字");
                        priceEdit.requestFocus();
                    } else {
                        int quantity = NumberUtils.parseInt(quantityString);
                        double price = Double.valueOf(priceString);
                        if ("".equals(UserData.getInstance(getApplicationContext()).getUserBean().uid)) {
                            AppUtils.showShortToast(getApplicationContext(), "提交失败，请重新登录！");
                        } else {
                            commitRecord(dealType, price, quantity);
                        }

                        dialog.dismiss();
                    }
                }

            }
        });

        topCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 通过反射替换对话框内部的按钮消息处理器
        try {
            // getDeclaredField looks only at the dialog's own runtime class, not its superclasses.
            // On any failure the exception is ignored and the dialog's internal handler stays as
            // it was.
            Field mAlert = dialog.getClass().getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object o = mAlert.get(dialog);
            Field mHandler = o.getClass().getDeclaredField("mHandler");
            mHandler.setAccessible(true);
            mHandler.set(o, new DialogClickHandler(dialog));
        } catch (Exception ignored) {

        }
    }

    /**
     * Fills the four preview texts with what the position would become after this deal, by
     * direction and dealType. It uses the position held and the current quote, and nothing is sent
     * to the server.
     */
    private void previewDeal(double price, int quantity, int dealType) {
        double totalPrice = price * quantity;
        if (direction == 1) {// 做多
            // The long preview values everything at the buy quote, whatever price was typed.
            double quote = NumberUtils.parseDouble(buyPrice);
            double doManyAvg = position.getDoMany().avg;
            double doManyPos = position.getDoMany().pos;

            double doManyTotal = doManyAvg * doManyPos;
            if (dealType == 0) {
                // Long open example: pos 5 at avg 10, opening 5 at 12, gives a new pos of 10 and a
                // new avg of (50 + 60) / 10 = 11.0. With buy 12 the income is (12 - 11) × 10 =
                // 10.0 and the rate 10 / 110 × 100 = 9.0909%.
                int newDoManyPos = (int) (doManyPos + quantity);
                double doManyAvgNew = NumberUtils.round(
                        (doManyTotal + totalPrice) / newDoManyPos, 2);
                double income = (quote - doManyAvgNew) * newDoManyPos;
                if (newDoManyPos != 0) {
                    double incomeRate = NumberUtils.round(income
                            / NumberUtils.multiply(newDoManyPos, doManyAvgNew) * 100, 4);
                    newIncomeRateText.setText(incomeRate + "%");
                } else {
                    newIncomeRateText.setText("0.00%");
                }

                income = NumberUtils.round(income, 2);
                newAverageText.setText("" + doManyAvgNew);
                newIncomeText.setText("" + income);
                newPositionText.setText("" + newDoManyPos);

            } else {
                int newDoManyPos = (int) (doManyPos - quantity);
                // Full long close: pos 5, avg 10 and buy 12 give an income of 60 - 50 = 10.0 and a
                // rate of 10 / 50 × 100 = 20.0%, with average and position shown as 0.
                if (newDoManyPos == 0) {
                    double income = NumberUtils.round(quote * doManyPos - doManyTotal, 2);
                    newAverageText.setText("" + 0);
                    newIncomeText.setText("" + income);
                    newPositionText.setText("" + 0);
                    double newIncomeRate = NumberUtils.round(income / doManyTotal * 100, 4);
                    newIncomeRateText.setText(newIncomeRate + "%");
                } else {
                    // A partial close values the closed part at the quote, not at the typed price.
                    // Closing 2 of 5 at buy 12 gives an income of 24 - 20 = 4.0, a remaining avg
                    // of (50 - 24) / 3 = 8.67 and a rate of 4 / 50 × 100 = 8.0%.
                    double doManyTotalNew = quote * quantity;
                    double income = doManyTotalNew - doManyAvg * quantity;
                    double newDoManyAvg = NumberUtils.round((doManyTotal - doManyTotalNew)
                            / newDoManyPos, 2);

                    double incomeRound = NumberUtils.round(income, 2);
                    double newIncomeRate = NumberUtils.round(
                            incomeRound / doManyTotal * 100, 4);
                    newIncomeRateText.setText(newIncomeRate + "%");
                    income = NumberUtils.round(income, 2);
                    newAverageText.setText("" + newDoManyAvg);
                    newIncomeText.setText("" + income);
                    newPositionText.setText("" + newDoManyPos);
                }
            }
        } else {// 做空
            double quote = NumberUtils.parseDouble(sellPrice);
            double doEmptyAvg = position.getDoEmpty().avg;
            double doEmptyPos = position.getDoEmpty().pos;

            double doEmptyTotal = doEmptyAvg * doEmptyPos;
            // With no short cost held, the preview just repeats the typed deal: the price as
            // average, the quantity as position and zero income. It returns before the open and
            // close branches.
            if (doEmptyTotal <= 0) {
                newAverageText.setText("" + price);
                newIncomeText.setText("0");
                newPositionText.setText("" + quantity);
                newIncomeRateText.setText("0.00%");
                return;
            }
            if (dealType == 0) {
                // Mirror of the long open, with income (avg - quote) × pos. Pos 5 at avg 10,
                // opening 5 at 8, gives an avg of 9.0; with sell 9 the income and rate are 0.0.
                int newDoEmptyPos = (int) (doEmptyPos + quantity);
                double doEmptyAvgNew = NumberUtils.round(
                        (doEmptyTotal + totalPrice) / newDoEmptyPos, 2);
                double income = (doEmptyAvgNew - quote) * newDoEmptyPos;
                if (newDoEmptyPos != 0) {
                    double incomeRate = NumberUtils.round(income
                            / NumberUtils.multiply(newDoEmptyPos, doEmptyAvgNew) * 100, 4);
                    newIncomeRateText.setText(incomeRate + "%");
                } else {
                    newIncomeRateText.setText("0.00%");
                }

                income = NumberUtils.round(income, 2);
                newAverageText.setText("" + doEmptyAvgNew);
                newIncomeText.setText("" + income);
                newPositionText.setText("" + newDoEmptyPos);
            } else {
                int newDoEmptyPos = (int) (doEmptyPos - quantity);
                // Full short close: pos 5, avg 10 and sell 9 give an income of 50 - 45 = 5.0 and a
                // rate of 10.0%.
                if (newDoEmptyPos == 0) {
                    double income = NumberUtils.round(
                            doEmptyTotal - (quote * doEmptyPos), 2);
                    newAverageText.setText("" + 0);
                    newIncomeText.setText("" + income);
                    newPositionText.setText("" + 0);
                    double newIncomeRate = NumberUtils.round(income / doEmptyTotal * 100, 4);
                    newIncomeRateText.setText(newIncomeRate + "%");
                } else {
                    // Partial short close of 2 of 5 at sell 9: income 20 - 18 = 2.0, remaining avg
                    // (50 - 18) / 3 = 10.67, rate 2 / 50 × 100 = 4.0%.
                    double doEmptyTotalNew = quote * quantity;
                    double income = (doEmptyAvg * quantity) - doEmptyTotalNew;
                    double newDoEmptyAvg = NumberUtils.round((doEmptyTotal - doEmptyTotalNew)
                            / newDoEmptyPos, 2);
                    double incomeRound = NumberUtils.round(income, 2);
                    double newIncomeRate = NumberUtils.round(incomeRound / doEmptyTotal * 100,
                            4);
                    newIncomeRateText.setText(newIncomeRate + "%");
                    income = NumberUtils.round(income, 2);
                    newAverageText.setText("" + newDoEmptyAvg);
                    newIncomeText.setText("" + income);
                    newPositionText.setText("" + newDoEmptyPos);
                }
            }
        }

    }

    /**
     * Message codes for uiHandler. Each request posts START before sending, and its callbacks post
     * SUCCESS or FAILED.
     */
    private static final int COMMIT_RECORD_START = 3141;
    private static final int COMMIT_RECORD_SUCCESS = 3142;
    private static final int COMMIT_RECORD_FAILED = 3143;

    /**
     * 提交买卖记录
     */
    private void commitRecord(int type, double price, int quantity) {

        RequestParams params = new RequestParams("CommitRecord");
        params.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        params.put("imei", UserData.getInstance(getApplicationContext()).getUserBean().imei);
        // Sends the qid of the loaded position, not queryId, along with the price, the quantity,
        // dealType as type and the current direction as dir.
        params.put("qid", position.getQid());
        params.put("price", "" + price);
        params.put("num", "" + quantity);
        params.put("type", "" + type);
        params.put("dir", "" + direction);


        uiHandler.obtainMessage(COMMIT_RECORD_START).sendToTarget();


        // The request is signed over params. The outcome is decided in onAsyncResponse, where only
        // status 1000 with data present counts as success; onResponse does nothing.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.signParams(getApplicationContext(), params), params, CommitRecordModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((CommitRecordModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((CommitRecordModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(COMMIT_RECORD_FAILED, RequestSigner.networkErrorMessage()).sendToTarget();
            }

            void handleResult(CommitRecordModelInfo info) {


            }

            void handleAsyncResult(CommitRecordModelInfo info) {
                if (info != null) {
                    if (info.status == 1000 && info.data != null) {

                        Bundle bundle = new Bundle();
                        bundle.putDouble("avg", info.data.avg);
                        bundle.putDouble("pos", info.data.pos);
                        final Message completeMessage = uiHandler.obtainMessage(COMMIT_RECORD_SUCCESS);
                        completeMessage.setData(bundle);
                        uiHandler.sendMessage(completeMessage);


                    } else {
                        // A server reply that is not a success carries its desc into the failure
                        // message.
                        uiHandler.obtainMessage(COMMIT_RECORD_FAILED, info.desc).sendToTarget();
                    }
                } else {
                    uiHandler.obtainMessage(COMMIT_RECORD_FAILED, RequestSigner.networkErrorMessage()).sendToTarget();
                }
            }
        });

    }

    private static final int DELETE_RECORD_START = 3341;
    private static final int DELETE_RECORD_SUCCESS = 3342;
    private static final int DELETE_RECORD_FAILED = 3343;

    private void deleteRecord(String recordId) {


        // Sends uid, the position's qid and the record id. The outcome follows the same path as
        // commitRecord: decided in onAsyncResponse and posted to uiHandler.
        RequestParams params = new RequestParams("DeleteRecord");
        params.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        params.put("qid", position.getQid());
        params.put("rid", recordId);


        uiHandler.obtainMessage(DELETE_RECORD_START).sendToTarget();


        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl,
                RequestSigner.signParams(getApplicationContext(), params), params, DeleteRecordModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((DeleteRecordModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((DeleteRecordModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(DELETE_RECORD_FAILED, RequestSigner.networkErrorMessage()).sendToTarget();
            }

            void handleResult(DeleteRecordModelInfo info) {


            }

            void handleAsyncResult(DeleteRecordModelInfo info) {

                if (info != null) {
                    if (info.status == 1000 && info.data != null) {

                        Bundle bundle = new Bundle();
                        bundle.putDouble("avgPrice", info.data.avgPrice);
                        bundle.putInt("position", info.data.position);

                        final Message completeMessage = uiHandler.obtainMessage(DELETE_RECORD_SUCCESS);
                        completeMessage.setData(bundle);
                        uiHandler.sendMessage(completeMessage);
                    } else {
                        uiHandler.obtainMessage(DELETE_RECORD_FAILED, info.desc).sendToTarget();
                    }
                } else {
                    uiHandler.obtainMessage(DELETE_RECORD_FAILED, RequestSigner.networkErrorMessage()).sendToTarget();
                }
            }
        });

    }

    private static final int LOAD_RECORDS_START = 3151;
    private static final int LOAD_RECORDS_COMPLETE = 3152;
    private static final int LOAD_RECORDS_ERROR = 3153;
    private static final int LOAD_POSITION_SUCCESS = 3492;
    private static final int LOAD_POSITION_ERROR = 3493;


    /**
     * Requests one page for queryId in the given direction; LOAD_RECORDS_START shows the loading
     * row before sending. Unlike commit and delete, the result is read in onResponse.
     */
    private void loadRecords(int page, int dir) {


        RequestParams params = new RequestParams("GetUserRecords");
        params.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        params.put("imei", UserData.getInstance(getApplicationContext()).getUserBean().imei);
        params.put("qid", queryId);
        params.put("page", "" + page);
        params.put("dir", "" + dir);


        uiHandler.obtainMessage(LOAD_RECORDS_START).sendToTarget();


        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl,
                RequestSigner.signParams(getApplicationContext(), params), params, RecordsModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((RecordsModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((RecordsModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(LOAD_RECORDS_ERROR, RequestSigner.networkErrorMessage()).sendToTarget();
            }

            void handleResult(RecordsModelInfo info) {


                if (info != null) {
                    if (info.status == 1000 && info.data != null) {


                        // The page and total travel as arg1 and arg2, and the record list as obj,
                        // for LOAD_RECORDS_COMPLETE.
                        uiHandler.obtainMessage(LOAD_RECORDS_COMPLETE, info.page, info.total, info.data).sendToTarget();


                    } else {
                        uiHandler.obtainMessage(LOAD_RECORDS_ERROR, info.desc).sendToTarget();
                    }
                } else {
                    uiHandler.obtainMessage(LOAD_RECORDS_ERROR, RequestSigner.networkErrorMessage()).sendToTarget();
                }

            }

            void handleAsyncResult(RecordsModelInfo info) {

            }
        });
    }

    /**
     * 获取头部数据
     */
    private void loadPosition(String qid) {

        // Authenticates with the accessToken rather than uid and posts nothing on success. A valid
        // reply is finished by loadQuotes, which posts LOAD_POSITION_SUCCESS only after the prices
        // are stored.
        RequestParams params = new RequestParams("Position");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);

        params.put("qid", qid);

        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl,
                RequestSigner.signParams(getApplicationContext(), params), params, PositionModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((PositionModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((PositionModelInfo) response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(LOAD_POSITION_ERROR, RequestSigner.networkErrorMessage()).sendToTarget();
            }

            void handleResult(PositionModelInfo info) {


            }

            void handleAsyncResult(PositionModelInfo info) {

                if (info != null) {
                    if (info.status == 1000 && info.data != null) {
                        // The server returns the item and its long and short halves separately;
                        // they are attached to the item so the bean passed on carries both sides.
                        PositionBean item = info.data.item;
                        item.doMany = info.data.many;
                        item.doEmpty = info.data.empty;
                        // Passes on the qid this method was called with, which every caller gives
                        // as queryId.
                        loadQuotes(info.data.item, qid);
                    } else {
                        uiHandler.obtainMessage(LOAD_POSITION_ERROR, info.desc).sendToTarget();
                    }
                } else {
                    uiHandler.obtainMessage(LOAD_POSITION_ERROR, RequestSigner.networkErrorMessage()).sendToTarget();
                }
            }
        });
    }

    /**
     * 加载行情报价
     */
    private void loadQuotes(final PositionBean position, String qid) {


        // Asks the base API url for quotes for a JSON array holding the single qid; only the first
        // quote returned is used.
        RequestParams params = new RequestParams("GetBatchQuotes");
        JSONArray array = new JSONArray();
        array.put(qid);

        params.put("ids", array.toString());
        params.put("from", "AccountingActivity");

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.signParams(getApplicationContext(), params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((QuotesModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResult((QuotesModelInfo) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                uiHandler.obtainMessage(LOAD_POSITION_ERROR, RequestSigner.networkErrorMessage()).sendToTarget();
            }

            void handleResult(QuotesModelInfo info) {

                if (info != null) {
                    if (info.status == 1000 && info.data != null && info.data.size() > 0) {

                        // The prices are stored before the success message is posted, so
                        // computeTotalProfit reads the quote that belongs to this position. A
                        // reply with an empty quote list counts as an error.
                        buyPrice = info.data.get(0).getBuy();
                        sellPrice = info.data.get(0).getSell();
                        uiHandler.obtainMessage(LOAD_POSITION_SUCCESS, position).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(LOAD_POSITION_ERROR, info.desc).sendToTarget();
                    }
                } else {
                    uiHandler.obtainMessage(LOAD_POSITION_ERROR, RequestSigner.networkErrorMessage()).sendToTarget();
                }

            }

            void handleAsyncResult(QuotesModelInfo info) {

            }
        });

    }

    /**
     * Shared by the price and quantity fields, with one instance each, so editing either field
     * rechecks both values.
     */
    class OrderInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs only when both fields are non-empty. Checks quantity > 0, price > 0 and, when
            // closing, that quantity does not exceed the size held on the current side. The first
            // failing check marks a field and no preview is shown.
            if (!TextUtils.isEmpty(priceEdit.getText().toString())
                    && !TextUtils.isEmpty(quantityEdit.getText().toString())) {

                try {
                    double quote = NumberUtils.parseDouble(priceEdit.getText().toString());
                    int quantity = NumberUtils.parseInt(quantityEdit.getText().toString());
                    if (quantity <= 0) {
                        quantityEdit.setError("请输入大于0的数量");
                        quantityEdit.requestFocus();

                    } else if (quote <= 0) {
                        priceEdit.setError("请输入大于0的价格");
                        priceEdit.requestFocus();

                    } else if (direction == 1
                            && quantity > position.getDoMany().pos && dealType == 1) {
                        quantityEdit.setError("您的多单仓位不足");
                        quantityEdit.requestFocus();
                    } else if (direction == 0
                            && quantity > position.getDoEmpty().pos && dealType == 1) {
                        quantityEdit.setError("您的空单仓位不足");
                        quantityEdit.requestFocus();
                    } else {

                        previewDeal(quote, quantity, dealType);

                    }
                } catch (Exception ignored) {
                    // Any exception from parsing or from the preview is reported on the quantity
                    // field.
                    quantityEdit.setError("输入有误");
                    quantityEdit.requestFocus();
                }


            }
        }
    }

    /**
     * Stands in for the dialog's internal button handler: for the three standard button codes it
     * calls the OnClickListener in msg.obj with the dialog, and any other code is dropped.
     */
    class DialogClickHandler extends Handler {

        /**
         * Weak, so this handler does not keep the dialog reachable. If the dialog has been
         * collected, get returns null and the listener receives null.
         */
        private WeakReference<DialogInterface> dialogRef;

        public DialogClickHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_NEUTRAL:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_POSITIVE:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                default:
                    break;
            }
        }
    }
}
