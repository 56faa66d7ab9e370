// Stand-in for the user server /UserWebServer/ (ServerUrls.userWebUrl, local backend stand-in):
// device ids, SMS codes, register, login (password or token), user info, profile changes, phone
// and password changes, logout, the risk disclosures a user agreed to (per trading account and scene);
// and the user's watchlist on the quote server (Optional).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Sessions are access tokens (parameter accessToken). A token that is not live is answered 1006.
 * Third-party binding is answered as for an open id that no user has bound.
 */
final class UserApi {

    static final String SERVICE = "UserWebServer";
    static final String QUOTE = "FinanceQuoteServer/client.action";
    static final String QUOTE2 = "FinanceQuoteServer/clientV2.action";

    private final Backend backend;
    private final Accounts accounts;
    /** Risk disclosures agreed to: uid, trading account and scene. */
    private final java.util.Set<String> risksAgreed = java.util.concurrent.ConcurrentHashMap.newKeySet();

    UserApi(Backend backend) {
        this.backend = backend;
        this.accounts = backend.accounts();
    }

    void register(Routes r) {
        r.on(SERVICE, "imei/register", c -> J.ok(J.obj("imei", accounts.deviceId(deviceKey(c)))));
        r.on(SERVICE, "phoneCode/send", this::sendCode);
        r.on(SERVICE, "register/check", this::checkRegister);
        r.on(SERVICE, "register/register", this::registerUser);
        r.on(SERVICE, "user/Login", this::login);
        r.on(SERVICE, "user/getNumber", c -> withUser(c, u -> J.ok(userJson(u, c))));
        r.on(SERVICE, "user/GetUserInfo", c -> withUser(c, u -> J.ok(userJson(u, c))));
        r.on(SERVICE, "user/Logout", c -> {
            accounts.logout(c.param("accessToken"));
            return J.ok();
        });
        r.on(SERVICE, "user/ChangeInfo", this::changeInfo);
        r.on(SERVICE, "user/CheckPassword", c -> withUser(c, u -> accounts.passwordMatches(u, c.param("oldPassword"))
                ? J.ok() : J.fail("原密码错误")));
        r.on(SERVICE, "user/ChangePassword", c -> withUser(c, u -> {
            String pwd = c.param("newPwd");
            if (!pwd.matches("[0-9a-zA-Z_]{6,18}")) {
                return J.fail("密码须为6~18位数字、字母或下划线");
            }
            accounts.setPassword(u, pwd);
            return J.ok(userJson(u, c));
        }));
        r.raw(SERVICE, "captcha/getImage", c -> new Object[]{"image/png",
                Content.captcha(accounts.issueCaptcha(c.param("account")))});
        r.raw(SERVICE, "captcha/getImageByAccessToken", c -> new Object[]{"image/png",
                Content.captcha(accounts.issueCaptcha(c.param("accessToken")))});
        r.on(SERVICE, "user/CheckOldPhone", c -> withUser(c, u -> {
            if (!accounts.checkCaptcha(c.param("accessToken"), c.param("captcha"))
                    && !accounts.checkCaptcha(u.phone, c.param("captcha"))) {
                return J.fail(J.CAPTCHA, "图形验证码错误，请重新输入");
            }
            // data.code: the code sent, as the app's CaptchaDialog decrypts it (hex of its common.DESede cipher)
            String code = new org.veltarel.finance.common.DESede().encrypt(accounts.issueCode(u.phone));
            return J.obj("status", J.OK, "desc", "验证码已发送至" + mask(u.phone), "code", "", "data", J.obj("captcha", "0", "code", code));
        }));
        r.on(SERVICE, "user/CheckOldPhoneAvailable", c -> withUser(c, u -> accounts.checkCode(u.phone, c.param("code"), true)
                ? J.ok() : J.fail("验证码错误")));
        r.on(SERVICE, "user/ChangePhone", this::changePhone);
        r.on(SERVICE, "auth/selectBindingByOpenId", c -> J.ok(null));
        r.on(SERVICE, "auth/bindingByPhone", c -> J.fail("第三方账号授权已失效，请重新授权"));
        r.on(SERVICE, "user/getUserSubTradeList", c -> withUser(c, u -> J.ok(backend.talents().subscriptionsOf(u.uid))));
        r.on(SERVICE, "user/getWechatBind", c -> withUser(c, u -> J.ok(J.obj("isBind", 0, "bind", false))));
        r.on(SERVICE, "operate/getUserRisk", c -> withUser(c, u -> J.ok(J.obj("hasClickRisk",
                risksAgreed.contains(u.uid + "|" + c.param("transactionAccount") + "|" + c.param("scence")) ? "1" : "0"))));
        r.on(SERVICE, "operate/recordUserRisk", c -> withUser(c, u -> {
            risksAgreed.add(u.uid + "|" + c.param("transactionAccount") + "|" + c.param("scence"));
            return J.ok();
        }));
        r.on(new String[]{QUOTE, QUOTE2}, "Optional", this::watchlist);
    }

