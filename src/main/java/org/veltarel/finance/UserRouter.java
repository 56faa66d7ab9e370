/*
 * Static entry points that open pages through the shared Router by a fixed route id. Each forwards
 * the context and its page's arguments in the order given. The methods differ only in their
 * argument lists, and that order must match what each route expects.
 */
package org.veltarel.finance;

import android.content.Context;

import org.ellalix.router.Router;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;

public class UserRouter {
        public static void openMainEntry(Context context){
                    Router.getInstance().route(301989889,context);
        }

        public static void openVerifyPage(Context context,String phone,int vcFlag){
                Router.getInstance().route(301989891,context,phone,vcFlag);
        }

        public static void openUserEditPage(Context context,UserBean userBean,String type,String value,int vcFlag,int vFlag){
                Router.getInstance().route(301989890,context,userBean,type,value,vcFlag,vFlag);
        }

        public static void openBindingPage(Context context, UserBean userBean,UserBindingBean userBindingBean){
                Router.getInstance().route(301989892,context,userBean,userBindingBean);
        }
}
