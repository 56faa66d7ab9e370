/*
 * Shows the signed-in user's profile (avatar, nickname, phone, email and links to third-party
 * accounts) and lets the user refresh it, bind or unbind those accounts, crop and upload a new
 * avatar, and log out. Network callbacks and helpers do not touch views directly. They post
 * numbered Messages to `handler`, which updates UserData, refreshes the views and shows or hides
 * dialogs on the thread that created it. Bind and unbind results arrive as `ModeTitleContent` and
 * `TitleContentHolder` events, which set the four platform status fields; `refreshBindStatus`
 * turns those fields into row text. Logging out or receiving a `CancelAccountEvent` runs
 * `clearAllData`, which wipes every trade module, push, cookie, chat and red-point store before
 * the screen finishes. `initHandler` runs at the end of `onCreate`, so every request path assumes
 * `handler` is already set.
 */
package org.veltarel.finance.active.me

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.feng.skin.manager.loader.SkinManager
import com.alibaba.sdk.android.man.MANServiceProvider
import com.android.volley.VolleyError
import com.android.volley.a.RequestParams
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.welnolin.finance.mvp.BaseRespModel
import com.hyphenate.helpdesk.callback.Callback
import com.veltarel.account.AccountManager
import com.veltarel.circle.CircleDataManager
import com.veltarel.circle.base.data.EmptyCircleItem
import com.veltarel.me.PersonalCenterActivity
import com.umeng.qq.tencent.Tencent
import com.umeng.socialize.bean.SHARE_MEDIA
import de.greenrobot.event.EventBus
import java.io.File
import java.util.Hashtable
import org.ellalix.auth.ThirdAuth
import org.ellalix.img.ImageLoader
import org.ellalix.log.Logger
import org.ellalix.router.Router
import org.ellalix.router.event.CancelAccountEvent
import org.ellalix.utils.AppUtils
import org.ellalix.utils.SystemUtils
import org.ellalix.widget.DialogHelper
import org.ellalix.widget.LoadingView
import org.veltarel.finance.R
import org.veltarel.finance.bean.UserBean
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData
import org.veltarel.finance.common.AbstractActivity
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.common.GloableData
import org.veltarel.finance.common.Preferences
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.common.data.TradeDataCache
import org.veltarel.finance.common.data.UserData
import org.veltarel.finance.futures.events.LogoutEvent
import org.veltarel.finance.event.ModeTitleContent
import org.veltarel.finance.event.TitleContentHolder
import org.veltarel.finance.futures.common.XJYFuturesTradeData
import org.veltarel.finance.futures.common.XjySessionHelper
import org.veltarel.finance.futures.common.ZDFuturesTradeData
import org.veltarel.finance.guangxi.common.GXTradeData
import org.veltarel.finance.icbc.common.ICBCTradeData
import org.veltarel.finance.network.VolleyRequestManager
import org.veltarel.finance.push.PushTagManager
import org.veltarel.finance.simulation.common.SLTradeData
import org.veltarel.finance.spdb.common.PFTradeData
import org.veltarel.finance.tools.ImageUploadTask
import org.veltarel.finance.trade.common.TradeData
import org.veltarel.finance.trade.event.FlagHolder
import org.veltarel.finance.trade.event.TradeListener
import org.veltarel.finance.trade.fragments.ChangeKoudaiPassWordFragment
import org.veltarel.finance.trade.fragments.ChangeKoudaiPhoneCodeFragment
import org.veltarel.finance.trade.modules.UserModelInfo
import org.veltarel.finance.trade.presenter.AuthBindingPresenter
import org.veltarel.finance.util.EmptyActivityLauncher
import org.veltarel.finance.util.ImageUtils2
import org.veltarel.finance.util.RequestSigner
import org.veltarel.finance.util.AppUtils as UserInfoUtils
import org.veltarel.finance.view.PublicForm
import org.veltarel.finance.view.WebViewActivity
import org.veltarel.finance.view.dialog.ChangeEmailDialog
import org.veltarel.finance.widget.QrCodeDialog
import org.veltarel.redpoint.RedPointCenter

/**
 * The activity is its own click listener: `bindListeners` registers `this` on every row, and all
 * taps are routed through the `onClick` override below.
 */
class ModifyInfoActivity : AbstractActivity() {

    companion object {
        /**
         * Built once, when the companion is first used, from the cache directory at that moment.
         * `onActivityResult` builds the same "/camera.jpg" path again for request 1000, so the two
         * strings must stay in step.
         */
        private val cameraPath: String = GloableData.imageCacheDir + "/camera.jpg"
        fun getCameraPath(): String {
            return cameraPath
        }
    }

