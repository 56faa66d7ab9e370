// Stand-in for the operators' content behind the app's config and ad servers (local backend
// stand-in): banners and entry buttons by group, splash campaigns, log levels, the exchanges the
// app offers, bank lists; and the pictures they point at.
package backend;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Content items are maps of the fields the app's beans read, kept in lists that tests may change.
 * Pictures are served at /img/NAME.png (a gradient of the item's colour, at the asked size).
 */
public final class Content {

    /** Banners and entries (getImg, getTabAndExp): each has "typeGroup" or "type" it belongs to. */
    public final List<Map<String, Object>> images = new ArrayList<>();
    /**
     * The ad sources the operator switched on (the start config's aAdGoldConfig, as JSON: ads_level, ads_switch,
     * appBackTime ...); "" when none is, and the app then shows no ad.
     */
    public String adConfig = "";
    /** Splash campaigns (loadpage): adid, img, action, starttime, endtime ... */
    public final List<Map<String, Object>> splashAds = new ArrayList<>();
    /** Log levels of client events (User_info/event). */
    public final List<Map<String, Object>> logEvents = new ArrayList<>();
    /** Exchanges the trade tab offers (ExchangeList). */
    public final List<Map<String, Object>> exchanges = new ArrayList<>();
    /** Trade-circle posts, newest first: id, uid, content, time, likes, comments. */
    public final List<Map<String, Object>> posts = new ArrayList<>();
    /** Banks for binding and opening accounts (bankList by configType), and the futures brokers (bankList type 1, "type" "1"). */
    public final List<Map<String, Object>> banks = new ArrayList<>();
    /** Trades of bound real accounts (RealTradeList, 20 a page): account, trade_time, kind, number, profit ... */
    public final List<Map<String, Object>> trades = new ArrayList<>();

    private final Backend backend;

    Content(Backend backend) {
        this.backend = backend;
        images.add(item("id", "b1", "index", 0, "type", "home", "typeGroup", "home", "img", "/img/banner-gold.png",
                "text", "黄金T+D 行情", "desc", "上金所黄金延期", "action", "PAGE",
                "action_detail", "org.veltarel.finance.active.markets.quotes.QuotesTradeActivity?id=5", "alert", 0));
        images.add(item("id", "b2", "index", 1, "type", "home", "typeGroup", "home", "img", "/img/banner-calendar.png",
                "text", "财经日历", "desc", "今日重要数据", "action", "PAGE",
                "action_detail", "org.veltarel.finance.active.tools.calendar.CalendarActivity", "alert", 0));
        String[][] buttons = {{"gjs_index_button_0", "行情", "/img/icon-quotes.png", "org.veltarel.finance.MainActivity?cur_tab=main&selected=1"},
                {"gjs_index_button_1", "日历", "/img/icon-calendar.png", "org.veltarel.finance.active.tools.calendar.CalendarActivity"},
                {"gjs_index_button_2", "工具", "/img/icon-tools.png", "org.veltarel.finance.active.tools.conversion.ConversionActivity"},
                {"gjs_index_button_3", "模拟交易", "/img/icon-mock.png", "org.veltarel.finance.simulation.activities.SLTradeHomeActivity"}};
        int i = 0;
        for (String[] b : buttons) {
            images.add(item("id", "e" + i, "index", i, "typeGroup", "gjs_index_button", "mark", b[0], "text", b[1], "icon", b[2],
                    "icon_night", b[2], "action", "PAGE", "action_detail", b[3], "type", 1, "group", 1));
            i++;
        }
        logEvents.add(item("id", 1, "name", "runApp", "desc", "启动", "level", 1));
        logEvents.add(item("id", 2, "name", "netError", "desc", "网络错误", "level", 2));
        exchanges.add(item("id", "1", "name", "上海黄金交易所", "name_short", "上金所", "exchange_code", "SGE", "sort", "1",
                "des", "黄金T+D、白银T+D 延期交易", "trade_type", 1, "tradeable", 1, "show_open", 1, "show_login", 1));
        exchanges.add(item("id", "2", "name", ExchangeApi.NAME, "name_short", "稀贵所", "exchange_code", ExchangeApi.CODE, "sort", "2",
                "des", "贵金属现货交易", "trade_type", 2, "tradeable", 1, "show_open", 1, "show_login", 1, "step", ExchangeApi.steps()));
        banks.add(item("code", "bank_spd", "name", "浦发银行", "configType", "0", "recommend", 1, "bindFlag", 1, "openAccountFlag", 1,
                "imgUrl", "/img/bank-spdb.png", "description", "黄金T+D 交易通道", "switch", 1, "action", "HTML5",
                "url", "/Advertising/openAccount?code=bank_spd"));
        banks.add(item("code", "bank_icbc", "name", "工商银行", "configType", "0", "recommend", 0, "bindFlag", 1, "openAccountFlag", 1,
                "imgUrl", "/img/bank-icbc.png", "description", "黄金T+D 交易通道", "switch", 1, "action", "HTML5",
                "url", "/Advertising/openAccount?code=bank_icbc"));
        banks.add(item("code", "bank_gxj", "name", "广西金融", "configType", "0", "recommend", 0, "bindFlag", 1, "openAccountFlag", 1,
                "imgUrl", "/img/bank-gxj.png", "description", "黄金T+D 交易通道", "switch", 1, "action", "HTML5",
                "url", "/Advertising/openAccount?code=bank_gxj"));
        // the futures brokers' list (bankList type 1), each opening at its own page
        banks.add(item("code", "bank_zd", "name", "中大期货", "type", "1", "recommend", 1, "bindFlag", 1, "openAccountFlag", 1,
                "imgUrl", "/img/broker-zd.png", "description", "期货开户 手机办理", "switch", 1, "action", "HTML5",
                "url", "/Advertising/openAccount?code=bank_zd"));
        banks.add(item("code", "bank_xjy", "name", "新纪元期货", "type", "1", "recommend", 0, "bindFlag", 1, "openAccountFlag", 1,
                "imgUrl", "/img/broker-xjy.png", "description", "期货开户 手机办理", "switch", 1, "action", "HTML5",
                "url", "/Advertising/openAccount?code=bank_xjy"));
    }

    static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Segments lit for each digit: top, top-right, bottom-right, bottom, bottom-left, top-left, middle. */
    private static final String[] SEGMENTS = {"1111110", "0110000", "1101101", "1111001", "0110011", "1011011", "1011111",
            "1110000", "1111111", "1111011"};

    /** A picture captcha: the digits drawn as seven-segment figures over noise lines. */
    static byte[] captcha(String digits) throws IOException {
        int w = 30 * digits.length() + 20;
        int h = 50;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        java.util.Random noise = new java.util.Random(digits.hashCode());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(noise.nextInt(0xFFFFFF)).brighter());
            g.drawLine(noise.nextInt(w), noise.nextInt(h), noise.nextInt(w), noise.nextInt(h));
        }
        g.setColor(new Color(0x2B4C7E));
        for (int i = 0; i < digits.length(); i++) {
            String on = SEGMENTS[digits.charAt(i) - '0'];
            int x = 12 + i * 30;
            int y = 8;
            int[][] rects = {{x + 3, y, 14, 3}, {x + 17, y + 3, 3, 14}, {x + 17, y + 20, 3, 14}, {x + 3, y + 34, 14, 3},
                    {x, y + 20, 3, 14}, {x, y + 3, 3, 14}, {x + 3, y + 17, 14, 3}};
            for (int k = 0; k < 7; k++) {
                if (on.charAt(k) == '1') {
                    g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A content picture: a gradient PNG of the given size. */
    static byte[] picture(String name, int width, int height) throws IOException {
        int w = Math.max(8, Math.min(1600, width));
        int h = Math.max(8, Math.min(1600, height));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65535f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.55f, 0.95f), w, h, Color.getHSBColor(hue, 0.75f, 0.65f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
