// Stand-in for the feedback method of the quote client server (ServerUrls.quoteClientUrl,
// FinanceQuoteServer/client.action, local backend stand-in): a user's (or a guest's) feedback is
// kept; a signed-in user's last one in Accounts.User.feedback.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FeedbackApi {

    static final String[] QUOTE = {"FinanceQuoteServer/client.action", "FinanceQuoteServer/clientV2.action"};

    private final Accounts accounts;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    FeedbackApi(Backend backend) {
        this.accounts = backend.accounts();
    }

    void register(Routes r) {
        r.on(QUOTE, "Feedback", c -> {
            String text = c.param("feedback");
            if (text.trim().isEmpty()) {
                return J.fail("请填写反馈意见");
            }
            if (text.length() > 500) {
                return J.fail("反馈内容不能超过500字");
            }
            Accounts.User u = accounts.byUid(c.param("uid"));
            if (u != null) {
                synchronized (accounts) {
                    u.feedback = text;
                }
            }
            received.add(c.param("contact") + "\t" + text);
            return J.obj("status", J.OK, "desc", "感谢您的反馈");
        });
    }
}
