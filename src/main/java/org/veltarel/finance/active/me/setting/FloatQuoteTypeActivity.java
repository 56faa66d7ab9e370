/*
 * Shows a pickable list of the user's custom quotes and returns the chosen one. onCreate reads the
 * saved ids from CustomQuotesData and calls loadQuotes, which sends a signed GetBatchQuotes
 * request. Its callback posts 3271, 3272 or 3273 to handler, which toggles the loading view and,
 * when there is data, gives the list to QuoteTypeAdapter. A tap returns that row's qid and qname
 * with RESULT_OK and finishes.
 */
package org.veltarel.finance.active.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 品种选择列表
 */
public class FloatQuoteTypeActivity extends AbstractActivity {

    private ListView quoteList;

    private LinearLayout loadingView;

    private QuoteTypeAdapter adapter;

    private CustomQuotesData quotesData;

    /**
     * Starts empty and is replaced by the list from a 3272 message. After that it is the same list
     * the adapter draws, so a clicked position indexes the matching quote.
     */
    private ArrayList<QuotesBean> quotes = new ArrayList<QuotesBean>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_quote_type);
        quotesData = CustomQuotesData.getInstance(getApplicationContext());

        quoteList = (ListView) findViewById(R.id.lv_type);
        loadingView = (LinearLayout) findViewById(R.id.llyt_loading);
        setupItemClick();
        adapter = new QuoteTypeAdapter(this);
        quoteList.setAdapter(adapter);
        // Must run after the adapter exists, because the 3272 handler case calls adapter methods.
        loadQuotes(quotesData.getQuoteIds());


        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatQuoteTypeActivity.this.finish();
            }
        });
    }

    private void setupItemClick() {
        quoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Rows exist only once a load has filled quotes, so position always falls inside
                // this list when a click arrives.
                String qid = quotes.get(position).getId();
                String qname = quotes.get(position).getName();

                intent.putExtra("qid", qid);
                intent.putExtra("qname", qname);

                setResult(RESULT_OK, intent);
                FloatQuoteTypeActivity.this.finish();

            }
        });
    }

    /**
     * Draws each quote's name in a listitem_notify_type row. It holds its own empty list until
     * setQuotes shares the loaded one, and item ids are just positions.
     */
    public class QuoteTypeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private ViewHolder holder;

        private ArrayList<QuotesBean> quotes;

        private Context context;

        public QuoteTypeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            quotes = new ArrayList<QuotesBean>();
        }

        /**
         * Keeps the reference without copying, so callers must call notifyDataSetChanged
         * afterwards, as the handler does.
         */
        public void setQuotes(ArrayList<QuotesBean> quotes) {
            this.quotes = quotes;
        }

        @Override
        public int getCount() {
            return quotes.size();
        }

        @Override
        public Object getItem(int position) {
            return quotes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled, and the ViewHolder kept in the tag saves
            // the lookup on reuse. holder is a field, but each call overwrites it and uses it only
            // within that call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_notify_type, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.public_fm_tv_left);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(quotes.get(position).getName());
            return convertView;
        }

        private final class ViewHolder {
            TextView nameText;
        }

    }

    /**
     * 3271 shows the loading view. 3272 hides it and installs the list from msg.obj. 3273 hides it
     * and keeps the current list, without using the text in msg.obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3271:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case 3272:
                    loadingView.setVisibility(View.GONE);
                    quotes = (ArrayList<QuotesBean>) msg.obj;
                    adapter.setQuotes(quotes);
                    adapter.notifyDataSetChanged();
                    break;
                case 3273:
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 批量获取品种行情
     *
     * @param quoteIds
     */
    private void loadQuotes(JSONArray quoteIds) {

        RequestParams params = new RequestParams("GetBatchQuotes");
        // ids is the JSON text of the saved id array, for example ["a","b"]; from carries this
        // class name.
        params.put("ids", quoteIds.toString());
        params.put("from", "FloatQuoteTypeActivity");

        // Shows the loading view before the request is sent.
        handler.sendEmptyMessage(3271);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), params), params,
                QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {

                    }

                    @Override
                    public void onResponse(Object o) {
                        QuotesModelInfo quotesModelInfo = (QuotesModelInfo) o;

                        if (quotesModelInfo != null) {
                            // Success needs status 1000 and non-null data. Empty data goes to
                            // 3273, which only hides the loader, so the list stays empty.
                            if (quotesModelInfo.status == 1000 && quotesModelInfo.data != null) {
                                if (quotesModelInfo.data.size() <= 0) {
                                    handler.obtainMessage(3273, "获取不到数据").sendToTarget();
                                } else {
                                    handler.obtainMessage(3272, quotesModelInfo.data).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(3273, quotesModelInfo.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3273, RequestSigner.networkErrorText()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        handler.obtainMessage(3273, RequestSigner.networkErrorText()).sendToTarget();
                    }
                });
    }
}