    private interface UserReply {
        JsonElement answer(Accounts.User u) throws Exception;
    }

    /** Answers for the user of the call's access token, or 1006 when it is not live. */
    JsonElement withUser(Call c, UserReply reply) throws Exception {
        Accounts.User u = accounts.byToken(c.param("accessToken"));
        if (u == null) {
            return J.expired();
        }
        return reply.answer(u);
    }

    private static String deviceKey(Call c) {
        String imei = c.header("imei");
        if (imei.isEmpty() || imei.equals("null")) {
            imei = c.header("device_mac") + c.header("imei_one");
        }
        return imei;
    }

    private static String mask(String phone) {
        return phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    private JsonElement sendCode(Call c) {
        String phone = c.param("phone").trim();
        if (!isPhone(phone)) {
            return J.fail("请输入正确的手机号");
        }
        accounts.issueCode(phone);
        return J.ok(J.obj("captcha", "0", "code", ""));
    }

    private JsonElement checkRegister(Call c) {
        String phone = c.param("phone").trim();
        if (!accounts.checkCode(phone, desede(c.param("code")), false)) {
            return J.fail("验证码错误或已过期");
        }
        return J.ok(J.obj("exist", accounts.byPhone(phone) != null ? 1 : 0));
    }

    /** The register check's code: hex of its DESede cipher under the app's register key (common.DESede). */
    private static String desede(String hex) {
        try {
            return new org.veltarel.finance.common.DESede().decrypt(hex);
        } catch (Exception e) {
            return "";
        }
    }

    private JsonElement registerUser(Call c) {
        String phone = c.param("phone").trim();
        String password = c.param("password");
        if (!isPhone(phone)) {
            return J.fail("请输入正确的手机号");
        }
        if (accounts.byPhone(phone) != null) {
            return J.fail("该手机号已注册，请直接登录");
        }
        if (!password.matches("[0-9a-zA-Z_]{6,18}")) {
            return J.fail("密码须为6~18位数字、字母或下划线");
        }
        if (!accounts.checkCode(phone, c.param("code"), true)) {
            return J.fail("验证码错误或已过期");
        }
        Accounts.User u = accounts.register(phone, password, c.param("nick"));
        String token = accounts.login(u)[0];
        return J.ok(J.obj("uid", u.uid, "phone", u.phone, "code", "", "userName", u.phone, "email", u.email, "balance", "0",
                "real_phone", u.phone, "freeze", "0", "bullions", "0", "accessToken", token, "needRegisterYWP", 0,
                "authenticate", -1, "phoneRegistered", 0));
    }

    private JsonElement login(Call c) {
        Accounts.User u;
        String token = c.param("accessToken");
        if (!token.isEmpty() && c.param("username").isEmpty()) {
            u = accounts.byToken(token);
            if (u == null) {
                return J.fail(J.SESSION_EXPIRED, "您的账号已在其他设备登录或登录已失效，请重新登录");
            }
            u.device = c.param("device", u.device);
            return J.ok(userJson(u, c));
        }
        String name = c.param("username").trim();
        u = accounts.byPhone(name);
        if (u == null) {
            for (Accounts.User each : accounts.users()) {
                if (each.uid.equals(name) || each.nick.equals(name)) {
                    u = each;
                }
            }
        }
        if (u == null || !accounts.passwordMatches(u, c.param("password"))) {
            return J.fail("用户名或密码错误");
        }
        String[] session = accounts.login(u);
        if (session[1] != null) {
            backend.tipsPush.kick(session[1], "您的账号已在其他设备登录");
        }
        u.device = c.param("device", u.device);
        return J.ok(userJson(u, c));
    }

    private JsonElement changeInfo(Call c) throws Exception {
        return withUser(c, u -> {
            String type = c.param("type");
            String content = c.param("content");
            switch (type) {
                case "nick":
                case "nickname":
                    content = content.trim();
                    if (content.isEmpty() || content.length() > 16) {
                        return J.fail("昵称须为1~16个字符");
                    }
                    for (Accounts.User other : accounts.users()) {
                        if (other != u && other.nick.equals(content)) {
                            return J.fail("该昵称已被使用");
                        }
                    }
                    u.nick = content;
                    break;
                case "signature":
                    u.signature = Wire.urlDecode(content);
                    break;
                case "email":
                    if (!content.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        return J.fail("邮箱格式不正确");
                    }
                    u.email = content;
                    break;
                case "avatar":
                    u.avatar = content;
                    break;
                case "qq":
                    u.qq = content;
                    break;
                default:
                    return J.fail("不支持修改的资料：" + type);
            }
            return J.ok();
        });
    }

    private JsonElement changePhone(Call c) throws Exception {
        return withUser(c, u -> {
            String phone = c.param("phone").trim();
            if (!isPhone(phone)) {
                return J.fail("请输入正确的手机号");
            }
            if (accounts.byPhone(phone) != null) {
                return J.obj("status", J.CAPTCHA, "desc", "该手机号已注册", "data", J.obj("phoneRegistered", 1, "needRegisterYWP", 0));
            }
            if (!accounts.checkCode(phone, c.param("code"), true)) {
                return J.fail("验证码错误或已过期");
            }
            synchronized (accounts) {
                u.phone = phone;
            }
            return J.ok(J.obj("phoneRegistered", 0, "needRegisterYWP", 0));
        });
    }

    /** Optional: GET answers the user's watchlist as ids text; POST (ids) replaces it. */
    private JsonElement watchlist(Call c) throws Exception {
        return withUser(c, u -> {
            if (c.params.containsKey("ids")) {
                JsonElement parsed = new JsonParser().parse(c.param("ids", "[]"));
                if (!parsed.isJsonArray()) {
                    return J.fail("自选数据格式错误");
                }
                synchronized (u) {
                    u.watchlist.clear();
                    for (JsonElement e : parsed.getAsJsonArray()) {
                        String id;
                        String name = "";
                        String tname = "";
                        if (e.isJsonObject()) {
                            JsonObject o = e.getAsJsonObject();
                            id = o.has("id") ? o.get("id").getAsString() : "";
                            name = o.has("name") ? o.get("name").getAsString() : "";
                            tname = o.has("tname") ? o.get("tname").getAsString() : "";
                        } else {
                            id = e.getAsString();
                        }
                        Market.Variety v = backend.market().variety(id);
                        if (v != null) {
                            name = v.name;
                            tname = backend.market().type(v.typeId).name;
                        }
                        if (!id.isEmpty()) {
                            u.watchlist.add(new String[]{id, name, tname});
                        }
                    }
                }
                return J.ok();
            }
            JsonArray ids = new JsonArray();
            synchronized (u) {
                for (String[] w : u.watchlist) {
                    ids.add(J.obj("id", w[0], "name", w[1], "tname", w[2]));
                }
            }
            return J.ok(J.obj("ids", ids.toString()));
        });
    }

    /** The user as UserBean reads it. */
    JsonObject userJson(Accounts.User u, Call c) {
        String token = accounts.tokenOf(u);
        JsonObject secretary = J.obj("avatar", "", "color", "", "easemob", "", "id", "", "introduce", "", "is_vip", 0, "name", "",
                "slogan", "", "sort", 0, "tencent", "", "interaction", "", "phone", "", "im", "");
        return J.obj("uid", u.uid, "imei", c.param("uuid", accounts.deviceId(deviceKey(c))), "accessToken", token == null ? "" : token,
                "user", u.phone, "desc", u.signature, "balance", (double) u.coins, "freeze", 0.0, "isFreeze", 0, "bullions", 0.0,
                "phone", u.phone, "email", u.email, "device", u.device, "client", "Android", "role", 0, "avatar", u.avatar,
                "qq", u.qq, "nick", u.nick, "focusNum", u.follows.size(), "fansNum", fans(u), "messageNum", 0, "vip_level", 0,
                "phoneValide", isPhone(u.phone), "joinBao", backend.bao().joined(u.uid), "tradePwdSetted", false, "qrcode", "", "has_secretary", 0,
                "secretary_info", secretary, "authenticate", -1, "tags", new JsonArray(), "bind", new JsonObject(),
                "payOrders", new JsonArray(), "liveRoomOrders", liveRoomOrders(u),
                "openJiaoyibao", backend.bao().joined(u.uid), "registerFlag", 2, "register_timestamp", u.registered, "bindChannels", new JsonArray());
    }

    /**
     * liveRoomOrders as NewMineFragment reads it: hasOrder, how many live rooms hold the user among their subscribers;
     * orders, those of them on air (the room open, state 0, and its teacher on air, teacher_state 1), by room id.
     */
    private JsonObject liveRoomOrders(Accounts.User u) {
        java.util.List<java.util.Map<String, Object>> subscribed = backend.live().subscribedRooms(u.uid);
        JsonArray onAir = new JsonArray();
        for (java.util.Map<String, Object> m : subscribed) {
            if (((Number) m.get("state")).intValue() == 0 && ((Number) m.getOrDefault("teacher_state", 0)).intValue() == 1) {
                onAir.add(J.obj("id", m.get("room_id"), "photo", ""));
            }
        }
        return J.obj("hasOrder", subscribed.size(), "orders", onAir);
    }

    private int fans(Accounts.User u) {
        int n = 0;
        for (Accounts.User other : accounts.users()) {
            if (other.follows.contains(u.uid)) {
                n++;
            }
        }
        return n;
    }
}