    private lateinit var tvNickName: TextView
    private lateinit var tvPhone: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvQq: TextView
    private lateinit var tvWeixin: TextView
    private lateinit var tvSina: TextView
    private lateinit var tvXiaomi: TextView
    private lateinit var tvPassword: TextView
    /**
     * Receives every result code this screen handles (3212/3213, 3412/3413, 3781–3783, 4001–4003,
     * 32012/32013). It is internal because it is also handed to `ChangeEmailDialog` and
     * `ImageUploadTask`.
     */
    internal lateinit var handler: Handler
    /**
     * Avatar upload progress dialog. It is created on the first 4001 message and reused
     * afterwards; it is never set back to null.
     */
    private var uploadDialog: AlertDialog? = null
    /**
     * Loading dialog for logout. `logout()` replaces it each time, and the 32012/32013 cases and
     * `CancelAccountEvent` dismiss it.
     */
    private var logoutDialog: AlertDialog? = null
    /**
     * Confirmation dialog for logout. It is rebuilt on every tap of the logout row.
     */
    private var exitDialog: AlertDialog? = null
    private lateinit var preferences: Preferences
    internal lateinit var mGlideCircleTransform: CircleCrop
    internal lateinit var userData: UserData
    /**
     * 是否绑定了微信(1:已绑定，0:未绑定)
     */
    private var weixinStatus: Int = 0
    /**
     * 是否绑定了QQ(1:已绑定，0:未绑定)
     */
    private var qqStatus: Int = 0
    /**
     * 是否绑定了微博(1:已绑定，0:未绑定)
     */
    private var sinaStatus: Int = 0
    /**
     * Follows the same 1/0 scheme as the three fields above. It is read only by comparison with
     * `statusBound`.
     */
    private var xiaomiStatus: Int = 0
    /**
     * Value written when a platform is unbound (0). Any value other than `statusBound` displays as
     * unbound.
     */
    private var unbindValue = 0
    /**
     * The only value treated as bound. Every status check compares against this value, so a status
     * of 2 would still show as unbound.
     */
    private val statusBound = 1
    /**
     * Loading dialog shown while a bind is in progress (event mode 3). It is created once and
     * reused; `dismissLoadingDialog` hides it without clearing it.
     */
    private var bindDialog: AlertDialog? = null
    /**
     * Used by the 3781/3782/3783 nickname messages.
     */
    private var waitDialog: AlertDialog? = null
    /**
     * Blocks repeated Xiaomi taps while a Xiaomi login is running. `btnXiaoMiBind` clears it, its
     * `onFailed` restores it, and every `onResume` restores it.
     */
    private var xiaomiCanLogin = true
    /**
     * Loading dialog for the Xiaomi login. `dismissXiaomiDialog` sets it back to null, so the next
     * login builds a fresh one.
     */
    private var xiaomiDialog : AlertDialog? = null
    /**
     * The most recent unbind confirmation. Both `showUnbindDialog` overloads overwrite it, and its
     * click handler dismisses it.
     */
    internal var unBingDialog : AlertDialog? = null
    /**
     * Returns the lazily built `ThirdAuth`. The first call creates it, including the call from
     * `onDestroy` when no login was ever started.
     */
    private fun getAuthHelper(): ThirdAuth {
        return authHelperLazy
    }

    private val authHelperLazy: ThirdAuth by lazy {
        ThirdAuth(this)
    }

    /**
     * Order matters here. `preferences`, `userData` and `mGlideCircleTransform` must be set before
     * `initViews`, because `initViews` calls `refreshUserInfo`, which reads `userData` and applies
     * the circle transform. `handler` is created last; no request is sent before `onResume`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_info)
        preferences = Preferences.getInstance(this)
        userData = UserData.getInstance(applicationContext)
        mGlideCircleTransform = CircleCrop()
        initViews()
        initTitleBar()
        bindListeners()
        initHandler()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the phone number after returning from the change-phone screen. The number is
        // shown only when the user bean marks it as validated; otherwise the red "unbinding" hint
        // shows.
        tvPhone.text = if (userData.userBean.phoneValide) userData.phone else ""

        // Re-enables the Xiaomi row. A successful Xiaomi login leaves it disabled until the screen
        // resumes.
        xiaomiCanLogin = true
        val data = UserData.getInstance(applicationContext)
        // The profile is fetched from the server only when an access token exists. With an empty
        // token the cached data from `onCreate` stays on screen.
        if (data.userBean.accessToken != "") {
            val accessToken = UserData.getInstance(applicationContext).userBean.accessToken
            loadUserInfo(accessToken)
        }
    }

    /**
     * Hides the bind loading dialog but keeps the instance, so event mode 3 can show it again.
     */
    private fun dismissLoadingDialog() {
        if (bindDialog != null) {
            if (bindDialog!!.isShowing) {
                bindDialog!!.dismiss()
            }
        }
    }


    /**
     * Handles bind progress and results. Mode 1 means success: the named platform is set to bound
     * and its row is redrawn. Mode 2 is a failure that toasts `content`. Mode 3 means binding is
     * in progress and shows `bindDialog`. Example: mode 1 with platform "qq" sets `qqStatus` to 1,
     * so the QQ row reads "已绑定". An unknown platform still redraws but changes nothing.
     */
    fun onEvent(event: ModeTitleContent?) {
        // Runs before the null check, so any such event, even a null one, closes the Xiaomi login
        // dialog.
        dismissXiaomiDialog()
        if (event == null) {
            return
        }
        when (event.mode) {
            1 //绑定成功
            -> {
                if ("weixin" == event.platform) {
                    weixinStatus = statusBound
                } else if ("qq" == event.platform) {
                    qqStatus = statusBound
                } else if ("sina" == event.platform) {
                    sinaStatus = statusBound
                } else if ("xiaomi" == event.platform) {
                    xiaomiStatus = statusBound
                }
                refreshBindStatus()
                //取消绑定加载框
                dismissLoadingDialog()
            }
            2//请求失败
            -> {
                AppUtils.showShortToast(this, event.content)
                //取消绑定加载框
                dismissLoadingDialog()
            }
            3 //正在绑定
            -> {
                // Creates the dialog on first use only. Later mode-3 events re-show the same
                // instance.
                if (bindDialog == null) {
                    bindDialog = DialogHelper.create2(this).showLoadingDialog()
                }
                if (bindDialog != null && !bindDialog!!.isShowing) {
                    bindDialog?.show()
                }
            }
        }
    }


    /**
     * Handles unbind results. Mode 1 resets the named platform to `unbindValue` and redraws the
     * rows. Mode 2 hides the loading dialog and toasts the error text. Other modes are ignored.
     */
    fun onEvent(event: TitleContentHolder?) {
        if (event == null) {
            return
        }
        when (event.mode) {
            1 //解绑成功
            -> {
                if ("weixin" == event.platform) {
                    weixinStatus = unbindValue
                } else if ("qq" == event.platform) {
                    qqStatus = unbindValue
                } else if ("sina" == event.platform) {
                    sinaStatus = unbindValue
                } else if ("xiaomi" == event.platform) {
                    xiaomiStatus = unbindValue
                }
                refreshBindStatus()
                //取消绑定加载框
                dismissLoadingDialog()
            }
            2//解绑失败
            -> {
                //取消绑定加载框
                dismissLoadingDialog()
                AppUtils.showShortToast(this, event.content)
            }
        }
    }

