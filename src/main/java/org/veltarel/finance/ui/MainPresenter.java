/*
 * Presenter for the main screen that either opens a remotely configured customer-service
 * evaluation page or asks the server whether trading is open and reports the answer to its view.
 * cancelRequests reads a stored config entry and, when it is switched on and has a URL, starts
 * either an in-app web screen or router navigation, then returns false. If the entry is not usable
 * it returns true and opens nothing. loadWorkTime sends a signed "isWorkTime" request. Its
 * callback checks that the view is still attached, shows one toast for a null result, a bad status
 * or a network error, and passes the boolean data to showWorkTime on success.
 */
package org.veltarel.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.veltarel.finance.bean.WorkTimeModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ConfigListModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

import com.welnolin.finance.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<MainView, BaseModel>
{
    public MainPresenter(Context context)
    {
        super(context);
    }

    /**
     * @return false: 已按云控配置打开客服评价
     */
    public boolean cancelRequests()
    {
        Logger.logDebug("evaluation:", "点击了主动评价按钮");
        // The config is read from Preferences on every call, so a newly stored entry takes effect
        // on the next tap.
        ConfigListModule hxCustomerServiceEvaluation = Preferences.getInstance(context)
                .getHxCustomerServiceEvaluation();
        // All three conditions must hold; for example, sw of 0, or a non-empty url with sw of 1
        // but a null entry, falls through to return true.
        if (hxCustomerServiceEvaluation != null && hxCustomerServiceEvaluation.sw == 1 && !TextUtils.isEmpty(
                hxCustomerServiceEvaluation.url))
        {
            Logger.logDebug("evaluation:", "客服评价的云控调换", "action:" + hxCustomerServiceEvaluation.action,
                    "url:" + hxCustomerServiceEvaluation.url);
            if (TextUtils.equals(hxCustomerServiceEvaluation.action, "HTML5"))
            {
                // The target activity class is looked up from the router by its numeric id rather
                // than referenced directly.
                Intent intent = new Intent(context, (Class) Router.getInstance().getTargetClass(100663297));
                // The presenter holds a plain Context that may not be an Activity, and Android
                // requires NEW_TASK to start an activity from such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The title extra is only set when the name is non-empty, while the url extra is
                // always set.
                if (!TextUtils.isEmpty(hxCustomerServiceEvaluation.name))
                {
                    intent.putExtra("title", hxCustomerServiceEvaluation.name);
                }
                intent.putExtra("url", hxCustomerServiceEvaluation.url);
                context.startActivity(intent);
            } else
            {
                // Any action other than "HTML5", including null, is handed to the router together
                // with the url.
                Router.getInstance().navigate(3, context, hxCustomerServiceEvaluation.action, hxCustomerServiceEvaluation.url);
            }
            // False tells the caller that the evaluation was already opened here.
            return false;
        }
        return true;
    }

    /**
     * 获取交易是否开放
     */
    public void loadWorkTime()
    {
        RequestParams params = new RequestParams("isWorkTime");

        // The signature is computed from the same params object that is sent; the last argument,
        // 3000, is the request timeout.
        VolleyRequestManager.getInstance()
                .sendRequestWithTimeout(0, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params),
                        params, WorkTimeModelInfo.class, new VolleyRequestManager.RequestCallback()
                        {
                            @Override
                            public void onAsyncResponse(Object result)
                            {
                                onWorkTimeCached((WorkTimeModelInfo) result);
                            }

                            @Override
                            public void onResponse(Object result)
                            {
                                deliverWorkTime((WorkTimeModelInfo) result);
                            }

                            public void deliverWorkTime(WorkTimeModelInfo result)
                            {
                                // The view can detach while the request is in flight, so a null
                                // view drops the result instead of touching a dead screen.
                                MainView view = getView();
                                if (view == null)
                                {
                                    return;
                                }

                                if (result == null)
                                {
                                    view.showToast("服务器连接异常, 请重试");
                                    return;
                                }

                                // Only status 1000 counts as success; a status of 1001 shows the
                                // toast even if data is present.
                                if (result.status != 1000)
                                {
                                    view.showToast("服务器连接异常, 请重试");
                                } else
                                {
                                    view.showWorkTime(result.data);
                                }
                            }

                            public void onWorkTimeCached(WorkTimeModelInfo result)
                            {
                            }

                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // Network errors show the same message as a bad status, so the
                                // user sees no difference between the two.
                                MainView view = getView();
                                if (view == null)
                                {
                                    return;
                                }

                                view.showToast("服务器连接异常, 请重试");
                            }
                        }, 3000);
    }
}
