/*
 * Shows a modal dialog in which the user types a picture captcha before the app asks a server to
 * send an SMS code, and captchaType (0 to 5) chooses both the image source and the request that is
 * sent. For types 0 to 4 the image URL is a base address plus account, loaded through ImageLoader
 * into CaptchaTarget with caching off. For type 5 the image is a Base64 string decoded here, and a
 * new one can only come from a sendBocSafeCode reply. On OK, onClick checks the input length and
 * calls one send method, whose network callback posts a message to messageHandler. That handler
 * then toasts and closes on success, or clears the input and reloads the image on a wrong captcha.
 * captchaLoaded is shared between CaptchaTarget and onClick so that refresh taps are ignored while
 * a Glide load is running.
 */
package org.veltarel.finance.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import de.greenrobot.event.EventBus;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.DESede;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.TypedItem;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocSetSafeCodeModelInfo;
import org.veltarel.finance.trade.modules.SendPhoneCodeModelInfo;
import org.veltarel.finance.util.RequestSigner;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Wraps a Dialog rather than extending one, and is the single click listener for the image, the
 * refresh row and both buttons, which onClick tells apart by view id.
 */
public class CaptchaDialog implements View.OnClickListener {
    private Context context;
    /**
     * Built in both constructors with outside touches disabled; this class opens it only through
     * show() and closes it only through dismiss().
     */
    private Dialog dialog;
    private EditText captchaInput;
    private Button okButton, cancelButton;
    private ImageView captchaView;
    private CaptchaTarget captchaTarget;
    /**
     * Overwritten with the field's text on every OK click before the length check.
     */
    private String inputCode = "";
    /**
     * Also appended as-is to the captcha image URL in loadCaptcha. Type 1 strips td_ from it
     * before sending, and type 2 uses it only for the image.
     */
    private String account; //手机号、accessToken 或 goldenNum，取决于 captchaType
    /**
     * Read only on the type 5 path; set by the second constructor or replaced by a 1007 reply in
     * sendBocSafeCode.
     */
    private String imageBase64 = "";
    /**
     * Sent as IDCard by type 1 only when non-empty, and always put as idCard by type 5.
     */
    private String idCard;

    /**
     * 0 phoneCode/send
     * 1 sendTDPhoneCode
     * 2 sendBaoPhoneCode
     * 3 SendPhoneCode
     * 4 user/CheckOldPhone:验证旧手机
     * 5 accountStatus/sendNote，Base64 图形验证码
     */
    private int captchaType;

    /**
     * The send methods read the field at request time, so a value set here applies to the next OK
     * press; it does not reload the image.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * initViews starts the captcha load at once, so the image request is already in flight before
     * show() is called. With this constructor imageBase64 stays empty, so a type 5 image can only
     * come from a later sendBocSafeCode reply.
     */
    public CaptchaDialog(Context context, String account, int captchaType) {
        this.context = context;
        this.account = account;
        this.captchaType = captchaType;
        dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        initViews();
    }

