/*
 * Search home panel that lists two groups of quotes for one exchange: hot quotes that
 * QuoteConfigPresenter delivers through showQuotes, and the stored search history that is read
 * from SLTradeData on every onResume. Both groups go through fillQuoteLayout, which rebuilds one
 * container from rows made by addQuoteView. Tapping a row hides the keyboard, adds the quote to
 * the history for exchangeCode and opens SLTradeOrderActivity for its qid. Touching the word area
 * or any row also hides the keyboard without consuming the event.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.fragments.search.presenter.QuoteConfigPresenter;
import org.veltarel.finance.simulation.fragments.search.view.SearchQuoteView;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.widget.CompatibleScrollView;

public class SLSearchHistoryHotFragmnt extends BaseFragment implements SearchQuoteView {

    @BindView(R.id.sv_search_home)
    CompatibleScrollView svSearchHome;
    @BindView(R.id.ll_words)
    LinearLayout llWords;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;

    /**
     * Copy of the latest hot quotes; showQuotes clears and refills it each time.
     */
    private ArrayList<SLSearchQuote> quotes = new ArrayList<SLSearchQuote>();
    /**
     * Read from the "exchangeCode" argument; it stays null when there are no arguments and is then
     * passed as null to the presenter and to SLTradeData.
     */
    private String exchangeCode;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public QuoteConfigPresenter newPresenter() {
        return new QuoteConfigPresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_search_history_hot_fragment;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The arguments are read before the config request so that the request carries the
        // exchange code.
        if (getArguments() != null)
            exchangeCode = getArguments().getString("exchangeCode");

        setupListeners();
        ((QuoteConfigPresenter) presenter).loadQuoteConfig("", exchangeCode);
    }


    private void setupListeners() {
        llWords.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false lets scrolling and clicks still handle the touch.
                return false;
            }
        });
    }

    /**
     * Rebuilds container from result, and hides it when result is null or empty. With desc true
     * the list order is kept; with false it is reversed, e.g. history [A, B, C] is shown as C, B,
     * A.
     */
    private void fillQuoteLayout(ArrayList<SLSearchQuote> result, LinearLayout container, boolean desc) {
        if (container == null)
            return;

        if (result != null && result.size() > 0) {
            int totalCount = result.size();
            container.setVisibility(View.VISIBLE);
            // Old rows are removed first so that repeated calls, such as one on each onResume, do
            // not stack duplicate rows.
            container.removeAllViews();

            if (desc) {
                for (int i = 0; i < totalCount; i++) {
                    SLSearchQuote quote = result.get(i);
                    addQuoteView(quote, container);
                }
            } else {
                for (int i = totalCount - 1; i >= 0; --i) {
                    SLSearchQuote quote = result.get(i);
                    addQuoteView(quote, container);
                }
            }
            container.setVisibility(LinearLayout.VISIBLE);
        } else {
            container.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Inflates one row without a parent and shows the agreement number only when it is non-empty.
     * The quote is stored as the row's tag so the click handler can read it back; a null quote
     * adds nothing.
     */
    private void addQuoteView(SLSearchQuote quote, LinearLayout container) {
        if (quote != null) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sl_item_quote_search_word, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_sl_item_search);
            TextView tv = (TextView) view.findViewById(R.id.tv_sl_search_quote_name);
            tv.setText(quote.getBaseName());
            TextView tvCode = (TextView) view.findViewById(R.id.tv_sl_search_quote_code);
            String agreementNo = quote.getAgreementNo();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            if (!TextUtils.isEmpty(agreementNo)) {
                tvCode.setVisibility(View.VISIBLE);
                tvCode.setText(agreementNo);
                tv.setLayoutParams(lp);
            } else {
                tvCode.setVisibility(View.GONE);
                tv.setLayoutParams(lp);
            }
            linearLayout.setTag(quote);
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SLSearchQuote tag = (SLSearchQuote) view.getTag();
                    if (tag != null) {
                        hideKeyboard();
                        // The history is recorded before the order screen is opened for the
                        // quote's qid.
                        SLTradeData.getInstance(getActivity()).addSearchHistory(tag, exchangeCode);
                        SLTradeOrderActivity.openActivity(getActivity(), exchangeCode, tag.getQid());
                    }
                }
            });
            container.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is read again on every resume, not only once at setup.
        showHistory(SLTradeData.getInstance(getActivity().getApplicationContext()).getSearchHistory(exchangeCode));
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus, because there is then no window token to hide the
        // keyboard from.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showHistory(ArrayList<SLSearchQuote> historyQuotes) {
        fillQuoteLayout(historyQuotes, llHistory, false);
    }

    @Override
    public void showQuotes(List<SLSearchQuote> quotes) {
        this.quotes.clear();
        // A null list leaves quotes empty and hides the hot container.
        if (quotes != null) {
            this.quotes.addAll(quotes);
        }
        fillQuoteLayout((ArrayList<SLSearchQuote>) quotes, llHot, true);
    }

    @Override
    public void showError(String msg) {

    }
}
