// Stand-in for the Ali MAN analytics service: records nothing and sends nothing.
package com.alibaba.sdk.android.man;

import java.util.Map;

public class MANServiceProvider {

    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }

    public static class MANService {
        private final MANAnalytics analytics = new MANAnalytics();
        private final MANPageHitHelper pageHitHelper = new MANPageHitHelper();

        public MANAnalytics getMANAnalytics() {
            return analytics;
        }

        public MANPageHitHelper getMANPageHitHelper() {
            return pageHitHelper;
        }
    }

    public static class MANAnalytics {
        private final MANTracker tracker = new MANTracker();

        public void updateUserAccount(String userNick, String userId) {
        }

        public void userRegister(String userNick) {
        }

        public MANTracker getDefaultTracker() {
            return tracker;
        }
    }

    public static class MANTracker {
        public void send(Map<String, String> hit) {
        }
    }

    public static class MANPageHitHelper {
        public void updatePageProperties(Map<String, String> properties) {
        }
    }
}
