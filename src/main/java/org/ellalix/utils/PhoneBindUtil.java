package org.ellalix.utils;

import android.content.Context;
import android.content.Intent;

import org.ellalix.router.Router;

/**
 * Creates module handlers by class name, and opens the phone binding and customer service pages
 * through the router.
 */
public class PhoneBindUtil {
    /**
     * Router event that opens the page binding a phone number to the account.
     */
    private static final int EVENT_BIND_PHONE = 16777230;

    /**
     * Router event that opens the customer service chat (the IM module).
     */
    private static final int EVENT_CUSTOMER_SERVICE = 67108869;

    /**
     * A new instance of the named class (public no-argument constructor).
     */
    public static Object createInstance(String className) throws Exception {
        return Class.forName(className).newInstance();
    }

    /**
     * Opens the page that binds a phone number, when the login module gives it.
     */
    public static void bindPhone(Context context) {
        if (context == null) {
            return;
        }
        Object target = Router.getInstance().getRoute(EVENT_BIND_PHONE);
        if (target instanceof Class) {
            Intent intent = new Intent(context, (Class<?>) target);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startBindPhone(Context context) {
        bindPhone(context);
    }

    /**
     * Opens the customer service chat with no preset service account.
     */
    public static void openCustomerService(Context context) {
        Router.getInstance().sendMessage(EVENT_CUSTOMER_SERVICE, context, null);
    }
}
