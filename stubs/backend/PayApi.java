// Stand-in for the Yuanbao coin shop on the quote client server (FinanceQuoteServer/client.action,
// local backend stand-in): the products on sale and the payment order of one. No order is ever
// paid here (the payment SDK stand-in answers unpaid), so no coins are added.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PayApi {

    static final String QUOTE = "FinanceQuoteServer/client.action";

    /** id, price in yuan, coins, bonus coins. */
    private static final Object[][] PRODUCTS = {
            {1, 6.0, "600", 0}, {2, 30.0, "3000", 300}, {3, 98.0, "9800", 1200}, {4, 298.0, "29800", 4500}};

    private final Accounts accounts;
    /** Orders made, oldest first: uid, trade_no, title, price, status, time. */
    private final List<String[]> orders = Collections.synchronizedList(new ArrayList<String[]>());

    PayApi(Backend backend) {
        this.accounts = backend.accounts();
    }

    void register(Routes r) {
        r.on(QUOTE, "GetGoldProduct", c -> {
            JsonArray list = new JsonArray();
            for (Object[] p : PRODUCTS) {
                list.add(J.obj("id", p[0], "price", p[1], "detail", p[2], "discount", p[3], "product", "yb" + p[0],
                        "title", p[2] + "元宝"));
            }
            return J.ok(list);
        });
        r.on(QUOTE, "getGoldProdctPayUrl", this::payUrl);
        r.on(QUOTE, "TradeList", this::history);
    }

    /** The user's recharge orders, newest first, ten a page; total is the number of pages. */
    private JsonElement history(Call c) {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        List<String[]> mine = new ArrayList<>();
        synchronized (orders) {
            for (String[] o : orders) {
                if (o[0].equals(u.uid)) {
                    mine.add(0, o);
                }
            }
        }
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
            String[] o = mine.get(i);
            list.add(J.obj("trade_no", o[1], "title", o[2], "price", o[3], "order_status", o[4], "update_time", o[5]));
        }
        JsonElement reply = J.ok(list);
        reply.getAsJsonObject().addProperty("page", page);
        reply.getAsJsonObject().addProperty("total", Math.max(1, (mine.size() + 9) / 10));
        return reply;
    }

    /** An unpaid order for a product, or for a custom amount (id 0 with a price of at least 1 yuan). */
    private JsonElement payUrl(Call c) {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        double price = -1;
        if ("0".equals(c.param("id"))) {
            try {
                price = Double.parseDouble(c.param("price"));
            } catch (NumberFormatException e) {
                price = -1;
            }
            if (price < 1) {
                return J.fail("充值金额不正确");
            }
        } else {
            for (Object[] p : PRODUCTS) {
                if (String.valueOf(p[0]).equals(c.param("id"))) {
                    price = (Double) p[1];
                }
            }
            if (price < 0) {
                return J.fail("商品不存在");
            }
        }
        String order = "YB" + Backend.now() + orders.size();
        orders.add(new String[]{u.uid, order, "元宝充值", String.format("%.2f", price), "未支付",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Backend.now()))});
        return J.ok(J.obj("url", "out_trade_no=" + order + "&total_amount=" + String.format("%.2f", price)
                + "&subject=元宝充值&buyer=" + u.uid));
    }
}
