// Stand-in for the user server's data (local backend stand-in): registered users, the SMS codes
// it "sent", login sessions (access tokens), device ids (imei/register) and each user's
// watchlist, price reminders and follows.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Users are kept by phone and uid; a login issues an access token (one live session per user:
 * logging in again ends the older session, whose token then answers 1006). SMS codes are six
 * digits, valid for 10 minutes and used once.
 */
public final class Accounts {

    private static final long CODE_LIFE_MS = 10 * 60_000L;

    /** A registered user. */
    public static final class User {
        public final String uid;
        public String phone;
        String password;
        public String nick;
        public String avatar = "";
        public String email = "";
        public String qq = "";
        public String signature = "";
        public final long registered;
        public String device = "";
        /** Watchlist entries in order: {id, name, tname}. */
        public final List<String[]> watchlist = new ArrayList<>();
        /** Price reminders: id -> fields. */
        public final LinkedHashMap<String, Map<String, String>> reminds = new LinkedHashMap<>();
        /** Indicator reminders (IndicatorRemindApi), each with its indexId: none unless a test gives some. */
        public final List<Map<String, String>> indicatorReminds = new ArrayList<>();
        public final LinkedHashSet<String> follows = new LinkedHashSet<>();
        public final LinkedHashSet<String> specialFollows = new LinkedHashSet<>();
        public final LinkedHashSet<String> blocked = new LinkedHashSet<>();
        /** Trade-circle posts the user collected (ids). */
        public final LinkedHashSet<String> collectedPosts = new LinkedHashSet<>();
        /** 元宝 held: 0 unless a test gives some (no recharge is ever paid here). */
        public int coins;

        /** Takes n 元宝 when the user holds them (true); else takes none (false). */
        public synchronized boolean spend(int n) {
            if (coins < n) {
                return false;
            }
            coins -= n;
            return true;
        }
        public String feedback = "";
        /** Collected news, newest first: id, newsId, title, newsUrl, newsTime. */
        public final List<Map<String, String>> collects = new ArrayList<>();

        User(String uid, String phone, String password, String nick, long registered) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
            this.nick = nick;
            this.registered = registered;
        }
    }

    private static final class Code {
        final String code;
        final long issued;

        Code(String code, long issued) {
            this.code = code;
            this.issued = issued;
        }
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byPhone = new LinkedHashMap<>();
    private final Map<String, User> byUid = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> sessionOf = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, String> devices = new LinkedHashMap<>();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private int nextUid = 100_001;
    private int nextDevice = 1;

    Accounts(Backend backend) {
        this.backend = backend;
    }

    // ---- SMS codes ----

    /** Issues (and "sends") a new code to the phone; answers it. */
    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, Backend.now()));
        backend.log("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code issued to the phone, or null. */
    public synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /** Whether code is the live code of the phone; a matching code is used up when consume is set. */
    public synchronized boolean checkCode(String phone, String code, boolean consume) {
        Code c = codes.get(phone);
        if (c == null || code == null || !c.code.equals(code.trim()) || Backend.now() - c.issued > CODE_LIFE_MS) {
            return false;
        }
        if (consume) {
            codes.remove(phone);
        }
        return true;
    }

    // ---- picture captchas ----

    /** Issues a new 4-digit picture captcha for a key (an account or an access token); answers it. */
    public synchronized String issueCaptcha(String key) {
        String code = String.format("%04d", random.nextInt(10_000));
        captchas.put(key, code);
        return code;
    }

    /** The last picture captcha issued for the key, or null. */
    public synchronized String captcha(String key) {
        return captchas.get(key);
    }

    /** Whether the answer matches the key's captcha; a captcha is good for one try. */
    public synchronized boolean checkCaptcha(String key, String answer) {
        String code = captchas.remove(key);
        return code != null && answer != null && code.equals(answer.trim());
    }

    // ---- users and sessions ----

    public synchronized User byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone.trim());
    }

    public synchronized User byUid(String uid) {
        return uid == null ? null : byUid.get(uid.trim());
    }

    /** The user of a live access token, or null. */
    public synchronized User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String uid = tokens.get(token);
        return uid == null ? null : byUid.get(uid);
    }

    /** Creates a user; null when the phone is taken. */
    public synchronized User register(String phone, String password, String nick) {
        if (byPhone.containsKey(phone)) {
            return null;
        }
        String uid = String.valueOf(nextUid++);
        User u = new User(uid, phone, password, nick == null || nick.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nick,
                Backend.now());
        byPhone.put(phone, u);
        byUid.put(uid, u);
        return u;
    }

    /** Whether the password is the user's. */
    public synchronized boolean passwordMatches(User u, String password) {
        return u != null && password != null && u.password.equals(password);
    }

    public synchronized void setPassword(User u, String password) {
        u.password = password;
    }

    /**
     * Opens a session for the user and answers its token; the user's older session ends (its
     * token is answered with the token it was replaced by, for the push of a "logout").
     */
    public synchronized String[] login(User u) {
        String old = sessionOf.get(u.uid);
        if (old != null) {
            tokens.remove(old);
        }
        String token = newToken();
        tokens.put(token, u.uid);
        sessionOf.put(u.uid, token);
        return new String[]{token, old};
    }

    /** Ends the session of this token; answers whether it was live. */
    public synchronized boolean logout(String token) {
        String uid = tokens.remove(token);
        if (uid != null && token.equals(sessionOf.get(uid))) {
            sessionOf.remove(uid);
        }
        return uid != null;
    }

    /** The live token of a user, or null. */
    public synchronized String tokenOf(User u) {
        return sessionOf.get(u.uid);
    }

    /** The device id given to a device (imei/register), the same one each time it asks. */
    public synchronized String deviceId(String deviceKey) {
        String key = deviceKey == null || deviceKey.isEmpty() ? "device-" + nextDevice : deviceKey;
        String id = devices.get(key);
        if (id == null) {
            id = "T" + (900_000 + nextDevice++);
            devices.put(key, id);
        }
        return id;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(byUid.values());
    }

    /** Users whose phone, uid or nick holds the text. */
    public synchronized List<User> find(String text) {
        List<User> list = new ArrayList<>();
        for (User u : byUid.values()) {
            if (!text.isEmpty() && (u.nick.contains(text) || u.uid.equals(text) || u.phone.equals(text))) {
                list.add(u);
            }
        }
        return list;
    }

    private String newToken() {
        StringBuilder b = new StringBuilder();
        String chars = "0123456789abcdef";
        for (int i = 0; i < 32; i++) {
            b.append(chars.charAt(random.nextInt(16)));
        }
        return b.toString();
    }
}
