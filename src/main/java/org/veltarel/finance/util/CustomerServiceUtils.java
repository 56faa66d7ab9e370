/*
 * Supports the customer-service chat. It classifies attachment names into FileType, signs the IM
 * account in (registering first when no credentials are stored), chooses which secretary agent the
 * user talks to, and builds the chat screen Intent. Credentials and the cached agent live in
 * Preferences, and whether the Router lookup 16777216 returns an empty value decides which stored
 * set is used. buildChatIntent relies on getSecretaryInfo, which reads the device-cached agent
 * that getSecretaryInfoOrDefault writes.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.ContentFactory;

import java.lang.reflect.Method;

import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.Router;
import org.veltarel.finance.bean.IMLoginBean;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;

/**
 *   客服工具类
 *
 */

public class CustomerServiceUtils {

    /**
     * 获取文件类型
     *
     * @param name 文件名称
     * @return 文件类型
     */
    public static FileType getFileType(String name) {
        // Null, empty or dot-less names return UNKNOWN before any substring work.
        if (TextUtils.isEmpty(name) || !name.contains(".")) {
            return FileType.UNKNOWN;
        }
        String type = null;

        try {
            // The extension is everything after the last dot, for example "report.final.xlsx"
            // gives "xlsx". Matching is case sensitive, so "PDF" falls through to UNKNOWN.
            type = name.substring(name.lastIndexOf(".") + 1);
        } catch (Exception ex) {
            return FileType.UNKNOWN;
        }

        // A trailing dot, as in "notes.", leaves an empty extension.
        if (TextUtils.isEmpty(type)) {
            return FileType.UNKNOWN;
        }

        switch (type) {
            case "doc":
            case "docx":
            // Plain text files are grouped with Word documents.
            case "txt":
                return FileType.WORD;
            case "xls":
            case "xlsx":
            case "xlsm":
                return FileType.EXCEL;
            case "pdf":
                return FileType.PDF;
            case "ppt":
            case "pptx":
                return FileType.PPT;
            case "mp3":
            case "wav":
                return FileType.MUSIC;
            case "mp4":
                return FileType.VIDEO;
            case "zip":
            case "tar":
            case "rar":
            case "jar":
                return FileType.ZIP;
        }
        return FileType.UNKNOWN;
    }
    /**
     * 登录秘书
     */
    public static void loginSecretary(Context context,Callback callback){
        Preferences preferences;
        preferences = Preferences.getInstance(context);
        // An empty Router result takes the device path, with credentials keyed by the OAID.
        // Otherwise they are looked up under the key that Router entry 16777217 returns.
        String isLogin = (String)Router.getInstance().get(16777216,context);
        if(TextUtils.isEmpty(isLogin)) {
            final String imTag = OaidProvider.getInstance().getOaid();
            //本机首次登入未注册
            IMLoginBean imLoginBean = preferences.getImMLogin(imTag);
            // No stored account means register, which logs in by itself once the server returns
            // credentials.
            if(imLoginBean == null){
                IMChatHelper.register(context,callback);
            } else {
                //本机已经注册则，登入
                IMChatHelper.loginWithCallback(imLoginBean.nickname,imLoginBean.password,callback);
            }
        } else {
            IMLoginBean imLoginBean = preferences.getImDLogin((String)Router.getInstance().get(16777217, context));
            if(imLoginBean == null){
                IMChatHelper.register(context,callback);
            } else {
                //已经注册则，登入
                IMChatHelper.loginWithCallback(imLoginBean.nickname,imLoginBean.password,callback);
            }
        }
    }

    /**
     * 获取秘书信息
     */
    public static KfBean getSecretaryInfoOrDefault(Context context,KfBean secretary) {
        if(secretary == null){
            // 未传入时使用已存的秘书信息; 没有时返回 null, 由调用者使用默认客服 (an empty agent
            // cached here would take every later chat to nobody)
            return Preferences.getInstance(context).getImKefuImei();
        }
        Preferences preferences = Preferences.getInstance(context);
        String isLogin = (String) Router.getInstance().get(16777216, context);
        UserData userData = UserData.getInstance(context);

        // When the Router result is empty or the user has no secretary, the first secretary passed
        // in is cached. Every later call in that state returns the cached one instead of the
        // argument. A signed-in user with a secretary gets the argument back, and nothing is
        // cached.
        if(TextUtils.isEmpty(isLogin) || userData.getUserBean().has_secretary == 0){
            if(preferences.getImKefuImei() == null){
                preferences.setImKefuImei(secretary);
                return secretary;
            }else {
                return preferences.getImKefuImei();
            }
        }else {
            return secretary;
        }
    }
    /**
     * 获取秘书信息
     */
    public static KfBean getSecretaryInfo(Context context) {

        UserData userData = UserData.getInstance(context);
        Preferences preferences = Preferences.getInstance(context);

        KfBean kfBean = null;
        // With no access token or no secretary, the device-cached agent is used; otherwise the
        // secretary from the user profile. A null result is replaced by an empty KfBean, so this
        // method never returns null.
        if(TextUtils.isEmpty(userData.getUserBean().accessToken) || userData.getUserBean().has_secretary == 0) {
            kfBean = preferences.getImKefuImei();//本机
        } else {
            kfBean = userData.getUserBean().secretary_info;
        }
        if(null == kfBean) {
            kfBean = new KfBean();
        }
        return kfBean;
    }

    /**
     * 修改消息
     * @param message 要更新的消息
     */
    public static void updateMessageBody(Message message) {
        try {
            // The method is found by name at run time and made accessible, so a missing or changed
            // signature lands in the catch. That catch only prints and logs, leaving the message
            // as it was.
            Method method = ChatManager.class.getDeclaredMethod("updateMessageBody", Message.class);
            method.setAccessible(true);
            method.invoke(ChatManager.getInstance(), message);
        } catch (Exception e) {
            e.printStackTrace();

            Logger.logWarning("evaluation", e.getMessage());
        }
    }

    /**
     * 构建聊天界面跳转意图
     */
    public static Intent buildChatIntent(Context context) {
        // 设置IM技术支持
        KfBean secretaryInfo = getSecretaryInfo(context);// 秘书信息
        // getSecretaryInfo never returns null, so in practice this handles an agent whose im is
        // empty, which then falls back to the fixed support address.
        if(secretaryInfo == null || TextUtils.isEmpty(secretaryInfo.im)){
            secretaryInfo = new KfBean();
            secretaryInfo.im = "agent@mail.example";// IM技术支持邮箱
        }

        String nickName = UserData.getInstance(context).getNick();// 用户昵称
        // Guests get "游客" plus the first seven OAID characters. If the OAID is null or shorter
        // than seven characters, substring throws and the plain "游客" is kept.
        if(TextUtils.isEmpty(nickName)){
            nickName = "游客";
            try {
                nickName = "游客"+"_"+ OaidProvider.getInstance().getOaid().substring(0, 7);
            } catch (Exception e) {
            }
        }

        // The same nickname fills both the name and the nickName of the visitor, and the agent
        // identity uses the chosen im address.
        Intent intent  = new ChatIntentBuilder(context)
                .setAgentInfo(ContentFactory.createAgentIdentityInfo(secretaryInfo.im))// 客服身份信息
                .setVisitorInfo(ContentFactory.createVisitorInfo(null).name(nickName).nickName(nickName))// 访客基本信息
                .setKefuBean(secretaryInfo)// 秘书信息
                .createIntent();

        return intent;
    }
}
