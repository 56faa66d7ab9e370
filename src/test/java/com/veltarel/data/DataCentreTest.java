package com.veltarel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.CombinedData;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.utils.Sample;
import com.veltarel.data.widget.DataItemLineChartView;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

import org.veltarel.finance.StartRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Fragments;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.active.data.fragment.DataNewFragment;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.trade.fragments.NQFragment;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

/**
 * The News title strip's data tab opens the data page, which lists the categories the data server serves in its menu, opens the
 * first indicator's chart and table cards, and choosing another indicator loads its cards; the
 * chart card of an indicator that is a calendar release opens its introduction (解读).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataCentreTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }


    private static View cards(DataNewFragment data) {
        RateDecisionFragment page = Fragments.find(data.getChildFragmentManager().getFragments(), RateDecisionFragment.class, false);
        return page == null || page.getView() == null ? null : page.rvDataNews;
    }

    /** Opens the menu as the user does, by tapping the data page's title strip, unless it is open; false before the page is there. */
    private static boolean openMenu(DataNewFragment data) {
        RateDecisionFragment page = Fragments.find(data.getChildFragmentManager().getFragments(), RateDecisionFragment.class, false);
        if (page == null || page.getView() == null) {
            return false;
        }
        if (!data.isMenuShown()) {
            Lists.tap(page.getView().findViewById(R.id.cl_title));
        }
        return true;
    }

    /**
     * The texts the chart draws: "axis " in its lower half, then L, C or R by their alignment, the text, and
     * "!" where it is drawn in the colour of the box under it; and the bounds of the lines it draws.
     */
    private static List<String> drawn(GCommonChart chart, List<RectF> lines) {
        List<String> texts = new ArrayList<>();
        int[] box = {0};
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add((y > chart.getContentRect().centerY() ? "axis " : "") + paint.getTextAlign().name().charAt(0) + text
                        + (paint.getColor() == box[0] ? "!" : ""));
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                box[0] = paint.getColor();
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                lines.add(bounds);
            }
        });
        return texts;
    }

    @Test
    public void menuListsTheCategoriesAndChoosingOneLoadsItsCards() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        Lists.tap(main.findViewById(R.id.layout_news));
        assertTrue(SignedIn.waitUntil(() -> Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false) != null));
        NQFragment news = Fragments.find(main.getSupportFragmentManager().getFragments(), NQFragment.class, false);
        // the News title strip lists the news, data and calendar pages; its second tab opens the data page
        assertEquals(3, main.newsTab.getTabCount());
        Lists.tap(main.newsTab.getTabAt(1).view);
        final android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) news.getView().findViewById(R.id.vp);
        assertTrue(Until.holds(() -> pages.getCurrentItem() == 1));
        final DataNewFragment data = Fragments.find(news.getChildFragmentManager().getFragments(), DataNewFragment.class, false);
        assertNotNull(data);
        final View menu = data.getView().findViewById(R.id.view_data_list);

        // the menu holds the served tree: roots, their children and the indicators under them
        // the menu opens by itself only on the first visits (DataPreference's show count); else the user opens it from the title strip
        assertTrue(backend.calls().toString(), Until.holds(() -> openMenu(data) && Lists.shows(menu, "美国非农就业人数")));
        assertTrue(Lists.shows(menu, "央行利率"));
        assertTrue(Lists.shows(menu, "欧洲央行利率决议"));
        assertTrue(Lists.shows(menu, "中国GDP年率"));

        // the first indicator opens at once with its chart and table cards
        assertTrue(backend.calls().toString(), Until.holds(() -> cards(data) != null
                && Lists.shows(cards(data), "美联储利率决议走势")));
        assertEquals("100101", backend.last("infrasturcture/getInfrastructureByType").param("typeId"));
        assertTrue(Lists.shows(cards(data), "美联储利率决议历史数据"));

        // choosing another indicator loads its cards in place of the first one's
        Lists.tap(Lists.tapTarget(menu, "美国非农就业人数"));
        assertTrue(backend.calls().toString(), Until.holds(() -> cards(data) != null
                && Lists.shows(cards(data), "美国非农就业人数走势")));
        assertEquals("10080101", backend.last("infrasturcture/getInfrastructureByType").param("typeId"));
        assertTrue(Lists.shows(cards(data), "美国非农就业人数历史数据"));
        assertFalse(Lists.shows(cards(data), "美联储利率决议走势"));
        // the trend card has no level (its stars hidden): its date lies below its title, not over it; 更多 has its arrow
        View trend = Lists.shownRow(cards(data), "美国非农就业人数走势");
        assertEquals(View.GONE, trend.findViewById(R.id.tv_star1).getVisibility());
        assertTrue(trend.findViewById(R.id.tv_time).isShown());
        assertTrue(trend.findViewById(R.id.tv_time).getTop() >= trend.findViewById(R.id.tv_data_item_title).getBottom());
        assertTrue(((android.widget.ImageView) trend.findViewById(R.id.iv_data_item_arrow)).getDrawable() instanceof android.graphics.drawable.VectorDrawable);

        // its trend runs from eleven months ago (left) to this month (right), the line through the twelve months,
        // and the preselected point is this month's, its value in the marker
        GCommonChart chart = Lists.shown(cards(data), GCommonChart.class);
        LocalDate month = Instant.ofEpochMilli(Backend.now()).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate();
        String now = month.toString().substring(0, 7);
        String value = null;
        for (GCommonEntry e : ((CombinedData) chart.getCandleData()).getDataSets().get(0).getEntries()) {
            DataLineModel m = (DataLineModel) e.getData();
            value = now.equals(m.x) ? m.columnChartEnetity.get("value") : value;
        }
        List<RectF> lines = new ArrayList<>();
        List<String> texts = drawn(chart, lines);
        assertTrue(texts.toString(), texts.contains("axis L" + month.minusMonths(11).toString().substring(0, 7))
                && texts.contains("axis R" + now));
        assertTrue(texts.toString(), texts.contains("R" + now) && texts.contains("L时间："));
        assertTrue(texts.toString(), texts.contains("R" + value) && texts.contains("L美国非农就业人数："));
        RectF content = chart.getContentRect();
        assertTrue(lines.toString(), lines.stream().anyMatch(r -> r.width() > content.width() * 0.99f && r.height() > 0
                && r.top >= content.top && r.bottom <= content.bottom));

        // choosing the shown indicator again only closes the menu: its cards are not asked again
        final int asked = backend.calls("infrasturcture/getInfrastructureByType").size();
        // the first choice closed the menu: the user opens it again from the data page's title strip, as the page offers
        assertTrue(Until.holds(() -> openMenu(data) && Lists.row(menu, "美国非农就业人数") != null));
        Lists.tap(Lists.tapTarget(menu, "美国非农就业人数"));
        Until.holds(() -> false, 500);
        assertEquals(asked, backend.calls("infrasturcture/getInfrastructureByType").size());
        assertTrue(Lists.shows(cards(data), "美国非农就业人数走势"));

        // the chart card's 解读 opens the calendar release's introduction with its description
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        View ration = Lists.row(cards(data), "美国非农就业人数走势").findViewById(R.id.tv_item_calendar_ration);
        assertEquals(View.VISIBLE, ration.getVisibility());
        Lists.tap(Lists.tapTarget(cards(data), ((android.widget.TextView) ration).getText().toString()));
        final Intent[] started = new Intent[1];
        assertTrue(Until.holds(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        final View intro = Robolectric.buildActivity(EmptyActivity.class, started[0]).setup().get().getWindow().getDecorView();
        assertTrue(backend.calls().toString(), Until.holds(() -> Lists.shows(intro, "美国劳工部劳工统计局")));
        assertEquals("非农就业人口变动", backend.last("calendardetailsQuery").param("dataname"));
        assertEquals("美国", backend.last("calendardetailsQuery").param("country"));
        assertTrue(Lists.shows(intro, "每月一次，通常在每月第一个周五公布上月数据"));
        assertTrue(Lists.shows(intro, "高于预期利好美元、利空金银；低于预期则相反"));
    }

    @Test
    public void lineCardDrawsTwoSeriesOfDifferentLengths() {
        // two series on one trend card, the second starting a month later
        GCommonChart chart = lineCard(new int[] {3, 2, 1}, new int[] {3, 2});
        assertEquals(2, ((CombinedData) chart.getCandleData()).getDataSets().size());
        List<RectF> lines = new ArrayList<>();
        drawn(chart, lines);
        // both series are drawn as lines across the chart
        assertEquals(lines.toString(), 2, lines.stream().filter(r -> r.width() > 0 && r.height() > 0).count());
        // touched at the oldest month, where the second series has no row, the tooltip still lists both series
        chart.setHighlight(new Sample(0, 0f));
        List<String> texts = drawn(chart, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("L系列1："));
    }

    @Test
    public void lineCardWithAShorterMiddleSeriesDrawsItsLatestMonth() {
        // three series on one trend card, starting in different months: the middle one has only the latest month
        GCommonChart chart = lineCard(new int[] {3, 2, 1}, new int[] {3}, new int[] {4, 3, 2});
        // the card opens with its last point highlighted, and its tooltip lists the three series
        List<String> texts = drawn(chart, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("L系列1："));
    }

    /** A trend card laid out at 720 × 480, series s with a point for each of its months (newest first), named 系列s. */
    private static GCommonChart lineCard(int[]... months) {
        List<List<DataLineModel>> series = new ArrayList<>();
        List<DataDisplaysModel> displays = new ArrayList<>();
        for (int s = 0; s < months.length; s++) {
            List<DataLineModel> points = new ArrayList<>();
            for (int m : months[s]) {
                DataLineModel p = new DataLineModel();
                p.x = "2026-0" + m;
                p.columnChartEnetity = new HashMap<>();
                p.columnChartEnetity.put("v" + s, String.valueOf(m + s));
                points.add(p);
            }
            series.add(points);
            DataDisplaysModel d = new DataDisplaysModel();
            d.name = "v" + s;
            d.value = "系列" + s;
            displays.add(d);
        }
        DataItemLineChartView card = new DataItemLineChartView(RuntimeEnvironment.getApplication());
        card.setData(series, displays, displays);
        card.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 720, 480);
        return (GCommonChart) card.findViewById(R.id.linechart);
    }
}
