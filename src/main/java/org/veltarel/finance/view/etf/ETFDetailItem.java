package org.veltarel.finance.view.etf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.active.tools.etf.ETFDetailFragment;
import org.veltarel.finance.active.tools.etf.ETFDetailPresenter;
import org.veltarel.finance.bean.ETFBean;
import org.veltarel.finance.bean.ETFDescribBean;
import org.veltarel.finance.trade.modules.CalendarShareModule;
import org.veltarel.finance.view.ETFDetailBottomView;

/**
 * One page of the ETF detail screen, for the gold or the silver ETF: the holdings day by day and
 * the description of the figure. The page shows loading, empty and error states of its own; a
 * retry asks the presenter for the page again.
 */
public class ETFDetailItem extends ScrollView {

    /** formKind of a shared ETF page, and curType of the detail (not screenshot) layout. */
    private static final int FORM_KIND_ETF = 2;
    private static final int CUR_TYPE_DETAIL = 2;

    /** The holdings shown, newest first; null until loaded. */
    public ArrayList<ETFBean> detailData;

    private final String type;
    private ETFDetailPresenter presenter;

    private final TextView latestView;
    private final ProgressBar loadingView;
    private final NetworkFailureLayout failureLayout;
    private final ETFDetailBottomView holdingsView;
    private final TextView describView;

    public ETFDetailItem(Context context, String type) {
        super(context);
        this.type = type;
        setFillViewport(true);
        setBackgroundColor(Color.WHITE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(15);
        content.setPadding(padding, padding, padding, padding);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(getTitle());
        content.addView(titleView);

        latestView = new TextView(context);
        latestView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        latestView.setPadding(0, dp(8), 0, dp(8));
        content.addView(latestView);

        loadingView = new ProgressBar(context);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(loadingView, loadingParams);

        failureLayout = new NetworkFailureLayout(context);
        failureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int status) {
                if (presenter != null) {
                    presenter.loadDetail(ETFDetailItem.this.type);
                }
            }
        });
        content.addView(failureLayout);

        holdingsView = new ETFDetailBottomView(context);
        content.addView(holdingsView);

        describView = new TextView(context);
        describView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        describView.setLineSpacing(dp(4), 1f);
        describView.setPadding(0, dp(12), 0, 0);
        content.addView(describView);

        showLoading();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private String getTitle() {
        return "gold".equals(type) ? "黄金ETF持仓" : "白银ETF持仓";
    }

    public void setPrecenter(ETFDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        failureLayout.setVisibility(GONE);
        holdingsView.setVisibility(GONE);
    }

    public void showEmpty() {
        loadingView.setVisibility(GONE);
        holdingsView.setVisibility(GONE);
        failureLayout.setVisibility(VISIBLE);
        failureLayout.setStatus(1);
    }

    public void showError() {
        loadingView.setVisibility(GONE);
        holdingsView.setVisibility(GONE);
        failureLayout.setVisibility(VISIBLE);
        failureLayout.setStatus(0);
    }

    public void setDetailData(ArrayList<ETFBean> data) {
        if (data == null || data.isEmpty()) {
            detailData = null;
            showEmpty();
            return;
        }
        detailData = data;
        loadingView.setVisibility(GONE);
        failureLayout.setVisibility(GONE);
        holdingsView.setVisibility(VISIBLE);
        holdingsView.setDatas(data);
        ETFBean latest = data.get(0);
        String change = latest.ud > 0 ? "+" + latest.ud : String.valueOf(latest.ud);
        latestView.setText(latest.dat + "  持仓 " + latest.d + "吨  增减 " + change + "吨");
    }

    public boolean hasData() {
        return detailData != null && !detailData.isEmpty();
    }

    public void setDescribSuccess(ETFDescribBean describ) {
        if (describ == null) {
            setDescribEmpty();
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, "公布机构", describ.AnnouncementAgency);
        appendLine(text, "公布频率", describ.AnnouncementFrequency);
        appendLine(text, "统计方法", describ.StatisticalMethod);
        appendLine(text, "数据影响", describ.DataImpact);
        appendLine(text, "数据解读", describ.DataInterpretation);
        appendLine(text, "关注原因", describ.ConcernedReasons);
        describView.setText(text);
    }

    private static void appendLine(StringBuilder text, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(label).append("：").append(value);
    }

    public void setDescribError() {
        describView.setText("说明加载失败");
    }

    public void setDescribEmpty() {
        describView.setText("暂无说明");
    }

    /**
     * What the share screen shows for this page: its title, latest date and holdings, with a
     * picture of the page as the top image.
     */
    public CalendarShareModule getScreenModule() {
        CalendarShareModule module = new CalendarShareModule();
        module.formKind = FORM_KIND_ETF;
        module.curType = CUR_TYPE_DETAIL;
        module.title = getTitle();
        module.time = hasData() ? detailData.get(0).dat : "";
        module.etfBeans = detailData;
        if (getWidth() > 0 && getHeight() > 0) {
            Bitmap snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(snapshot));
            if (ETFDetailFragment.snapshotBitmap != null) {
                ETFDetailFragment.snapshotBitmap.recycle();
            }
            ETFDetailFragment.snapshotBitmap = snapshot;
        }
        return module;
    }
}