    //带 Base64 图形验证码和身份证号
    public CaptchaDialog(Context context, String account, int captchaType, String imageBase, String idCard) {
        // Fields are assigned before initViews because initViews calls loadCaptcha, which for type
        // 5 decodes imageBase64 immediately.
        this.context = context;
        this.account = account;
        this.captchaType = captchaType;
        this.imageBase64 = imageBase;
        this.idCard = idCard;
        dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_captcha, null);
        dialog.setContentView(root);
        captchaInput = (EditText) root.findViewById(R.id.et_captcha);
        // The OK and cancel ids come from a different R class than the rest of the layout, and
        // onClick matches them with that same class.
        okButton = (Button) root.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        cancelButton = (Button) root.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        captchaView = (ImageView) root.findViewById(R.id.imgv_captcha);
        // Assigned here although declared further down. handleMessage and sendBocSafeCode make it
        // visible after a wrong captcha.
        refreshLayout = (LinearLayout) root.findViewById(R.id.llyt_refresh);
        refreshLayout.setOnClickListener(this);
        captchaView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Must exist before loadCaptcha, because the Glide load writes into it and its callbacks
        // toggle captchaLoaded.
        captchaTarget = new CaptchaTarget(captchaView);
        loadCaptcha();
    }

    /**
     * Only ever set to VISIBLE in this class, never hidden again; a tap on it works like a tap on
     * the image.
     */
    private LinearLayout refreshLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_captcha:
            case R.id.llyt_refresh:
                // Refresh taps are dropped while a Glide load is running. Type 5 has no URL, so a
                // refresh instead sends an empty code, which asks the server for a new Base64
                // image.
                if (captchaLoaded) {
                    if (captchaType == 5) {
                        sendBocSafeCode("");
                    } else {
                        loadCaptcha();
                    }
                }
                break;
            case com.veltarel.map.R.id.dl_btn_bottom_ok:
                inputCode = captchaInput.getText().toString();
                // Input shorter than four characters gets an inline error and no request. For
                // example, ab1 stops here, while ab12 and longer go on as typed.
                if (inputCode.length() < 4) {
                    captchaInput.setError("请输入正确验证码");
                    return;
                }
                // Types 0 and 3 share sendPhoneCode, which chooses its endpoint by type. Argument
                // order differs between the methods, so type 1 passes the typed code first and the
                // account second.
                if (captchaType == 0) {
                    sendPhoneCode(account, inputCode);
                } else if (captchaType == 1) {
                    sendTdPhoneCode(inputCode, account);
                } else if (captchaType == 2) {
                    sendBaoPhoneCode(inputCode);
                } else if (captchaType == 3) {
                    sendPhoneCode(account, inputCode);
                } else if (captchaType == 4) {
                    // For type 4 the account field holds an access token, which becomes the
                    // accessToken parameter.
                    checkOldPhone(account, inputCode);
                } else if (captchaType == 5) {
                    sendBocSafeCode(inputCode);
                }
                break;
            case com.veltarel.map.R.id.dl_btn_bottom_cancel:
                // Dismisses without sending anything. Any request already sent still posts its
                // result to messageHandler.
                dismiss();
                break;
        }
    }


    //图片加载中为 false，此时不响应刷新
    private boolean captchaLoaded = true;

    /**
     * Called at construction, on refresh taps, after a wrong-captcha failure in messageHandler,
     * and when a 1007 reply brings a new Base64 image.
     */
    public void loadCaptcha() {
        if(captchaType == 5){
            showBase64Captcha();
        }else {
            // Types 2 and 3 use the same fixed base whose query ends in account=, so the appended
            // account becomes that parameter; the other types take their bases from ServerUrls.
            String captchaImageUrl = "";
            if (captchaType == 0) {
                captchaImageUrl = ServerUrls.captchaImageUrl;
            } else if (captchaType == 1) {
                captchaImageUrl = ServerUrls.tdCaptchaUrl;
            } else if (captchaType == 3) {
                captchaImageUrl = "https://captcha.example/FinanceQuoteServer/client.action/Captcha?account=";
            } else if (captchaType == 4) {
                captchaImageUrl = ServerUrls.captchaImageByTokenUrl;
            } else if (captchaType == 2) {
                captchaImageUrl = "https://captcha.example/FinanceQuoteServer/client.action/Captcha?account=";
            }

            captchaImageUrl += account;
            // Wrapping the address in a GlideUrl lets the image request carry a platform header
            // with the value web; the header map is rebuilt each time Glide asks for it.
            com.bumptech.glide.load.model.GlideUrl url = new com.bumptech.glide.load.model.GlideUrl(captchaImageUrl,
                    new com.bumptech.glide.load.model.Headers() {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("platform", "web");
                            return headers;
                        }
                    });
            // Disk and memory caching are both off, so each call fetches a new image from the same
            // URL instead of showing the previous captcha. The placeholder shows while the image
            // loads, and dontAnimate swaps the result in directly.
            ImageLoader.load(context, url, captchaTarget, ImageLoader.defaultOptions().placeholder(R.drawable.home_bg_new_banner)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate());


        }
    }

    /**
     * Skips Glide, so captchaLoaded is left unchanged. Any exception is printed and swallowed,
     * leaving the dialog open with whatever image it had.
     */
    private void showBase64Captcha(){
        try {
            //处理获取到的Base64编码的图片
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), decodeBase64(imageBase64));
            captchaTarget.setDrawable(bitmapDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns null instead of throwing when the text is not valid Base64 or the bytes are not an
     * image that BitmapFactory can decode.
     */
    private Bitmap decodeBase64(String input) {
        Bitmap bitmap=null;
        try {
            byte[] bytes= Base64.decode(input, Base64.DEFAULT);
            bitmap=BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Lets the parent Glide target display the drawable, while keeping captchaLoaded in step with
     * the request so onClick can ignore refresh taps during a load.
     */
    public class CaptchaTarget extends com.bumptech.glide.request.target.DrawableImageViewTarget {
        public CaptchaTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // Cleared when a fetch begins, so refresh taps during the fetch cannot queue up
            // further loads.
            captchaLoaded = false;
        }

        @Override
        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            captchaLoaded = true;
        }

        @Override
        public void onLoadFailed(Drawable placeholder) {
            super.onLoadFailed(placeholder);
            // Failure also re-enables refresh; otherwise one failed load would leave every later
            // tap ignored for the life of the dialog.
            captchaLoaded = true;
        }
    }
    /**
     * Built without a Looper argument, so it is tied to the thread that creates the dialog. The
     * network callbacks post results here instead of touching views or showing toasts themselves.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success: posts a TypedItem with no fields set, then toasts msg.obj or, when that
                // is null or empty, the default success string, and closes the dialog. For types 0
                // and 4 this TypedItem comes after the one carrying the decrypted code.
                case 0X0ED0:
                    EventBus.getDefault().post(new TypedItem());
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                        AppUtils.showShortToast(context.getApplicationContext(), context.getResources()
                                .getString(R.string.tr_send_phone_code_success));
                    } else {
                        AppUtils.showShortToast(context.getApplicationContext(), msg.obj.toString());
                    }
                    dismiss();
                    break;
                // Failure: an arg1 of 1012 marks a wrong captcha. Any other failure only toasts
                // msg.obj.toString(), so every sender of this message has to supply non-null text.
                case 0X0ED1:
                    if (msg.arg1 == 1012) {
                        // For a wrong captcha this clears and flags the field, shows the refresh
                        // row and fetches a new image by the same type split as onClick, without
                        // checking captchaLoaded.
                        if (captchaInput != null) {
                            captchaInput.setError("验证码错误");
                            captchaInput.setText("");
                            if (refreshLayout.getVisibility() != View.VISIBLE) {
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            if (captchaType == 5) {
                                sendBocSafeCode("");
                            } else {
                                loadCaptcha();
                            }
                        }
                    } else {
                        AppUtils.showShortToast(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 发送手机验证码
     */
    public void sendPhoneCode(String phone, String captcha) {
        // Types 0 and 3 end up here. Type 0 sends phoneCode/send to the user server; any other
        // type sends SendPhoneCode to the quote client server; both send phone and captcha.
        if (context == null) return;
        String url = "";
        RequestParams params;
        if (captchaType == 0) {
            params = new RequestParams("phoneCode/send");
            params.put("phone", phone);
            params.put("captcha", captcha);
            url = ServerUrls.userWebUrl;
        } else {
            params = new RequestParams("SendPhoneCode");
            params.put("phone", phone);
            params.put("captcha", captcha);
            url = ServerUrls.quoteClientUrl;
        }

        messageHandler.sendEmptyMessage(0x0ECF);

        // The params are signed with RequestSigner and sent encrypted. All reply handling is done
        // in onAsyncResponse; onResponse is left empty.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, url,
                RequestSigner.sign(context.getApplicationContext(), params), params, SendPhoneCodeModelInfo.class,
                new VolleyRequestManager.RequestCallback<SendPhoneCodeModelInfo>() {

                    @Override
                    public void onResponse(SendPhoneCodeModelInfo data) {
                    }

                    @Override
                    public void onAsyncResponse(SendPhoneCodeModelInfo result) {
                        if (result != null) {
                            // Status 1000 with a data body counts as success. The returned code is
                            // decrypted with DESede, and the finally block posts either a type 1
                            // TypedItem carrying it, or a type 2 item with a failure message when
                            // decryption threw or returned an empty string.
                            if (1000 == result.status && null != result.data) {
                                String codeStr = "";
                                try {
                                    codeStr = new DESede().decrypt(result.data.code);
                                    Logger.logDebug("req phone", "code received");
                                } catch (IllegalBlockSizeException e) {
                                    e.printStackTrace();
                                } catch (BadPaddingException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (TextUtils.isEmpty(codeStr)) {
                                        //请求失败
                                        TypedItem typedItem = new TypedItem();
                                        typedItem.type = 2;
                                        typedItem.message = "获取验证码失败";
                                        EventBus.getDefault().post(typedItem);
                                    } else {
                                        TypedItem typedItem = new TypedItem();
                                        typedItem.type = 1;
                                        typedItem.code = codeStr;
                                        EventBus.getDefault().post(typedItem);
                                    }
                                }

                                // The dialog reports success and closes even when the decrypted
                                // code was empty; listeners learn about that only through the type
                                // 2 event.
                                messageHandler.obtainMessage(0X0ED0, result.desc).sendToTarget();
                            } else {
                                messageHandler.obtainMessage(0X0ED1, result.desc).sendToTarget();
                            }
                        } else {
                            // A null reply and a transport error both show RequestSigner's default
                            // error message through the failure path.
                            messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();
                    }
                }
        );
    }

    /**
     * Type 1: every td_ in the account is removed before it is sent as goldenNum, so td_12345
     * becomes 12345. IDCard is included only when one has been set.
     */
    public void sendTdPhoneCode(String captcha, String goldenNumber) {
        messageHandler.sendEmptyMessage(0x0ECF);

        RequestParams params = new RequestParams("sendTDPhoneCode");
        if (goldenNumber.contains("td_")) {
            goldenNumber = goldenNumber.replace("td_", "");
        }
        params.put("goldenNum", goldenNumber);
        if (!TextUtils.isEmpty(idCard)) {
            params.put("IDCard", idCard);
        }
        params.put("captcha", captcha);

        // Sent with sendLongRequest to the TD trade URL rather than as an encrypted request; again
        // only onAsyncResponse handles the reply.
        VolleyRequestManager.getInstance().sendLongRequest(1,
                ServerUrls.tradeTdUrl,
                RequestSigner.sign(context.getApplicationContext(), params),
                params,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {


                    @Override
                    public void onResponse(BaseRespModel data) {

                    }

                    @Override
                    public void onAsyncResponse(BaseRespModel response) {
                        if (response != null) {
                            Logger.logDebug("SendPhoneCodeTimerEvent code=" + response.desc);
                            // Status 1000 posts a type 1 TypedItem with no code, followed by the
                            // success string. Status 1016 is forwarded with arg1 1012, so
                            // handleMessage treats it as a wrong captcha and reloads the image;
                            // any other status only toasts desc.
                            if (1000 == response.status) {
                                TypedItem codeTimerEvent = new TypedItem();
                                codeTimerEvent.type = 1;
                                EventBus.getDefault().post(codeTimerEvent);
                                messageHandler.obtainMessage(0X0ED0, context.getResources()
                                        .getString(R.string.tr_send_phone_code_success)).sendToTarget();
                            } else if (response.status == 1016) {
                                messageHandler.obtainMessage(0X0ED1, 1012, 0, response.desc).sendToTarget();//失败
                            } else {
                                messageHandler.obtainMessage(0X0ED1, response.desc).sendToTarget();//失败
                            }
                        } else {
                            messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();//失败
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();//失败
                    }
                });
    }


    /**
     * Type 2: sends the stored user's access token instead of account, which for this type only
     * feeds the image URL. The status handling is the same as in sendTdPhoneCode.
     */
    public void sendBaoPhoneCode(String captcha) {

        RequestParams params = new RequestParams("sendBaoPhoneCode");
        // Reads the token from the user bean held by UserData at send time, so a logged-in user is
        // assumed here.
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("captcha", captcha);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {


            @Override
            public void onResponse(BaseRespModel data) {

            }

            @Override
            public void onAsyncResponse(BaseRespModel response) {
                if (response != null) {
                    if (1000 == response.status) {
                        TypedItem codeTimerEvent = new TypedItem();
                        codeTimerEvent.type = 1;
                        EventBus.getDefault().post(codeTimerEvent);
                        messageHandler.obtainMessage(0X0ED0, context.getResources()
                                .getString(R.string.tr_send_phone_code_success)).sendToTarget();//成功
                        // Logs the server's desc text as a warning on success.
                        Logger.logWarn("JiaoYiBao--code", "交易宝验证码" + response.desc);
                    } else if (response.status == 1016) {
                        messageHandler.obtainMessage(0X0ED1, 1012, 0, response.desc).sendToTarget();//失败
                    } else {
                        messageHandler.obtainMessage(0X0ED1, response.desc).sendToTarget();//失败
                    }
                } else {
                    messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();//失败
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();//失败

            }

        });
    }

    /**
     * 向用户的旧手机号发验证码
     */
    public void checkOldPhone(String accessToken, String captcha) {
        // Type 4: account is sent as the access token. Replies are handled exactly as in
        // sendPhoneCode, including the DESede-decrypted code event and the double TypedItem on
        // success.
        if (context == null) return;
        RequestParams requestParams = new RequestParams("user/CheckOldPhone");
        requestParams.put("accessToken", accessToken);
        requestParams.put("captcha", captcha);
        messageHandler.sendEmptyMessage(0x0ECF);

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl,
                RequestSigner.sign(context.getApplicationContext(), requestParams),
                requestParams,
                SendPhoneCodeModelInfo.class, new VolleyRequestManager.RequestCallback<SendPhoneCodeModelInfo>() {

                    @Override
                    public void onAsyncResponse(SendPhoneCodeModelInfo result) {
                        if (result != null) {
                            if (1000 == result.status && null != result.data) {
                                String codeStr = "";
                                try {
                                    codeStr = new DESede().decrypt(result.data.code);
                                    Logger.logDebug("req phone", "code received");
                                } catch (IllegalBlockSizeException e) {
                                    e.printStackTrace();
                                } catch (BadPaddingException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (TextUtils.isEmpty(codeStr)) {
                                        //请求失败
                                        TypedItem typedItem = new TypedItem();
                                        typedItem.type = 2;
                                        typedItem.message = "获取验证码失败";
                                        EventBus.getDefault().post(typedItem);
                                    } else {
                                        TypedItem typedItem = new TypedItem();
                                        typedItem.type = 1;
                                        typedItem.code = codeStr;
                                        EventBus.getDefault().post(typedItem);
                                    }
                                }

                                messageHandler.obtainMessage(0X0ED0, result.desc).sendToTarget();
                            } else {
                                messageHandler.obtainMessage(0X0ED1, result.desc).sendToTarget();
                            }
                        } else {
                            messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onResponse(SendPhoneCodeModelInfo data) {

                    }

                }
        );

    }

    /**
     * 发送短信验证码（accountStatus/sendNote）
     *
     * @param code 图形验证码，为空时只请求新的图形验证码
     */
    public void sendBocSafeCode(final String code) {
        // Type 5 only, with two roles: an empty code asks the server for a new Base64 image, while
        // a typed code asks it to send the SMS.
        messageHandler.sendEmptyMessage(0x0ECF);
        RequestParams requestParams = new RequestParams("accountStatus/sendNote");
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        requestParams.put("idCard", idCard);
        requestParams.put("code", code);

        // Sent with sendAuthenticatedRequest, and unlike the other senders the reply is handled in
        // onResponse while onAsyncResponse is left empty.
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(
                1,
                ServerUrls.bocGoldUrl,
                RequestSigner.sign(context, requestParams),
                requestParams,
                BocSetSafeCodeModelInfo.class, new VolleyRequestManager.RequestCallback<BocSetSafeCodeModelInfo>() {

                    @Override
                    public void onResponse(BocSetSafeCodeModelInfo data) {
                        if (data != null) {
                            if (data.status == 1000) {
                                // Within status 1000, data.code decides the outcome: 1 means sent,
                                // 0 is a refusal toasted with data.msg, 1007 brings a new image,
                                // and 1008 is routed as a wrong captcha through arg1 1012. Any
                                // other value does nothing and leaves the dialog open.
                                if (TextUtils.equals(data.data.code, "1")) {//短信验证码发送成功
                                    TypedItem codeTimerEvent = new TypedItem();
                                    codeTimerEvent.type = 1;
                                    EventBus.getDefault().post(codeTimerEvent);
                                    messageHandler.obtainMessage(0X0ED0, context.getResources()
                                            .getString(R.string.tr_send_phone_code_success)).sendToTarget();//成功
                                } else if (TextUtils.equals(data.data.code, "0")) {
                                    messageHandler.obtainMessage(0X0ED1, data.data.msg).sendToTarget();//失败
                                } else if (TextUtils.equals(data.data.code, "1007")) {//图片验证码
                                    //获取base64的图片数据验证码
                                    imageBase64 = data.data.img;
                                    loadCaptcha();
                                    if (TextUtils.isEmpty(code)) {
                                        imageBase64 = data.data.img;
                                        loadCaptcha();
                                    } else {
                                        if (captchaInput != null) {
                                            captchaInput.setError("验证码错误");
                                            captchaInput.setText("");
                                            if (refreshLayout.getVisibility() != View.VISIBLE) {
                                                refreshLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else if (TextUtils.equals(data.data.code, "1008")) {//图形验证码有误
                                    messageHandler.obtainMessage(0X0ED1, 1012, 0, data.desc).sendToTarget();
                                }

                            } else {

                                // When code is empty (a refresh), any failure only toasts that the
                                // image refresh failed and leaves the dialog untouched. Failures
                                // after a typed code go through handleMessage's failure path.
                                if (TextUtils.isEmpty(code)) {
                                    AppUtils.showShortToast(context, "图形验证码刷新失败");
                                } else {
                                    messageHandler.obtainMessage(0X0ED1, data.desc).sendToTarget();
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(code)) {
                                AppUtils.showShortToast(context, "图形验证码刷新失败");
                            } else {
                                messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Applies the same split on a transport error: a failed refresh only
                        // toasts, while a failed send shows the default error message.
                        if (TextUtils.isEmpty(code)) {
                            AppUtils.showShortToast(context, "图形验证码刷新失败");
                        } else {
                            messageHandler.obtainMessage(0X0ED1, RequestSigner.defaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onAsyncResponse(BocSetSafeCodeModelInfo bocSetSafeCodeModelInfo) {

                    }

                }
        );
    }


    /**
     * Shows the dialog; the captcha load has already been started by the constructor.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Checks isShowing first, so later calls, such as cancel after a success has already closed
     * the dialog, do nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

}
