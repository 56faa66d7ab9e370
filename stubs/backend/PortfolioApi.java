// Stand-in for the portfolio bookkeeping server (PortfolioUrls.portfolioAccountUrl, /PortfolioAccount/,
// local backend stand-in): a user's bookkeeping accounts (list, create, rename, delete) and their
// positions and history, which stay empty until positions are recorded.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** Accounts are {id, uid, accountName, currency}; names are 1 to 20 characters, unique per user. */
final class PortfolioApi {

    static final String SERVICE = "PortfolioAccount";

    private final Accounts accounts;
    private final List<String[]> books = new ArrayList<>();
    private int nextId = 101;

    PortfolioApi(Backend backend) {
        this.accounts = backend.accounts();
    }

    private interface Reply {
        JsonElement answer(Accounts.User u) throws Exception;
    }

    private JsonElement withUser(Call c, Reply reply) throws Exception {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        synchronized (this) {
            return reply.answer(u);
        }
    }

    private String[] book(String uid, String id) {
        for (String[] b : books) {
            if (b[0].equals(id) && b[1].equals(uid)) {
                return b;
            }
        }
        return null;
    }

    void register(Routes r) {
        r.on(SERVICE, "accountAndHistory/showAllAccount", c -> withUser(c, u -> {
            JsonArray list = new JsonArray();
            for (String[] b : books) {
                if (b[1].equals(u.uid)) {
                    list.add(J.obj("id", b[0], "accountName", b[2], "currency", b[3], "floatingProfitAndLoss", "0.00",
                            "theReferenceValue", "0.00", "floatingProfitAndLossPercentage", "0.00%"));
                }
            }
            return J.ok(J.obj("update", true, "list", list));
        }));
        r.on(SERVICE, "accountAndHistory/insertPortfolioAccount", c -> withUser(c, u -> {
            String name = c.param("accountName").trim();
            if (name.isEmpty() || name.length() > 20) {
                return J.fail("账户名称须为1~20个字符");
            }
            for (String[] b : books) {
                if (b[1].equals(u.uid) && b[2].equals(name)) {
                    return J.fail("账户名称已存在");
                }
            }
            String[] b = {String.valueOf(nextId++), u.uid, name, c.param("currency", "CNY")};
            books.add(b);
            return J.ok(J.obj("id", b[0], "accountName", b[2]));
        }));
        r.on(SERVICE, "accountAndHistory/updatePortfolioAccount", c -> withUser(c, u -> {
            String[] b = book(u.uid, c.param("id"));
            if (b == null) {
                return J.fail("账户不存在");
            }
            b[2] = c.param("accountName", b[2]);
            b[3] = c.param("currency", b[3]);
            return J.ok(J.obj());
        }));
        r.on(SERVICE, "accountAndHistory/deletePortfolioAccount", c -> withUser(c, u -> {
            String[] b = book(u.uid, c.param("id"));
            if (b == null) {
                return J.fail("账户不存在");
            }
            books.remove(b);
            return J.ok(J.obj());
        }));
    }
}
