/*
 * Lets the user pick one quote from a two-pane list: quote types on the left and the quotes of the
 * chosen type on the right. loadQuoteTypes fetches the types with Volley and hands each outcome to
 * the UI-thread handler as a message: 3191 shows loading, 3192 builds both lists from the data,
 * and 3193 shows the failure view with a retry button. The field quotes is shared state: the
 * right-hand adapter reads it for both count and rows, so replacing it and calling
 * notifyDataSetChanged swaps the visible list. The qid/qname passed in the launching intent
 * preselect the matching quote. Tapping a quote returns its id and name through setResult and
 * finishes.
 */
package org.veltarel.finance.active.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TypeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesTypesModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class SingleTypeActivity extends AbstractActivity {

    private int pendingIndex = 0;

    /**
     * 左侧列表view
     */
    private ListView leftListView;

    /**
     * 右侧列表view
     */
    private ListView rightListView;

    /**
     * Taken from the launching intent. When either one is empty, no preselection happens.
     */
    private String qid;
    private String qname;

    private LinearLayout contentLayout;
    private LinearLayout networkFailureLayout;
    private LoadingLayout loadingLayout;

    /**
     * These indexes drive highlighting. TypeAdapter colours row selectedTypeIndex, and
     * QuoteAdapter checks row selectedQuoteIndex only if that row's name also equals qname.
     */
    private int selectedTypeIndex;
    private int selectedQuoteIndex;

    /**
     * Holds the quotes of the type shown on the right. It is reassigned on each type tap, and
     * QuoteAdapter reads it directly instead of the list given to its constructor.
     */
    private List<QuotesBean> quotes;

    private QuoteAdapter quoteAdapter;

    /**
     * The handler is created as a field on the UI thread, so every view change below happens
     * there, whichever thread the network callback runs on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3191:
                    // Each branch checks isFinishing, so a response that arrives after the screen
                    // closes does not touch its views.
                    if (!isFinishing()) {
                        contentLayout.setVisibility(View.GONE);
                        networkFailureLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);//显示loading
                    }
                    break;

                case 3192:
                    if (!isFinishing()) {
                        contentLayout.setVisibility(View.VISIBLE);
                        networkFailureLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);//隐藏loading
                        // msg.obj is the server's type list, sent by loadQuoteTypes only after a
                        // status of 1000 with non-null data.
                        final ArrayList<TypeBean> types = (ArrayList<TypeBean>) msg.obj;
                        final TypeAdapter typeAdapter = new TypeAdapter(SingleTypeActivity.this, R.layout.remind_left_list_item, types);
                        leftListView.setAdapter(typeAdapter);

                        // The first type's quotes fill the right list initially; with no types the
                        // right list starts empty.
                        quotes = types.isEmpty() ? new ArrayList<QuotesBean>() : types.get(0).getQuotesList();

                        quoteAdapter = new QuoteAdapter(SingleTypeActivity.this, R.layout.remind_right_list_item, quotes);

                        rightListView.setAdapter(quoteAdapter);

                        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent data = new Intent();
                                // Reads the field at tap time, so the position refers to the type
                                // currently shown on the right, not to the first type.
                                String qid = quotes.get(position).getId();
                                String qname = quotes.get(position).getName();

                                data.putExtra("qid", qid);
                                data.putExtra("qname", qname);
                                // The caller receives qid and qname with RESULT_OK, the same keys
                                // this screen reads from its own launching intent.
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });

                        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Replacing the field is enough to swap the right list, because
                                // QuoteAdapter's getCount and getView both read it.
                                quotes = types.get(position).getQuotesList();
                                // Set true for the tapped row only. TypeAdapter's getView clears
                                // the flag on any row whose position is not selectedTypeIndex.
                                types.get(position).isSelected = true;
                                selectedTypeIndex = position;
                                typeAdapter.notifyDataSetChanged();
                                quoteAdapter.notifyDataSetChanged();
                            }
                        });

                        //为左侧的listview和右侧的listview都设置选中项
                        if (!TextUtils.isEmpty(qname) && !TextUtils.isEmpty(qid)) {
                            // Matching is by name only; qid is only required to be non-empty. For
                            // example, if qname matches quote 2 of type 1, selectedTypeIndex
                            // becomes 1 and selectedQuoteIndex becomes 2, left row 1 is
                            // highlighted, and the right list shows type 1 with row 2 checked.
                            for (int i = 0; i < types.size(); i++) {
                                // This local list shadows the field, which is why the assignment
                                // below names SingleTypeActivity.this.quotes explicitly.
                                List<QuotesBean> quotes = types.get(i).getQuotesList();
                                int size = quotes.size();
                                for (int j = 0; j < size; j++) {
                                    if (qname.equals(quotes.get(j).getName())) {
                                        selectedTypeIndex = i;
                                        selectedQuoteIndex = j;
                                        types.get(selectedTypeIndex).isSelected = true;
                                        SingleTypeActivity.this.quotes = types.get(selectedTypeIndex).getQuotesList();
                                        quoteAdapter.notifyDataSetChanged();
                                        // The break exits only the inner loop, so the scan goes on
                                        // through later types, and a matching name in a later type
                                        // overrides an earlier match.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 3193:
                    if (!isFinishing()) {
                        contentLayout.setVisibility(View.GONE);
                        networkFailureLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // 给重新加载的按钮设置监听事件
                        findViewById(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadQuoteTypes();
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.widget_single_config);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        loadingLayout = (LoadingLayout) findViewById(R.id.llyt_loading);

        // 初始化控件
        leftListView = (ListView) findViewById(R.id.leftListView);
        rightListView = (ListView) findViewById(R.id.rightListView);

        // With no extras, both values stay null and the preselection step is skipped.
        try {
            Intent intent = getIntent();
            qid = intent.getStringExtra("qid");
            qname = intent.getStringExtra("qname");
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleTypeActivity.this.finish();
            }
        });
        loadQuoteTypes();
    }

    /**
     * Renders quote type names on the left. The highlight depends on both the bean's isSelected
     * flag and the activity's selectedTypeIndex.
     */
    class TypeAdapter extends ArrayAdapter<TypeBean> {
        private int layoutRes;

        private Context context;

        public TypeAdapter(Context context, int layoutRes, List<TypeBean> mList) {
            super(context, layoutRes, mList);

            this.layoutRes = layoutRes;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, layoutRes, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_first);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(getItem(position).getTypeName());

            //判定哪个是默认的(即选择过的)
            if (getItem(position).isSelected && position == selectedTypeIndex) {
                holder.nameView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
            } else {
                holder.nameView.setBackgroundColor(0x00000000);
                getItem(position).isSelected = false;
            }

            return convertView;
        }
    }

    /**
     * Renders the quotes of the current type on the right, always from the activity's quotes
     * field.
     */
    class QuoteAdapter extends ArrayAdapter<QuotesBean> {

        private int layoutRes;
        private Context context;

        public QuoteAdapter(Context context, int res, List<QuotesBean> mList) {
            super(context, res, mList);
            this.layoutRes = res;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Counting from the field rather than the constructor's list keeps the count in step
            // after a type tap replaces quotes.
            return quotes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, layoutRes, null);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_second);
                holder.checkView = (ImageView) convertView.findViewById(R.id.iv_chosen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(quotes.get(position).getName());

            //判定哪个是默认的(即选择过的)
            if (qname != null && quotes != null && quotes.size() > 0
                    && selectedQuoteIndex == position && qname.equals(quotes.get(position).getName())) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
                holder.nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }

            return convertView;
        }
    }

    /**
     * TypeAdapter fills only nameView. checkView is used only by QuoteAdapter.
     */
    class ViewHolder {
        TextView nameView;
        ImageView checkView;
    }

    /**
     * The loading state is shown before sending the request, and the signed parameters go to
     * ServerUrls.baseApiUrl.
     */
    private void loadQuoteTypes() {
        RequestParams params = new RequestParams("GetQuoteTypes");
        params.put("v", "3.2.8");
        handler.sendEmptyMessage(3191);
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), params), params, QuotesTypesModelInfo.class, new VolleyRequestManager.RequestCallback<QuotesTypesModelInfo>() {

            @Override
            public void onAsyncResponse(QuotesTypesModelInfo quotesTypesModelInfo) {
                if (quotesTypesModelInfo != null) {
                    // Only status 1000 with non-null data counts as success. A response with any
                    // other status, or one that is null, leads to the failure view.
                    if (quotesTypesModelInfo.status == 1000 && quotesTypesModelInfo.data != null) {
                        for (TypeBean typeBean : quotesTypesModelInfo.data) {
                            if (typeBean.quotes != null) {
                                for (QuotesBean quotesBean : typeBean.quotes) {
                                    // Each quote's qid is copied into its id field before the list
                                    // reaches the handler.
                                    quotesBean.id = quotesBean.qid;
                                }
                            }
                        }
                        handler.obtainMessage(3192, quotesTypesModelInfo.data).sendToTarget();
                    } else {
                        // The failure message carries the server's desc, or the RequestSigner
                        // error text below, but the 3193 branch of the handler does not read
                        // msg.obj.
                        handler.obtainMessage(3193, quotesTypesModelInfo.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3193, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onResponse(QuotesTypesModelInfo o) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and parse errors lead to the same failure view and retry button as a bad
                // status.
                handler.obtainMessage(3193, RequestSigner.getErrorMessage()).sendToTarget();
            }
        });
    }

}