    /**
     * Any `TradeListener` event closes this screen, whatever it carries.
     */
    fun onEvent(event: TradeListener) {
        finish()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        (findViewById<View>(R.id.iv_right) as ImageView).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh))
    }

    /**
     * The no-argument `Handler()` binds to the Looper of the thread running `onCreate`, which is
     * the main thread. Volley callbacks and helper tasks can therefore post here and have the
     * views updated safely on that thread.
     */
    private fun initHandler() {
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    3212//获取用户信息成功
                    -> {
                        // Responses can arrive after the user has left the screen. Without this
                        // check, dialogs and views would be touched on a finishing activity.
                        if (isFinishing) {
                            return
                        }
                        hideTitleLoading()
                        val userBean = msg.obj as UserBean
                        // 更新user信息-- 缓存user
                        val pwd = userData.pass
                        userData.setUserWithPass(userBean, pwd)
                        // Mirrors the user into the account store as well as UserData, so both
                        // hold the same profile.
                        UserInfoUtils.saveUserToAccount(userBean)
                        // 更新ui
                        refreshUserInfo()
                        // 通知其他的修改信息ui更新
                        val intent = Intent("org.veltarel.finance.changeinfo")
                        // Tells other screens listening for this action that the profile changed.
                        sendBroadcast(intent)
                    }
                    3213//获取用户信息失败
                    -> hideTitleLoading()
                    3412//更新用户信息成功
                    -> {
                        if (isFinishing) {
                            return
                        }
                        AppUtils.showShortToast(applicationContext, "修改成功")

                        // Replaces the stored pass with `GloableData.appTokenPrefix` before
                        // applying the returned user and token.
                        userData.pass = GloableData.appTokenPrefix

                        val userBean = msg.obj as UserBean
                        val token = userBean.accessToken
                        val user = userBean.user
                        // `msg.obj` must be a `UserBean` here; its `user` and `accessToken`
                        // replace the cached ones.
                        UserData.getInstance(applicationContext).setUser(user)
                        UserData.getInstance(applicationContext).setAccessToken(token)
                        Logger.logDebug("dbg---> token:\t***")
                        Logger.logDebug("dbg---> user:\t" + UserData.getInstance(applicationContext).user)
                    }
                    3413//更新用户信息失败
                    -> {
                        if (isFinishing) {
                            return
                        }
                        AppUtils.showShortToast(applicationContext, "修改失败")
                    }
                    3781//更新用户昵称开始
                    -> showWaitDialog()
                    3782//更新用户昵称成功
                    -> {
                        if (isFinishing) {
                            return
                        }
                        // After a successful nickname change, the whole profile is fetched again.
                        // The reply comes back as 3212 or 3213, as in `loadUserInfo`.
                        dismissWaitDialog()
                        AppUtils.showShortToast(this@ModifyInfoActivity, "修改成功")
                        // 获取用户信息
                        val paramsa = RequestParams("user/GetUserInfo")
                        paramsa.put("uuid", UserData.getInstance(applicationContext).userBean.imei)
                        paramsa.put("accessToken", UserData.getInstance(applicationContext).userBean.accessToken)
                        // Duplicates `loadUserInfo`, except that the uuid is put before the access
                        // token; the outcome is the same.
                        VolleyRequestManager.getInstance().sendEncryptedRequest(
                                1, ServerUrls.userWebUrl,
                                RequestSigner.getRequestParams(applicationContext, paramsa), paramsa,
                                UserModelInfo::class.java,
                                object : VolleyRequestManager.RequestCallback<UserModelInfo> {

                                    fun onAsyncUserInfo(response: UserModelInfo) {

                                    }

                                    fun onUserInfo(response: UserModelInfo?) {
                                        if (response == null) {
                                            handler.obtainMessage(3213, RequestSigner.getDefaultMessage()).sendToTarget()
                                            return
                                        }
                                        // Success requires both status 1000 and non-null data.
                                        // Anything else posts 3213 with the server's `desc`, which
                                        // the 3213 case does not show.
                                        if (response.status == 1000 && response.data != null) {
                                            UserInfoUtils.initUserData(response, applicationContext)
                                            handler.obtainMessage(3212, response.data).sendToTarget()
                                        } else {
                                            handler.obtainMessage(3213, response.desc).sendToTarget()
                                        }
                                    }

                                    override fun onAsyncResponse(response: UserModelInfo) {
                                        onAsyncUserInfo(response as UserModelInfo)
                                    }

                                    override fun onResponse(response: UserModelInfo?) {
                                        onUserInfo(response as UserModelInfo?)
                                    }

                                    // Network errors take the same path as a failed reply: the
                                    // refresh spinner is hidden and nothing else happens.
                                    override fun onErrorResponse(error: VolleyError) {
                                        handler.obtainMessage(3213, RequestSigner.getDefaultMessage()).sendToTarget()
                                    }
                                })
                    }
                    3783//更新用户昵称失败
                    -> {
                        if (isFinishing) {
                            return
                        }
                        dismissWaitDialog()
                        // The 3783 message must carry a non-null String in `obj`, because this
                        // cast is non-nullable. An empty string suppresses the toast.
                        val message = msg.obj as String
                        if (!TextUtils.isEmpty(message)) {
                            AppUtils.showShortToast(this@ModifyInfoActivity, message)
                        }
                    }
                    4001//开始上传头像
                    -> {
                        if (isFinishing) {
                            return
                        }
                        if (uploadDialog == null) {
                            // Built once with touch-outside cancel turned off, so the user cannot
                            // dismiss it while the upload runs.
                            uploadDialog = DialogHelper.create2(this@ModifyInfoActivity).showLoadingDialogWithTips("正在上传...")
                            uploadDialog?.setCanceledOnTouchOutside(false)
                        }
                        if (uploadDialog != null && !uploadDialog!!.isShowing) {
                            uploadDialog!!.show()
                        }
                    }
                    4002//上传头像成功
                    -> {
                        if (isFinishing) {
                            return
                        }
                        if (uploadDialog != null && uploadDialog!!.isShowing) {
                            uploadDialog!!.dismiss()
                        }

                        // `obj` is the new avatar address. It is stored in UserData, broadcast so
                        // other modules reload it, then drawn as a circle with the default avatar
                        // as placeholder.
                        val imgUri = msg.obj as String
                        userData.avatar = imgUri
                        //通知各模块更换头像
                        val myIntent = Intent("org.veltarel.finance.loginlogout")
                        sendBroadcast(myIntent)

                        ImageLoader.load(applicationContext, msg.obj as String, findViewById<View>(R.id.iv_home_avatar) as ImageView, ImageLoader.defaultOptions().transform(mGlideCircleTransform).placeholder(R.drawable.public_deal_img_default_avatar))
                    }
                    4003//上传头像失败
                    -> {
                        if (isFinishing) {
                            return
                        }
                        if (uploadDialog != null && uploadDialog!!.isShowing) {
                            uploadDialog!!.dismiss()
                        }
                        AppUtils.showShortToast(applicationContext, "上传失败！")
                    }
                    32012//注销成功
                    -> {
                        (findViewById<View>(R.id.tv_logout) as TextView).visibility = View.GONE

                        dismissLogoutDialog()
                        finish()
                    }
                    32013//注销失败
                    -> {
                        dismissLogoutDialog()
                        finish()
                    }
                }
            }
        }
    }

    /**
     * On the first call this only creates the dialog through `DialogHelper`. The explicit `show()`
     * runs only for a reused dialog that is currently hidden.
     */
    private fun showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = DialogHelper.create2(this).showLoadingDialog()
            waitDialog!!.setCanceledOnTouchOutside(false)
        } else if (!waitDialog!!.isShowing) {
            waitDialog!!.show()
        }
    }

    /**
     * Hides the dialog but keeps the instance for the next nickname update.
     */
    private fun dismissWaitDialog() {
        if (waitDialog != null) {
            if (waitDialog!!.isShowing) {
                waitDialog!!.dismiss()
            }
        }
    }

    /**
     * Wipes every piece of per-user state: each trade module, the trade cache, push alias and
     * tags, cookies, circle timers, BOC data, UserData and the account store. It then posts reset
     * events, runs the chat-cleanup router commands and clears the named red-point nodes. Both
     * `logout()` and `CancelAccountEvent` call it.
     */
    private fun clearAllData() {
        PFTradeData.getInstance(applicationContext).resetTradeData()
        SLTradeData.getInstance(applicationContext).clearOpenAccount()
        ICBCTradeData.getInstance(applicationContext).logout()
        GXTradeData.getInstance(applicationContext).refreshTradeData()
        ZDFuturesTradeData.getInstance(applicationContext).logout()
        XjySessionHelper.openFuturesPage(applicationContext)
        XJYFuturesTradeData.getInstance(applicationContext).logout()

        TradeDataCache.getInstance(applicationContext).clear()

        //推送
        PushTagManager.removeAlias(applicationContext, userData.userBean.uid)
        PushTagManager.clearTags(applicationContext)

        //清除cookies
        AppUtils.clearCookies(applicationContext)
        preferences.clearCircleOutTimes()
        CircleDataManager.getInstance().clearFragmentLeaveTimes()
        TradeData.getInstance(applicationContext).clearAllTradeData()
        CommonBocData.getInstance(applicationContext).clearUserData()
        userData.clearUserData()
        AccountManager.getInstance().clearAccount()
        // Posts an empty circle item and a false `FlagHolder`, so subscribers drop the signed-in
        // state.
        EventBus.getDefault().post(EmptyCircleItem())

        EventBus.getDefault().post(FlagHolder(false))

        //清除聊天相关数据
        Router.getInstance().execute(67108868, object : Callback{
            override fun onSuccess() {
                Router.getInstance().execute(67108871, applicationContext, null)
            }

            override fun onError(code: Int, msg: String?) {
                Router.getInstance().execute(67108871, applicationContext, null)
            }

            override fun onProgress(code: Int, msg: String?) {
            }

        }
        )

        //小红点清除

        RedPointCenter.getInstance().clearNode("letter_unread_num")
        RedPointCenter.getInstance().clearNode("newFans")

        RedPointCenter.getInstance().clearNode("unActivate")

        RedPointCenter.getInstance().clearNode("secretary_message")
        RedPointCenter.getInstance().clearNode("online_consult")
        RedPointCenter.getInstance().clearNode("gain_bao")
        Router.getInstance().execute(654311425, 0)

    }

    /**
     * Dismisses the dialog only if it is currently showing. The reference is kept, and `logout()`
     * overwrites it.
     */
    private fun dismissLogoutDialog() {
        if (logoutDialog != null && logoutDialog!!.isShowing) {
            logoutDialog!!.dismiss()
        }
    }

    /**
     * EventBus calls `onEventMainThread` subscribers on the main thread, so the views can be
     * touched here directly. Cleanup runs first, then the logout row is hidden and the screen
     * finishes.
     */
    fun onEventMainThread(cancelEvent: CancelAccountEvent) {
        clearAllData()

        Logger.logVerbose("TestAAA", "===ModiFy==onEventMainThread==CancelAccountEvent==")
        (findViewById(R.id.tv_logout) as? TextView)?.visibility = View.GONE
        dismissLogoutDialog()
        finish()
    }

    /**
     * Reverses the refresh click: the refresh icon returns and the title spinner is hidden. It is
     * called on both the success and failure replies of the profile fetch.
     */
    private fun hideTitleLoading() {
        (findViewById<View>(R.id.iv_right) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.pbar_title_loading) as LoadingView).visibility = View.GONE
    }


    private fun dismissExitDialog() {
        if (exitDialog != null && exitDialog!!.isShowing) {
            exitDialog!!.dismiss()
        }
    }

    /**
     * Each row is a `PublicForm` whose value label shares the id `public_fm_tv_right`. That is why
     * each lookup is made inside its own row. Rows that can be unbound get a red "unbinding" hint,
     * which shows whenever their text is empty.
     */
    private fun initViews() {
        tvNickName = (findViewById<View>(R.id.fm_nickname) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView
        tvPhone = (findViewById<View>(R.id.fm_phone) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView
        tvPhone.setHint(resources.getString(R.string.tr_modifyinfo_unbinding))
        tvPhone.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_red_color))
        tvEmail = (findViewById<View>(R.id.fm_email) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView
        tvQq = (findViewById<View>(R.id.fm_qq) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView
        tvQq.setHint(resources.getString(R.string.tr_modifyinfo_unbinding))
        tvQq.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_red_color))
        tvSina = (findViewById<View>(R.id.fm_wb) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView
        tvSina.setHint(resources.getString(R.string.tr_modifyinfo_unbinding))
        tvSina.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_red_color))
        tvXiaomi = (findViewById<View>(R.id.fm_xiaomi) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView
        tvXiaomi.setHint(resources.getString(R.string.tr_modifyinfo_unbinding))
        tvXiaomi.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_red_color))
        tvWeixin = (findViewById<View>(R.id.fm_wx) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView
        tvWeixin.setHint(resources.getString(R.string.tr_modifyinfo_unbinding))
        tvWeixin.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_red_color))
        tvPassword = (findViewById<View>(R.id.fm_password) as PublicForm).findViewById<View>(R.id.public_fm_tv_right) as TextView

        // Fills every label from the cached UserData right away. `onResume` may then replace the
        // values with server data.
        refreshUserInfo()
    }

    /**
     * Draws the avatar, nickname and email from cache. It then derives the four platform statuses
     * from the user bean's `bind` map and redraws the binding rows.
     */
    private fun refreshUserInfo() {
        // 头像
        val avatar = userData.avatar
        val iv_head = findViewById<View>(R.id.iv_home_avatar) as ImageView
        ImageLoader.load(applicationContext, avatar, iv_head, ImageLoader.defaultOptions().transform(mGlideCircleTransform).placeholder(R.drawable.public_deal_img_default_avatar))
        // 昵称
        tvNickName.text = userData.nick
        //邮箱
        if (!TextUtils.isEmpty(userData.email)) {
            tvEmail.text = userData.email
        }

        // A missing key leaves that platform's status as it was. "0" means unbound, and any other
        // value counts as bound. Example: {"qq":"0","weixin":"2"} gives qq 0 and weixin 1, and
        // leaves sina and xiaomi unchanged.
        val bind = userData.userBean.bind
        if (bind != null) {
            if (bind.get("weixin") != null) {
                weixinStatus = if (TextUtils.equals("0", bind.get("weixin"))) unbindValue else statusBound
            }
            if (bind.get("qq") != null) {
                qqStatus = if (TextUtils.equals("0", bind.get("qq"))) unbindValue else statusBound
            }
            if (bind.get("sina") != null) {
                sinaStatus = if (TextUtils.equals("0", bind.get("sina"))) unbindValue else statusBound
            }
            if (bind.get("xiaomi") != null) {
                xiaomiStatus = if (TextUtils.equals("0", bind.get("xiaomi"))) unbindValue else statusBound
            }
        }

        //绑定状态
        refreshBindStatus()
    }

    /**
     * An empty string lets the red hint from `initViews` show, which is how unbound platforms and
     * an unvalidated phone appear.
     */
    private fun refreshBindStatus() {
        //电话
        tvPhone.setText(if (userData.userBean.phoneValide) userData.phone else "")
        //QQ
        tvQq.text = if ((qqStatus == statusBound)) "已绑定" else ""
        //微信
        tvWeixin.text = if ((weixinStatus == statusBound)) "已绑定" else ""
        //微博
        tvSina.text = if ((sinaStatus == statusBound)) "已绑定" else ""
        //小米
        tvXiaomi.text = if ((xiaomiStatus == statusBound)) "已绑定" else ""
    }

    /**
     * Registers this activity on the title buttons and on every profile row. The rows for avatar
     * and nickname are registered too, even though their `onClick` branches are empty.
     */
    private fun bindListeners() {
        (findViewById<View>(R.id.iv_right) as ImageView).setOnClickListener(this)
        findViewById<View>(R.id.public_tb_tv_icon1_left)!!.setOnClickListener(this)
        (findViewById<View>(R.id.fm_change_avatar) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.rl_home_page) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.fm_nickname) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_phone) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_email) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_qq) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_password) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.tv_logout) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.fm_qr_code) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_privilege) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_wx) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_wb) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_xiaomi) as PublicForm).setOnClickListener(this)
        (findViewById<View>(R.id.fm_cancellation) as PublicForm).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val viewID = view.id
        when (viewID) {
            // Refresh: the icon is swapped for the title spinner, then the profile is fetched.
            // `hideTitleLoading` restores the icon when the 3212 or 3213 reply arrives.
            com.veltarel.me.R.id.iv_right//刷新
            -> {
                //先隐藏刷新按钮，显示加载动画
                (findViewById<View>(R.id.iv_right) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.pbar_title_loading) as LoadingView).visibility = View.VISIBLE
                val token = UserData.getInstance(applicationContext).userBean.accessToken
                loadUserInfo(token)
            }
            R.id.public_tb_tv_icon1_left//返回
            -> finish()
            R.id.fm_change_avatar//设置头像
            -> {
            }
            R.id.rl_home_page//个人主页
            -> {
                val intent = Intent(this, PersonalCenterActivity::class.java)
                intent.putExtra("userId", userData.userBean.uid)
                startActivity(intent)
            }
            R.id.fm_nickname//昵称
            -> {
            }
            R.id.fm_phone//手机
            -> startChangePhone()
            R.id.fm_password//修改密码
            -> startChangePassword()
            R.id.tv_logout//退出登录
            -> {
                // The positive button first posts `LogoutEvent` to other subscribers, then starts
                // `logout()`. The negative button has no listener and only closes the dialog.
                exitDialog = DialogHelper.create2(this).showConfirmDialog("退出登录将享受不到各种服务，确认退出吗？", "退出", "暂不", object : DialogHelper.DialogClickListener {
                    override fun onClick(view: View, dialog: AlertDialog) {
                        dismissExitDialog()
                        //通过eventbus通知退出登录
                        EventBus.getDefault().post(LogoutEvent())
                        logout()
                    }
                }, null)
            }
            R.id.fm_qr_code//我的二维码
            -> {
                val dialog = QrCodeDialog(this)
                dialog.show()
            }
            R.id.fm_privilege//我的特权
            -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("title", "我的特权")
                intent.putExtra("url", ServerUrls.vipLevelUrl)
                startActivity(intent)
            }
            R.id.fm_cancellation// 注销账号
            -> {

                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("title", "注销账户")
                intent.putExtra("url", "https://account.example/#/")
                startActivity(intent)
            }
            R.id.fm_wx//微信
            -> {
                //取消绑定
                if (weixinStatus == statusBound) {
                    // A bound platform may be unbound only if another platform stays bound or the
                    // phone is validated, so the account keeps another bound platform or a
                    // validated phone. Example: WeChat is the only binding and the phone is
                    // unvalidated, so a toast appears and no dialog opens.
                    if (qqStatus != statusBound && sinaStatus != statusBound && xiaomiStatus != statusBound && !userData.userBean.phoneValide) {
                        AppUtils.showShortToast(this, resources.getString(R.string.tr_modifyinfo_binding_msg))
                    } else {
                        showUnbindDialog(SHARE_MEDIA.WEIXIN,"微信")
                    }

                    // Returns so that a bound row never falls through to a new login.
                    return
                }
                // An unbound row starts the platform login. `TradeAuthCallback` forwards the
                // returned credentials to the binding presenter.
                getAuthHelper().login(SHARE_MEDIA.WEIXIN, TradeAuthCallback())
            }
            R.id.fm_wb//微博
            -> {
                //取消绑定
                if (sinaStatus == statusBound) {
                    if (weixinStatus != statusBound && qqStatus != statusBound && xiaomiStatus != statusBound && !userData.userBean.phoneValide) {
                        AppUtils.showShortToast(this, resources.getString(R.string.tr_modifyinfo_binding_msg))
                    } else {
                        showUnbindDialog(SHARE_MEDIA.SINA,"微博")
                    }
                    return
                }
                getAuthHelper().login(SHARE_MEDIA.SINA, TradeAuthCallback())
            }
            R.id.fm_qq//qq
            -> {
                //qq取消绑定
                if (qqStatus == statusBound) {
                    if (weixinStatus != statusBound && sinaStatus != statusBound && xiaomiStatus != statusBound && !userData.userBean.phoneValide) {
                        AppUtils.showShortToast(this, resources.getString(R.string.tr_modifyinfo_binding_msg))
                    } else {
                        showUnbindDialog(SHARE_MEDIA.QQ,"QQ")

                    }
                    return
                }
                getAuthHelper().login(SHARE_MEDIA.QQ, TradeAuthCallback())
            }
            R.id.fm_xiaomi //小米
            -> {
                // Ignores taps while a Xiaomi login started by `btnXiaoMiBind` is still running.
                if (!xiaomiCanLogin) {
                    return
                }
                //小米取消绑定
                if (xiaomiStatus == statusBound) {
                    if (weixinStatus != statusBound && qqStatus != statusBound && sinaStatus != statusBound && !userData.userBean.phoneValide) {
                        AppUtils.showShortToast(this, resources.getString(R.string.tr_modifyinfo_binding_msg))
                    } else {
                        // Xiaomi uses the name-only overload, because its unbind goes through
                        // `unbindXiaomi` rather than a `SHARE_MEDIA` value.
                        showUnbindDialog("小米")
                    }
                    return
                }
                btnXiaoMiBind()
            }
            R.id.fm_email//修改邮箱
            -> ChangeEmailDialog(this, handler).show()
        }

    }

    /**
     * Shows the Xiaomi loading dialog and blocks further taps, then starts the Xiaomi login. On
     * success the dialog closes and the credentials go to `bindAuth`. The block stays in place
     * until the next `onResume`. On failure the block is lifted and the dialog closes.
     */
    fun btnXiaoMiBind() {
        showXiaomiDialog()
        xiaomiCanLogin = false
        this@ModifyInfoActivity.getAuthHelper().loginXiaomi(object : ThirdAuth.AuthListener {

            override fun onSuccess(access_token: String, code: String, id: String, iconUrl: String, thirdName: String, pid: String, qq: String) {
                dismissXiaomiDialog()
                AuthBindingPresenter(applicationContext).bindAuth(access_token, code, id, iconUrl, thirdName, pid, qq)
            }

            override fun onFailed() {
                xiaomiCanLogin = true
                dismissXiaomiDialog()
            }
        })
    }
    /**
     * Holds the platform chosen by the most recent `showUnbindDialog` call. The confirm click
     * reads this field, not the `media` argument, so a later call changes which platform is
     * unbound.
     */
    private lateinit var pendingShareMedia : SHARE_MEDIA
    /**
     * Builds a two-button confirmation naming the platform. On confirm it starts
     * `ThirdAuth.unbind` and closes the dialog. The unbind result comes back as a
     * `TitleContentHolder` event.
     */
    private fun showUnbindDialog(media: SHARE_MEDIA,name : String) {
        pendingShareMedia = media
        unBingDialog = DialogHelper.create2(this).showTwoButtonDialog("解除绑定", "确定要解除账号与${name}的绑定关联吗？", "确认解除", "取消", object : DialogHelper.DialogClickListener {

            override fun onClick(view: View, dialog: AlertDialog) {
                getAuthHelper().unbind(pendingShareMedia, UnbindAuthCallback())
                if (unBingDialog != null && unBingDialog!!.isShowing) {
                    unBingDialog!!.dismiss()
                }
            }
        }, null)

        // Shows the dialog only if building it did not already display it.
        if (unBingDialog != null && !unBingDialog!!.isShowing) {
            unBingDialog!!.show()
        }
    }
    /**
     * Xiaomi variant of the confirmation. It calls `unbindXiaomi` with the same callback as the
     * other platforms.
     */
    private fun showUnbindDialog(name: String) {
        unBingDialog = DialogHelper.create2(this).showTwoButtonDialog("解除绑定", "确定要解除账号与${name}的绑定关联吗？", "确认解除", "取消", object : DialogHelper.DialogClickListener {
            override fun onClick(view: View, dialog: AlertDialog) {
                getAuthHelper().unbindXiaomi(UnbindAuthCallback())
                if (unBingDialog != null && unBingDialog!!.isShowing) {
                    unBingDialog!!.dismiss()
                }
            }
        }, null)

        if (unBingDialog != null && !unBingDialog!!.isShowing) {
            unBingDialog!!.show()
        }
    }
    /**
     * Passes the token from a successful third-party unbind to `AuthBindingPresenter.unbindAuth`.
     * A failure does nothing here.
     */
    inner class UnbindAuthCallback : ThirdAuth.UnbindListener{

        override fun onSuccess(access_token: String) {
            AuthBindingPresenter(applicationContext).unbindAuth(access_token)
        }

        override fun onFailed() {

        }
    }

    /**
     * Passes every credential from a successful platform login to `AuthBindingPresenter.bindAuth`.
     * A failure does nothing here.
     */
    inner class TradeAuthCallback : ThirdAuth.AuthListener {
        override fun onSuccess(access_token: String, code: String, id: String, iconUrl: String, thirdName: String, pid: String, qq: String) {
            AuthBindingPresenter(applicationContext).bindAuth(access_token, code, id, iconUrl, thirdName, pid, qq)
        }

        override fun onFailed() {

        }
    }
    /**
     * Opens `EmptyActivity` hosting the password-change fragment, with "isPutNew" set to false.
     * `startChangePhone` does the same for the phone-code fragment.
     */
    private fun startChangePassword() {
        var intent = Intent(this, EmptyActivity::class.java)
        intent.putExtra("isPutNew", false)
        EmptyActivityLauncher.startFragmentActivity(this, ChangeKoudaiPassWordFragment::class.java.name, intent)
    }

    private fun startChangePhone() {
        var intent = Intent(this, EmptyActivity::class.java)
        intent.putExtra("isPutNew", false)
        EmptyActivityLauncher.startFragmentActivity(this, ChangeKoudaiPhoneCodeFragment::class.java.name, intent)
    }

    /**
     * Reads the access token, uuid and device into the request before calling `clearAllData`,
     * because that call wipes UserData. Local state is cleared before the server answers. Both
     * 32012 and 32013 then close the screen, so the user is signed out locally even if the request
     * fails.
     */
    private fun logout() {
        dismissLogoutDialog()
        // Any earlier logout dialog is dismissed first so only one is on screen. This new one
        // cannot be cancelled by an outside touch.
        logoutDialog = DialogHelper.create2(this).showLoadingDialogWithTips("正在注销")
        logoutDialog!!.setCanceledOnTouchOutside(false)
        val paramsa = RequestParams("user/Logout")
        paramsa.put("accessToken", UserData.getInstance(applicationContext).userBean.accessToken)
        paramsa.put("uuid", UserData.getInstance(applicationContext).userBean.imei)
        paramsa.put("device", UserData.getInstance(applicationContext).userBean.device)

        clearAllData()

        VolleyRequestManager.getInstance().sendEncryptedRequest(
                1, ServerUrls.userWebUrl,
                RequestSigner.getRequestParams(applicationContext, paramsa), paramsa,
                BaseRespModel::class.java,
                object : VolleyRequestManager.RequestCallback<BaseRespModel> {

                    fun onAsyncBaseResponse(response: BaseRespModel) {

                    }

                    // A null reply or a non-1000 status posts 32013. Status 1000 posts 32012.
                    fun onBaseResponse(response: BaseRespModel?) {
                        if (response == null) {
                            handler.obtainMessage(32013, RequestSigner.getDefaultMessage()).sendToTarget()
                            return
                        }
                        if (response.status == 1000) {
                            handler.obtainMessage(32012).sendToTarget()
                        } else {
                            handler.obtainMessage(32013, response.desc).sendToTarget()
                        }
                    }

                    override fun onErrorResponse(error: VolleyError) {
                        handler.obtainMessage(32013, RequestSigner.getDefaultMessage()).sendToTarget()
                    }

                    override fun onAsyncResponse(response: BaseRespModel) {
                        onAsyncBaseResponse(response as BaseRespModel)
                    }

                    override fun onResponse(response: BaseRespModel?) {
                        onBaseResponse(response as BaseRespModel?)
                    }
                })

        // Resets the analytics user account to empty values once the logout request has been
        // queued.
        val factory = MANServiceProvider.getService()
        factory.getMANAnalytics().updateUserAccount("", "")

    }

    /**
     * Results are passed to the QQ SDK and to ThirdAuth before the cancel check, so login flows
     * still see cancelled results. Only the image steps stop on `RESULT_CANCELED`. Request 1000 is
     * a camera capture, 1001 is a gallery pick and 1002 is the crop result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        /* qq登录码 */
        Tencent.onActivityResultData(requestCode, resultCode, intent, null)
        getAuthHelper().onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        when (requestCode) {
            1000//单纯调用相机
            -> {
                // Rebuilds the same path as `cameraPath`, so the camera output must have been
                // written there.
                val uri = Uri.fromFile(File(GloableData.imageCacheDir + "/camera.jpg"))
                startCrop(uri)
            }

            1001//选择图片
            -> {
                // From KitKat on, the picked URI is turned into a file path by `ImageUtils2`, then
                // wrapped back into a file URI for the crop. Older versions crop the returned URI
                // directly and require both the intent and its data to be non-null.
                if (SystemUtils.isKitKatOrAbove()) {
                    val img = ImageUtils2.getPathFromUri(this, intent?.data)
                    val uri = Uri.fromFile(File(img))
                    startCrop(uri)
                } else {
                    // < 4.4
                    val data = intent!!.data!!
                    startCrop(data)
                }
            }
            // A null intent on the crop result is ignored, so no upload starts.
            1002 -> if (intent != null) {
                uploadAvatar(intent)
            }
            else -> {
            }
        }
    }

    /**
     * 切头像
     *
     * @param uri
     */
    private fun startCrop(uri: Uri) {
        // Asks for a square crop of 100 by 100 with the bitmap returned in the result extras. The
        // result comes back as request 1002. If no activity handles the crop action, the exception
        // is printed and a generic toast is shown.
        try {
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 100)
            intent.putExtra("outputY", 100)
            // "return-data" makes the crop return the bitmap inside the result extras under
            // "data", which is where `uploadAvatar` reads it.
            intent.putExtra("return-data", true)
            intent.putExtra("noFaceDetection", true)
            startActivityForResult(intent, 1002)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showShortToast(this, "发生异常")
        }

    }

    /**
     * 上传头像
     *
     * @param picdata
     */
    private fun uploadAvatar(picdata: Intent) {
        // Does nothing, and shows no toast, if the crop returned no extras. Otherwise the bitmap
        // is saved to a cache file named by the uid and uploaded with the uid as a form field.
        // `handler` is passed to the task, and its 4001–4003 cases cover the upload's start,
        // success and failure.
        val extras = picdata.extras
        if (extras != null) {
            val photo = extras.getParcelable<Bitmap>("data")
            val params = Hashtable<String, String>()
            params.put("uid", UserData.getInstance(applicationContext).userBean.uid)
            val imgFile = ImageUtils2.saveBitmapToCache(this, photo, UserData.getInstance(applicationContext).userBean.uid)
            val uploadTask = ImageUploadTask(this, imgFile, params)
            uploadTask.request(handler, null)
        }
    }


    /**
     * Fetches the profile with the given token and the cached uuid. A reply with status 1000 and
     * data refreshes the app-wide user data and posts 3212 with the new `UserBean`. Everything
     * else, including network errors, posts 3213.
     */
    private fun loadUserInfo(token: String) {
        // 获取用户信息
        val paramsa = RequestParams("user/GetUserInfo")
        paramsa.put("accessToken", token)
        paramsa.put("uuid", UserData.getInstance(applicationContext).userBean.imei)
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                1, ServerUrls.userWebUrl,
                RequestSigner.getRequestParams(applicationContext, paramsa), paramsa,
                UserModelInfo::class.java,
                object : VolleyRequestManager.RequestCallback<UserModelInfo> {

                    fun onAsyncUserInfo(response: UserModelInfo) {

                    }

                    fun onUserInfo(response: UserModelInfo?) {
                        if (response == null) {
                            handler.obtainMessage(3213, RequestSigner.getDefaultMessage()).sendToTarget()
                            return
                        }
                        if (response.status == 1000 && response.data != null) {
                            UserInfoUtils.initUserData(response, applicationContext)

                            handler.obtainMessage(3212, response.data).sendToTarget()
                        } else {
                            handler.obtainMessage(3213, response.desc).sendToTarget()
                        }
                    }

                    override fun onAsyncResponse(response: UserModelInfo) {
                        onAsyncUserInfo(response as UserModelInfo)
                    }

                    override fun onResponse(response: UserModelInfo?) {
                        onUserInfo(response as UserModelInfo?)
                    }

                    override fun onErrorResponse(error: VolleyError) {
                        handler.obtainMessage(3213, RequestSigner.getDefaultMessage()).sendToTarget()
                    }
                })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    /**
     * Cancels any pending third-party auth work, so its callbacks do not run against the destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        getAuthHelper().cancel()
    }
    /**
     * The same pattern as `showWaitDialog`: the first call only creates the dialog, and later
     * calls re-show it if it is hidden.
     */
    fun showXiaomiDialog(){
        if (xiaomiDialog == null) {
            xiaomiDialog = DialogHelper.create2(this).showLoadingDialog()
            xiaomiDialog?.setCanceledOnTouchOutside(false)
        } else if (!xiaomiDialog!!.isShowing) {
            xiaomiDialog!!.show()
        }
    }

    private fun dismissXiaomiDialog() {
        // Skips the dialog work when the activity is finishing or destroyed; bind events can
        // arrive after the user leaves.
        if (isDestroyed || isFinishing) {
            return
        }
        if (xiaomiDialog != null) {
            if (xiaomiDialog!!.isShowing) {
                xiaomiDialog!!.dismiss()
                // Clears the reference only after a dismiss, so the next Xiaomi login builds a new
                // dialog. The wait and bind dialogs do not do this.
                xiaomiDialog = null
            }
        }
    }
}
