// Stand-in for the T+D channel's phone-code step before a safe code is set (/Trade/td/:
// sendTDPhoneCode, checkTDPhoneCode): an SMS code goes to the phone of the gold account, and the
// code typed back is checked against it.
package backend;

import com.google.gson.JsonElement;

/**
 * The phone code that lets the holder of a T+D account set its safe code: sent to the phone the
 * account was opened with, then checked (result 1 when it matches).
 */
final class TdSafeCodeApi {

    private final Backend backend;

    TdSafeCodeApi(Backend backend) {
        this.backend = backend;
    }

    void register(Routes r) {
        r.on("Trade/td", "sendTDPhoneCode", c -> withAccount(c, a -> {
            backend.accounts().issueCode(a.phone);
            return J.ok();
        }));
        r.on("Trade/td", "checkTDPhoneCode", c -> withAccount(c, a -> backend.accounts().checkCode(a.phone, c.param("code"), true)
                ? J.ok(J.obj("result", 1, "desc", "验证成功"))
                : J.ok(J.obj("result", 0, "desc", "验证码错误或已过期"))));
    }

    interface Handler {
        JsonElement handle(TdTradeApi.Account a) throws Exception;
    }

    /** The account of the gold account number sent (the app sends no token here: the code goes to the account's own phone). */
    private JsonElement withAccount(Call c, Handler h) throws Exception {
        TdTradeApi.Account a = backend.td().account(c.param("goldenNum"));
        if (a == null) {
            return J.fail("您尚未开通该交易账户，请先开户");
        }
        return h.handle(a);
    }
}
