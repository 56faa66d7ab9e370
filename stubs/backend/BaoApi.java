// Stand-in for the Jiaoyibao (交易宝) wallet methods of the quote client server
// (ServerUrls.quoteClientUrl, FinanceQuoteServer/client.action, local backend stand-in): joining,
// the wallet's income and balance, its history, bank cards, the withdrawal password and withdrawals
// confirmed by an SMS code, kept per user in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user joins once a channel has opened a T+D trading account for them (TdTradeApi.open, the
 * account exchange/userAccountList lists). The wallet's
 * money comes only from the operator: {@link #credit} pays a day's income into a joined wallet (a
 * test's own call). A withdrawal needs the SMS code last sent by sendBaoPhoneCode and one of the
 * user's cards, and is refused beyond the balance; it stays "processing" (status 1).
 */
public final class BaoApi {

    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};
    private static final int PAGE = 20;
    private static final long DAY_MS = 86400000L;
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.ofHours(8));
    /** Card number prefixes the card-type look-up knows: prefix, bank code, bank name. */
    private static final String[][] BINS = {{"622202", "ICBC", "工商银行"}, {"622848", "ABC", "农业银行"},
            {"621700", "CCB", "建设银行"}, {"621661", "BOC", "中国银行"}, {"622588", "CMB", "招商银行"},
            {"622521", "SPDB", "浦发银行"}};

    private static final class Wallet {
        boolean joined;
        BigDecimal balance = BigDecimal.ZERO;
        String password = "";
        final List<String[]> income = new ArrayList<>();      // {time, money}
        final List<String[]> cards = new ArrayList<>();       // {card, bank code, bank name, user name, phone, time}
        final List<String[]> withdrawals = new ArrayList<>(); // {time, money, card, bank code, bank name, status}
    }

    private final Accounts accounts;
    private final Backend backend;
    private final Map<String, Wallet> wallets = new HashMap<>();

    BaoApi(Backend backend) {
        this.accounts = backend.accounts();
        this.backend = backend;
    }

    private synchronized Wallet wallet(String uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    /** Whether the user has joined (the user's joinBao / openJiaoyibao). */
    public boolean joined(String uid) {
        Wallet w = wallet(uid);
        synchronized (w) {
            return w.joined;
        }
    }

    /** The operator pays a day's income into the user's wallet; false when the user has not joined. */
    public boolean credit(String uid, String money) {
        Wallet w = wallet(uid);
        synchronized (w) {
            if (!w.joined) {
                return false;
            }
            BigDecimal m = new BigDecimal(money);
            w.balance = w.balance.add(m);
            w.income.add(new String[]{String.valueOf(Backend.now()), m.toPlainString()});
            return true;
        }
    }

    private interface Reply {
        JsonElement answer(Accounts.User u, Wallet w) throws Exception;
    }

    private JsonElement withWallet(Call c, boolean mustJoin, Reply reply) throws Exception {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        Wallet w = wallet(u.uid);
        synchronized (w) {
            if (mustJoin && !w.joined) {
                return J.fail("您还未开通交易宝");
            }
            return reply.answer(u, w);
        }
    }

    void register(Routes r) {
        r.on(QUOTE, "JoinBao", c -> withWallet(c, false, (u, w) -> {
            if (backend.td().ofUser(u.uid) == null) {
                return J.fail("请先绑定实盘账户，再开通交易宝");
            }
            w.joined = true;
            return J.obj("status", J.OK, "desc", "开通成功");
        }));
        r.on(QUOTE, "GetBenefitDetail", c -> withWallet(c, true, (u, w) -> J.ok(detail(w))));
        r.on(QUOTE, "BaoGetBenefitHistory", c -> withWallet(c, true, (u, w) -> {
            int day = c.intParam("day", -1);
            List<String[]> rows = new ArrayList<>();
            for (int i = w.income.size() - 1; i >= 0; i--) {
                String[] in = w.income.get(i);
                if (day < 0 || Backend.now() - Long.parseLong(in[0]) < day * DAY_MS) {
                    rows.add(in);
                }
            }
            JsonArray list = new JsonArray();
            for (String[] in : page(rows, c)) {
                list.add(J.obj("datetime", ymd(Long.parseLong(in[0])), "money", in[1]));
            }
            return paged(list, rows.size());
        }));
        r.on(QUOTE, "BaoGetCardType", c -> {
            String[] bin = bin(c.param("card"));
            // no desc: the app then says the card number is wrong
            return bin == null ? J.obj("status", J.FAIL) : J.ok(J.obj("type", bin[1], "name", bin[2], "newIcon", "", "color", ""));
        });
        r.on(QUOTE, "BaoAddBankcard", c -> withWallet(c, true, (u, w) -> {
            String card = c.param("bankcard").trim();
            String type = c.param("bankType");
            String[] bin = bin(card);
            if (!"ALIPAY".equals(type) && (bin == null || !bin[1].equals(type))) {
                return J.fail("银行卡号与银行不符");
            }
            if (!c.param("userName").matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                return J.fail("请输入正确的中文姓名");
            }
            if (!UserApi.isPhone(c.param("phone"))) {
                return J.fail("请输入正确的手机号");
            }
            if (card(w, card) != null) {
                return J.fail("该卡已添加");
            }
            w.cards.add(new String[]{card, type, "ALIPAY".equals(type) ? "支付宝" : bin[2], c.param("userName"),
                    c.param("phone"), String.valueOf(Backend.now())});
            return J.ok();
        }));
        r.on(QUOTE, "BaoGetBankCard", c -> withWallet(c, true, (u, w) -> {
            JsonArray list = new JsonArray();
            for (String[] k : w.cards) {
                list.add(J.obj("card", k[0], "type", k[1], "name", k[2], "bankName", k[2], "userName", k[3],
                        "newIcon", "", "watermark", "", "color", "", "timestamp", Long.parseLong(k[5])));
            }
            return J.ok(list);
        }));
        r.on(QUOTE, "BaoDeleteBankcard", c -> withWallet(c, true, (u, w) -> {
            String[] k = card(w, c.param("bankcard").trim());
            if (k == null) {
                return J.fail("银行卡不存在");
            }
            w.cards.remove(k);
            return J.ok();
        }));
        r.on(QUOTE, "BaoSetPassword", c -> withWallet(c, true, (u, w) -> {
            if (!w.password.isEmpty() && !w.password.equals(c.param("originalPwd"))) {
                return J.fail("原提现密码错误");
            }
            if (!c.param("newPwd").matches("\\d{6}")) {
                return J.fail("提现密码须为6位数字");
            }
            w.password = c.param("newPwd");
            return J.ok();
        }));
        r.on(QUOTE, "BaoForgetPassword", c -> withWallet(c, true, (u, w) -> {
            if (w.password.isEmpty()) {
                return J.fail("您还未设置提现密码");
            }
            accounts.issueCode(u.phone);
            return J.obj("status", J.OK, "desc", "提现密码已发送至您的手机");
        }));
        r.on(QUOTE, "sendBaoPhoneCode", c -> withWallet(c, true, (u, w) -> {
            accounts.issueCode(u.phone);
            return J.obj("status", J.OK, "desc", "验证码已发送");
        }));
        r.on(QUOTE, "BaoWithdrawalV2", c -> withWallet(c, true, (u, w) -> {
            if (!accounts.checkCode(u.phone, c.param("code"), true)) {
                return J.fail("验证码错误");
            }
            String[] k = card(w, c.param("bankCard").trim());
            if (k == null) {
                return J.fail("请先添加提现银行卡");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(c.param("money").trim());
            } catch (NumberFormatException e) {
                return J.fail("提现金额不正确");
            }
            if (money.signum() <= 0) {
                return J.fail("提现金额不正确");
            }
            if (money.compareTo(w.balance) > 0) {
                return J.fail("可提现余额不足");
            }
            w.balance = w.balance.subtract(money);
            w.withdrawals.add(new String[]{String.valueOf(Backend.now()), money.setScale(2, RoundingMode.DOWN).toPlainString(),
                    k[0], k[1], k[2], "1"});
            return J.ok();
        }));
        r.on(QUOTE, "BaoGetWithdrawalInfo", c -> withWallet(c, true, (u, w) -> {
            List<String[]> rows = new ArrayList<>();
            for (int i = w.withdrawals.size() - 1; i >= 0; i--) {
                rows.add(w.withdrawals.get(i));
            }
            JsonArray list = new JsonArray();
            for (String[] d : page(rows, c)) {
                list.add(J.obj("timestamp", d[0], "money", d[1], "bankCard", d[2], "bankType", d[3], "bankName", d[4],
                        "bankIcon", "", "status", Integer.parseInt(d[5])));
            }
            return paged(list, rows.size());
        }));
    }

    /** JiaoyibaoBean: income of yesterday, the last 30 days and all time, the balance, the last 7 days' income. */
    private static JsonObject detail(Wallet w) {
        long today = Backend.now() / DAY_MS;
        BigDecimal yesterday = BigDecimal.ZERO;
        BigDecimal month = BigDecimal.ZERO;
        BigDecimal all = BigDecimal.ZERO;
        BigDecimal[] week = new BigDecimal[7];
        java.util.Arrays.fill(week, BigDecimal.ZERO);
        for (String[] in : w.income) {
            long day = Long.parseLong(in[0]) / DAY_MS;
            BigDecimal m = new BigDecimal(in[1]);
            all = all.add(m);
            if (today - day == 1) {
                yesterday = yesterday.add(m);
            }
            if (today - day < 30) {
                month = month.add(m);
            }
            if (today - day < 7) {
                week[(int) (today - day)] = week[(int) (today - day)].add(m);
            }
        }
        JsonArray points = new JsonArray();
        for (int i = 0; i < 7; i++) {
            points.add(J.obj("datetime", ymd((today - i) * DAY_MS), "money", week[i].toPlainString()));
        }
        return J.obj("yesterday_income", yesterday.toPlainString(), "history_income", all.toPlainString(),
                "total_money", w.balance.toPlainString(), "income_rate", "0", "expand_rate", "0",
                "month_income", month.toPlainString(), "income_balance", w.balance.toPlainString(),
                "passwordSetted", !w.password.isEmpty(), "detail", points);
    }

    private static String[] bin(String card) {
        String digits = card == null ? "" : card.replace(" ", "");
        if (!digits.matches("\\d{16,19}")) {
            return null;
        }
        for (String[] b : BINS) {
            if (digits.startsWith(b[0])) {
                return b;
            }
        }
        return null;
    }

    private static String[] card(Wallet w, String card) {
        for (String[] k : w.cards) {
            if (k[0].equals(card)) {
                return k;
            }
        }
        return null;
    }

    private static List<String[]> page(List<String[]> rows, Call c) {
        int page = Math.max(1, c.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    /** A page of a list, with total the number of pages (as the wallet screens read it). */
    private static JsonObject paged(JsonArray list, int rows) {
        JsonObject reply = J.ok(list);
        reply.addProperty("total", Math.max(1, (rows + PAGE - 1) / PAGE));
        return reply;
    }

    private static String ymd(long time) {
        return YMD.format(Instant.ofEpochMilli(time));
    }
}
