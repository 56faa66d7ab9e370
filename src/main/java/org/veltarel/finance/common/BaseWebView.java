/*
 * Extends the WebView so that going back skips pages that stayed on screen for one second or less.
 * The view installs its own WebViewClient and WebChromeClient, which record timing and error state
 * and then forward each event to the optional outer clients set with setMyWebViewClient and
 * setMyWebChromeClient. When needAddParams is set, loadUrl appends session parameters, and http
 * links on the same host are routed back through loadUrl. Page scripts reach native features
 * through the JsOperation object registered as "js_operation", which mostly forwards to Router
 * calls. The hosting activity must pass its results to onActivityResult2 so that pending
 * file-picker callbacks are completed.
 */
package org.veltarel.finance.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.baidu.mobstat.StatService;
import com.download.PathConfig;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.LogOffAccountEvent;
import org.ellalix.sdkwechat.WeChatHelper;
import org.ellalix.share.ShareUmengView;
import org.ellalix.share.SharePlatformInstaller;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.PhoneBindUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.navigation.QqInstallDialogHelper;

/**
 * 增加网页的回退时间戳记录功能
 * 
 */
public class BaseWebView extends WebView {
	/**
	 * Optional outer client: the internal client forwards to it after its own work; when null,
	 * nothing is forwarded.
	 */
	private WebViewClient myWebViewClient;
	private WebChromeClient myWebChromeClient;
	/**
	 * Maps each URL to the milliseconds between its onPageStarted and the next page's
	 * onPageStarted; canGoBack and goBack read it. A revisited URL keeps only its latest duration.
	 */
	private HashMap<String, Long> pageDurations = new HashMap<String, Long>();
	/**
	 * Zero means no page has started yet; onPageStarted sets it lazily on the first start.
	 */
	private long pageStartTime = 0;
	/**
	 * Empty until the first onPageStarted, so the first start records no duration.
	 */
	private String currentUrl = "";
	final String errorPageUrl = "file:///android_asset/error_blank.html";

	/**
	 * Single-file callback from openFileChooser; it is held until onActivityResult2 receives
	 * request code 1234.
	 */
	private ValueCallback<Uri> uploadCallback;// 上传
	Context appContext;
	private boolean supportChangeFontSize;
	public String mark;
	private boolean needAddParams;
	/**
	 * Only written by loadUrl, and only while needAddParams is set; shouldOverrideUrlLoading
	 * compares link hosts against it ignoring case.
	 */
	private String authHost;// the host of the page last loaded with the auth params
	/**
	 * Multi-file callback for request code 5174; a still-pending one is answered with null before
	 * it is replaced.
	 */
	private ValueCallback<Uri[]> fileChooserCallback;
	private Activity activity;
	/**
	 * Registered with page scripts under the name "js_operation"; setJsOperation swaps in a
	 * different instance under the same name.
	 */
	BaseWebView.JsOperation jsOperation;

	/**
	 * 当前字体大小
	 */
	private int curFontSize;
	/**
	 * Set by onReceivedError, after which onPageFinished stops making the view visible; nothing in
	 * this class sets it back to false.
	 */
	public boolean hasError;

	/**
	 * Each constructor keeps the application context and then runs initSettings, which needs
	 * appContext for the user agent and toasts.
	 */
	public BaseWebView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
		initSettings();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		initSettings();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		appContext = context.getApplicationContext();
		initSettings();
	}

	/**
	 * A client whose shouldOverrideUrlLoading returns true takes over that navigation before any
	 * of this class's routing runs.
	 */
	public void setMyWebViewClient(WebViewClient client) {
		myWebViewClient = client;
	}

	public void setMyWebChromeClient(WebChromeClient client) {
		myWebChromeClient = client;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setNeedAddParams(boolean needAddParams) {
		this.needAddParams = needAddParams;
	}

	/**
	 * Runs from every constructor: enables scripting, storage and caching, extends the user agent,
	 * registers the default JsOperation and installs the internal clients.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
	@SuppressWarnings("deprecation")
	private void initSettings() {
		Logger.logWarning("goShare init--->" + Thread.currentThread());

		// activity stays null for non-Activity contexts, and then many JsOperation calls and the
		// single-file chooser do nothing.
		if (getContext() instanceof Activity) {
			activity = (Activity) getContext();
		}

		int sdk = android.os.Build.VERSION.SDK_INT;

		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// js打开新窗口
		getSettings().setAllowFileAccess(true);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getSettings().setMixedContentMode(0); // 允许 https 页面加载 http 资源
		}

		// 开启 database storage API 功能
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			getSettings().setDatabaseEnabled(true);
			// Database and app-cache directories are app-private folders under the application
			// context.
			String cacheDirPath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
			getSettings().setDatabasePath(cacheDirPath);
		}

		// 开启 Application Caches 功能
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			getSettings().setAppCacheEnabled(true);
			String cacheDirPath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			getSettings().setAppCachePath(cacheDirPath);
			getSettings().setDomStorageEnabled(true);
		}

		// 支持插件
		if (sdk >= 8) {
			getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// Example user agent: "<engine ua>; welnolin_<versionName>; increase=<n>; theme=1", where
		// n is an integer read from the router and the theme flag is 1 only while an external skin
		// is active.
		String ua = getSettings().getUserAgentString();
		int isNightTheme = SkinManager.getInstance().isExternalSkin() ? 1 : 0;
		int increase = (int) Router.getInstance().query(100663302, appContext);
		getSettings().setUserAgentString(
				ua + "; welnolin_" + AppUtils.getVersionName(appContext) + "; increase=" + increase + "; theme=" + (isNightTheme)); // 设定ua
		getSettings().setBuiltInZoomControls(false);// 不支持缩放
		getSettings().setSupportZoom(false);
		getSettings().setLightTouchEnabled(true);// 点击处理
		// 主窗体不给滑出间距
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

		// Built with activity, which may be null; setJsOperation can later replace this instance.
		jsOperation = new BaseWebView.JsOperation(activity, this);
		addJavascriptInterface(jsOperation, "js_operation");

		// The internal clients go straight to super; calling setWebViewClient or
		// setWebChromeClient from outside would replace them and stop duration tracking, so outer
		// clients go through setMyWebViewClient and setMyWebChromeClient.
		super.setWebViewClient(this.webViewClient);
		super.setWebChromeClient(this.webChromeClient);
	}

	/**
	 * Hands the replacement this view's activity when one is known, then re-registers it as
	 * "js_operation".
	 */
	public void setJsOperation(BaseWebView.JsOperation jsOperation) {
		if (activity != null) {
			jsOperation.activity = activity;
		}
		this.jsOperation = jsOperation;
		addJavascriptInterface(this.jsOperation, "js_operation");
	}

	public void setSupportChangeFontSize(boolean supportChangeFontSize) {
		this.supportChangeFontSize = supportChangeFontSize;
	}

	public int getCurFontSize() {
		return curFontSize;
	}

	/**
	 * Applies the size to the settings at once; pinch scaling keeps its own running baseFontSize
	 * and does not read this value.
	 */
	public void setCurFontSize(int curFontSize) {
		this.curFontSize = curFontSize;
		if (getSettings() != null) {
			getSettings().setDefaultFontSize(this.curFontSize);
		}
	}

	@Override
	public void loadUrl(String url) {
		if (needAddParams) {
			Logger.logVerbose("webview load url: " + url);
			authHost = Uri.parse(url).getHost();
			url = appendAuthParams(url);
		}
		super.loadUrl(url);
	}

	@Override
	public boolean canGoBack() {
		boolean canGoBack = super.canGoBack();
		if (canGoBack) {
			WebBackForwardList backForwardList = this.copyBackForwardList();
			int startIam = backForwardList.getCurrentIndex();
			int index = startIam - 1;
			while (index >= 0) {
				String url = backForwardList.getItemAtIndex(index).getUrl();
				long currentTime = 0;
				if (pageDurations.containsKey(url)) {
					currentTime = pageDurations.get(url);
				}
				if (currentTime > blankPageThreshold) {
					break;
				}
				index--;
			}
			return index >= 0;
		}
		return false;
	}

	@Override
	public void goBack() {
		WebBackForwardList backForwardList = this.copyBackForwardList();
		int startIam = backForwardList.getCurrentIndex();
		int index = startIam - 1;
		while (index >= 0) {
			String url = backForwardList.getItemAtIndex(index).getUrl();
			long currentTime = 0;
			if (pageDurations.containsKey(url)) {
				currentTime = pageDurations.get(url);
			}
			if (currentTime > blankPageThreshold) {
				break;
			}
			index--;
		}
		if (index < 0) {
			return;
		}
		this.goBackOrForward(index - startIam);
	}
	/**
	 * Milliseconds; a page needs strictly more than this to count as a real back target.
	 */
	private final int blankPageThreshold = 1000;

	/**
	 * 捕获加载页面开始事件回调
	 */
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * 页面加载开始
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (pageStartTime == 0) {
				pageStartTime = System.currentTimeMillis();
			}
			// The duration runs from the previous page's start to this start, so it includes load
			// time. Example: A starts at t=10000 and B starts at t=10800, so A is stored as 800
			// and goBack skips it.
			if (!TextUtils.isEmpty(currentUrl)) {
				pageDurations.put(currentUrl, (System.currentTimeMillis() - pageStartTime));
			}
			pageStartTime = System.currentTimeMillis();
			currentUrl = url;
			if (myWebViewClient != null) {
				myWebViewClient.onPageStarted(view, url, favicon);
			}
			Logger.logVerbose("onPageStarted:" + url);
		}

		/**
		 * 页面加载拦截
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The outer client is asked first; only a false answer lets the routing below run.
			if (myWebViewClient != null && myWebViewClient.shouldOverrideUrlLoading(view, url)) {
				return true;
			}

			// 首先确定是否为http页面
			if (url.startsWith("http") || url.startsWith("https")) {
				// With needAddParams on, a link to another host, or one with no host, returns
				// false so the engine loads it as-is without parameters. A same-host link goes
				// through loadUrl so that parameters are appended. With needAddParams off, every
				// http link goes through loadUrl unchanged.
				String host = Uri.parse(url).getHost();
				if (needAddParams && (host == null || !host.equalsIgnoreCase(authHost))) {
					return false;
				}
				loadUrl(url);

				return true;
			}

			// Every non-http URL returns true below, so the engine never loads these schemes
			// itself. Dial and mail links go to other apps, and a launch failure is only logged.
			if (url.startsWith("tel:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					getContext().startActivity(intent);
				} catch (Exception e) {
					Logger.logVerbose("跳转失败 当前action：" + url);
				}
			} else if (url.startsWith("mailto:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					getContext().startActivity(intent);
				} catch (Exception e) {
					Logger.logVerbose("跳转失败 当前action：" + url);
				}
			} else {
				try {
					// Any load in progress is stopped before the URL is handed to whichever app
					// handles ACTION_VIEW.
					stopLoading();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					getContext().startActivity(intent);
				} catch (Exception e) {
					Logger.logVerbose("跳转失败 当前action：" + url);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (myWebViewClient != null) {
				myWebViewClient.onPageFinished(view, url);
			}
			// Together with onReceivedError, this keeps a page that failed hidden even after
			// loading finishes.
			if (!BaseWebView.this.hasError) {
				setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (myWebViewClient != null) {
				myWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
			}
			setVisibility(View.GONE);
			hasError = true;
		}
	};

	/**
	 * alert，文件选择回调
	 */
	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			if (myWebChromeClient != null) {
				return myWebChromeClient.onJsAlert(view, url, message, result);
			}
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (myWebChromeClient != null) {
				myWebChromeClient.onReceivedTitle(view, title);
			}
		}

		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			super.onProgressChanged(webView, newProgress);
			if (myWebChromeClient != null) {
				myWebChromeClient.onProgressChanged(webView, newProgress);
			}
		}

		// 单文件选择，结果在 onActivityResult2 中回传
		@Override
		public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
			// Request code 1234 must match the branch in onActivityResult2. Without an activity
			// the request is dropped and uploadCallback is left untouched.
			if (activity == null) {
				return;
			}
			uploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1234);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
										 WebChromeClient.FileChooserParams fileChooserParams) {
			if (fileChooserCallback != null) {
				fileChooserCallback.onReceiveValue(null);
				fileChooserCallback = null;
			}
			fileChooserCallback = filePathCallback;
			Intent intent = fileChooserParams.createIntent();
			try {
				// If no app can pick files, the callback is cleared and false is returned, which
				// tells the engine no chooser was shown.
				activity.startActivityForResult(intent, 5174);
			} catch (ActivityNotFoundException e) {
				fileChooserCallback = null;
				return false;
			}
			return true;
		}
	};

	/**
	 * 捏拉放大个缩小
	 */
	private int touchCount = 0;
	/**
	 * Running float size, initialised from the settings' default font size on the first touch; it
	 * keeps the fractional part between small pinch steps.
	 */
	float baseFontSize = 0;
	/**
	 * Pointer distance in pixels at the last applied scale step.
	 */
	float lastPinchDistance;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With font pinching disabled, events pass straight to the default handling.
		if (!supportChangeFontSize) {
			return super.onTouchEvent(event);
		}
		if (baseFontSize == 0) {
			baseFontSize = getSettings().getDefaultFontSize();
		}
		int action = event.getAction();
		// Masking removes the pointer index, so secondary-finger down and up events match the
		// POINTER cases.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchCount = 1;
				break;
			case MotionEvent.ACTION_UP:
				touchCount = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchCount--;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastPinchDistance = getPinchDistance(event);
				touchCount++;
				break;
			case MotionEvent.ACTION_MOVE:
				// Changes apply only after the distance moves more than 1 px. Example: distance
				// goes from 200 to 220, giving a ratio of 1.1, so base 16 becomes 17.6 and the
				// font becomes 17.
				if (touchCount >= 2) {
					float newDistance = getPinchDistance(event);
					if (newDistance > lastPinchDistance + 1) {
						changeFontSize(newDistance / lastPinchDistance);
						lastPinchDistance = newDistance;
					}
					if (newDistance < lastPinchDistance - 1) {
						changeFontSize(newDistance / lastPinchDistance);
						lastPinchDistance = newDistance;
					}
				}
				break;
		}
		// The event always reaches the default handling too, so scrolling still works while
		// pinching.
		return super.onTouchEvent(event);
	}

	/**
	 * 字体已到最大/最小时的提示是否已显示
	 */
	private boolean maxFontToastShown;
	private boolean minFontToastShown;

	/**
	 * Scales the running size and clamps the integer size to 10..30, snapping the running size to
	 * the bound. Example: base 28 times 1.2 is 33.6, which clamps to 30. Each bound's toast shows
	 * once, until a size inside the range resets both flags.
	 */
	private void changeFontSize(float changeScale) {
		// 改变字体大小逻辑
		baseFontSize = baseFontSize * changeScale;
		curFontSize = (int) baseFontSize;
		if (curFontSize > 30) {
			if (!maxFontToastShown) {
				AppUtils.showShortToast(appContext, "字体已是最大");
				maxFontToastShown = true;
			}
			curFontSize = 30;
			baseFontSize = curFontSize;
		} else if (curFontSize < 10) {
			if (!minFontToastShown) {
				AppUtils.showShortToast(appContext, "字体已是最小");
				minFontToastShown = true;
			}
			curFontSize = 10;
			baseFontSize = curFontSize;
		} else {
			minFontToastShown = false;
			maxFontToastShown = false;
		}
		getSettings().setDefaultFontSize(curFontSize);
	}

	/**
	 * Euclidean distance between pointers 0 and 1; it is only called on POINTER_DOWN or once
	 * touchCount is at least 2.
	 */
	private float getPinchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);
	}

	private String appendAuthParams(String url) {
		String sessionId = (String) Router.getInstance().query(16777216, this.appContext);
		String uid = (String) Router.getInstance().query(16777217, this.appContext);

		if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(url)) {
			return url;
		}

		if (!((!url.toLowerCase().contains("http://")) && (!url.toLowerCase().contains("https://")))) {

			StringBuilder sb = new StringBuilder();
			sb.append(url);

			if (url.contains("?")) {
				if (url.lastIndexOf("&") == url.length() - 1) {
					sb.append("uid").append("=").append(uid).append("&").append("sessionid").append("=").append(sessionId)
							.append("&").append("accessToken").append("=").append(sessionId); // 末尾为&符
				} else {
					sb.append("&").append("uid").append("=").append(uid).append("&").append("sessionid").append("=")
							.append(sessionId).append("&").append("accessToken").append("=").append(sessionId);
				}
			} else {
				sb.append("?").append("uid").append("=").append(uid).append("&").append("sessionid").append("=")
						.append(sessionId).append("&").append("accessToken").append("=").append(sessionId);
			}

			return sb.toString();
		}
		return url;
	}

	/**
	 * The hosting activity must call this from its own result handler. Code 1234 answers the
	 * single-file callback, with null when the pick was cancelled or returned no intent. Code 5174
	 * converts the result with FileChooserParams.parseResult. Every other code goes to the Umeng
	 * share API for share and login flows.
	 */
	public void onActivityResult2(final int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1234) {
			if (activity == null) {
				return;
			}
			if (uploadCallback == null) {
				return;
			}
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
		} else if (requestCode == 5174) {
			if (fileChooserCallback == null) {
				return;
			}
			fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			fileChooserCallback = null;
		} else {//友盟分享/授权登录
			UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Detaches the view from its parent first, then stops loading, turns off scripting, clears
	 * history and content, and destroys it. Any exception along the way is swallowed.
	 */
	public static void destroyWebView(WebView view) {
		if (view != null) {
			try {
				ViewParent parent = view.getParent();
				if (parent != null) {
					((ViewGroup) parent).removeView(view);
				}
				view.stopLoading();
				view.getSettings().setJavaScriptEnabled(false);
				view.clearHistory();
				view.clearView();
				view.removeAllViews();
				view.destroy();
			} catch (Exception e) {
				// 销毁过程中的异常忽略
			}
		}
	}

	/**
	 * Exposed to page scripts as "js_operation". Many methods return early when no activity is
	 * set. goShare and goViewCallback post their work to the UI thread; the others run on the
	 * calling thread.
	 */
	public static class JsOperation {
		/**
		 * Only the three-argument constructor sets this; without it, KD_JSBridge parses the config
		 * but reports it nowhere.
		 */
		private BaseWebView.JsOperation.TitleChangeListener titleListener;

		public static interface TitleChangeListener {
			void onChangeTitle(WebMoreModelInfo modelInfo);
		}

		private Activity activity;
		private BaseWebView webView;

		public JsOperation(Activity activity, BaseWebView webView) {
			this.activity = activity;
			this.webView = webView;
		}

		public JsOperation(Activity activity, BaseWebView webView, BaseWebView.JsOperation.TitleChangeListener titleListener) {
			this.titleListener = titleListener;
			this.webView = webView;
			this.activity = activity;
		}

		@JavascriptInterface
		public void goCustomer() {
			if (activity == null) {
				return;
			}
			PhoneBindUtil.openCustomerService(activity);
		}

		@JavascriptInterface
		public void kfChat() { // 保留不用
			Logger.logVerbose("webview", "kfChat+++++++++++++++++++++++");
		}

		@JavascriptInterface
		public void goTel(String number) { // 拨号
			if (activity == null) {
				return;
			}
			try {
				if (TextUtils.isEmpty(number)) {
					number = "tel:" + "400-000-0000";
				}
				Uri uri = Uri.parse(number);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void goQQ(String url) { // 跳转QQ
			String qq = "";
			boolean isStore = false;
			openUrl(url, qq, isStore);
		}

		@JavascriptInterface
		public void goBack() {
			if (activity == null) {
				return;
			}
			// The router call runs before the activity finishes.
			Router.getInstance().invoke(117440512);
			activity.finish();
		}

		@JavascriptInterface
		public void goAPP(String packageName, String clsName) { // 跳其它app
			if (activity == null) {
				return;
			}
			try {
				Intent intent = new Intent();
				ComponentName cn = new ComponentName(packageName, clsName);
				intent.setComponent(cn);
				intent.setAction("android.intent.action.MAIN");
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void goUrl(String url) {
			String qq = "";
			boolean isStore = false;
			openUrl(url, qq, isStore);
		}

		@JavascriptInterface
		public void goMap(String uriStr) { // 调取地图导航
			if (activity == null) {
				return;
			}
			try {
				Uri uri = Uri.parse(uriStr);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void goIM(String imId, String gk) {
			if (activity == null) {
				return;
			}
			Logger.logVerbose("webview", "goIM+++++++++++++++++++++++");
		}

		@JavascriptInterface
		public void setSoftResize() {
			if (activity == null) {
				return;
			}
		}

		@JavascriptInterface
		public void refreshUserInfo() { // 刷新用户信息
			if (activity != null) {
				Router.getInstance().invoke(100663303, activity);
			}
		}

		@JavascriptInterface
		public void goShare(final String title, final String summary, final String content, final String imageUrl) {
			if (activity == null) {
				return;
			}
			// The share dialog is built on the UI thread, with an empty string as its fourth
			// argument.
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ShareUmengView shareView = new ShareUmengView(activity, false);
					shareView.showShareDialog(title, summary, content, "", imageUrl);
				}
			});
		}

		@JavascriptInterface
		public void shareImage(String bgUrl, String QRcodeData, float logoX,
							   float QrcodeY, float logoSize, boolean isH5ShareToSquare) {
			if (activity == null) {
				return;
			}

			Router.getInstance().invoke(100663298, activity, this.webView, bgUrl,
					QRcodeData, logoX, logoSize, QrcodeY, isH5ShareToSquare);
		}

		@JavascriptInterface
		public void saveImageToPhotosAlbum(String imageUrl) { // 保存图片
			Router.getInstance().invoke(100663300, activity, imageUrl);
		}

		@JavascriptInterface
		public void showText(String message) {
			if (activity == null) {
				return;
			}
			AppUtils.showShortToast(activity.getApplicationContext(), message);
		}

		@JavascriptInterface
		public void goWeiXin(String param) {
			if (activity == null) {
				return;
			}
			// Opens the profile when the messaging app is installed; otherwise an install prompt
			// for that platform is shown.
			if (PathConfig.isWeChatInstalled(activity)) {// 微信已安装，直接跳转
				WeChatHelper.openBizProfile(activity, param);
			} else {
				SharePlatformInstaller.promptInstall(activity, SHARE_MEDIA.WEIXIN);
			}
		}

		@JavascriptInterface
		public void jumpIgnoreBattery() {
			// Does nothing below API 23, where the battery-optimization exemption screen does not
			// exist.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + activity.getPackageName()));
				activity.startActivity(intent);
			}
		}

		@JavascriptInterface
		public boolean getIgnoreBattery() {
			PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm != null) {
				boolean isIgnoring = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
				return isIgnoring;
			}
			return false;
		}

		@JavascriptInterface
		public void goLogin() {
			Router.getInstance().invoke(16777219, activity,"","",1);
		}


		@JavascriptInterface
		public void clearUserDataAndGoLogin() {
			Router.getInstance().invoke(16777224, activity, "", "", 1);

		}

		@JavascriptInterface
		public void goWjcompletion(String partnerId) {
			Router.getInstance().invoke(134217728, partnerId);
		}

		@JavascriptInterface
		public void goViewCallback(final String data, final String fun) {
			if (this.activity == null) {
				return;
			}
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Router.getInstance().invoke(100663296, JsOperation.this.activity, data);
					if (!TextUtils.isEmpty(fun)) {
						if (webView != null) {
							// fun is inserted into the script as an expression and then called, so
							// it must name a function. Example: "onDone" becomes
							// "javascript:(function() { var callback = onDone;callback();})()".
							// The router call runs first, and the script goes through this class's
							// loadUrl.
							final String js = "javascript:(function() { var callback = " + fun + ";callback();})()";
							Logger.logDebug("webview----->" + fun);
							JsOperation.this.webView.loadUrl(js);
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void goView(String string) {
			Router.getInstance().invoke(100663296, activity, string);
		}

		@JavascriptInterface
		public void paySuccess() {
			Router.getInstance().invoke(100663305, activity);
		}

		@JavascriptInterface
		public boolean gosaveQQ(String qq, String group, int type) {
			Preferences pre = Preferences.getInstance(activity);
			if (type == 0) {
				String qqKey = pre.getGoSaveQq();
				if (TextUtils.isEmpty(qqKey)) {
					pre.setGoSaveQq(qq);
				} else {
					qq = qqKey;
				}
			}
			return openUrl(qq, group, true);
		}

		@JavascriptInterface
		public void goVerify(String system) {
			Logger.logDebug("goVerify code=" + system);
			if (TextUtils.isEmpty(system)) {
				return;
			}
			if (activity == null) {
				return;
			}
			// The two router calls run in this order, and only for a non-empty code with an
			// activity present.
			Router.getInstance().invoke(16777218, activity, system);
			Router.getInstance().invoke(134217739, true, 1);
		}

		@JavascriptInterface
		public void closePrePage() {
			Logger.logDebug("webview-----> closePrePage");
			Router.getInstance().invoke(134217729, activity);
		}

		@JavascriptInterface
		public void goScheme(String url) {
			Router.getInstance().invoke(134217741, activity, url);
		}

		@JavascriptInterface
		public void agreeFutureRiskProtocol() {
			Router.getInstance().invoke(268435456, activity, activity.getIntent());
		}

		/**
		 * 解析 h5 传来的标题栏配置并回调
		 *
		 * @param params h5传过来的参数
		 */
		@JavascriptInterface
		public void KD_JSBridge(String params) {
			// Missing string fields become "" and hideMask defaults to 1. A button is kept only
			// when WebMoreModel.getIns returns a model for its type and the view's mark.
			// specialBtn reads iconBtnNight, while array buttons read newsId instead. The listener
			// fires only after the whole object parses; any parse failure prints the error and
			// skips the callback.
			if (TextUtils.isEmpty(params)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				WebMoreModelInfo info = new WebMoreModelInfo();
				info.title = jsonObject.optString("title");
				info.subTitle = jsonObject.optString("subTitle");
				info.hideMask = jsonObject.optInt("hideMask", 1);
				info.isRefresh = jsonObject.optBoolean("isRefresh");
				info.titleBgColor = jsonObject.optString("titleBgColor");
				// specialbtn解析
				if (jsonObject.has("specialBtn") == true) {
					JSONObject specialBtnObj = jsonObject.getJSONObject("specialBtn"); // 包含icon、type等
					// An empty mark is used when no view is attached; the button factory receives
					// it together with the type.
					String mark = webView == null ? "" : webView.mark;
					info.specialBtn = WebMoreModel.getIns(specialBtnObj.optString("type"), mark);
					if (info.specialBtn != null) {
						info.specialBtn.type = specialBtnObj.optString("type");
						info.specialBtn.icon = specialBtnObj.optString("icon");
						info.specialBtn.text = specialBtnObj.optString("text");
						info.specialBtn.iconBtn = specialBtnObj.optString("iconBtn");
						info.specialBtn.iconBtnNight = specialBtnObj.optString("iconBtnNight");
						info.specialBtn.title = specialBtnObj.optString("title");
						info.specialBtn.url = specialBtnObj.optString("url");
						info.specialBtn.content = specialBtnObj.optString("content");
						info.specialBtn.image = specialBtnObj.optString("image");
						info.specialBtn.android = specialBtnObj.optString("android");
						info.specialBtn.isLogin = specialBtnObj.optBoolean("isLogin");
					}
				}
				if (jsonObject.has("btn") == true) {
					// 数组形式
					JSONArray array = jsonObject.getJSONArray("btn");
					// Entries whose factory result is null are dropped, so the list can be shorter
					// than the JSON array.
					info.btn = new ArrayList<WebMoreModel>();
					String mark = "";
					if (webView != null) {
						mark = webView.mark;
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject glObj = array.getJSONObject(i);
						WebMoreModel model = WebMoreModel.getIns(glObj.optString("type"), mark);
						if (model != null) {
							model.type = glObj.optString("type");
							model.icon = glObj.optString("icon");
							model.text = glObj.optString("text");
							model.iconBtn = glObj.optString("iconBtn");
							model.title = glObj.optString("title");
							model.url = glObj.optString("url");
							model.content = glObj.optString("content");
							model.image = glObj.optString("image");
							model.android = glObj.optString("android");
							model.isLogin = glObj.optBoolean("isLogin");
							model.newsId = glObj.optString("newsId");
							info.btn.add(model);
						}
					}
					info.btn.trimToSize();
				}
				if (jsonObject.has("menuTitle")) {
					JSONObject menuTitleJsonObject = jsonObject.getJSONObject("menuTitle");
					// menuTitle is mapped by Gson onto the nested MenuTitle class instead of being
					// read field by field.
					WebMoreModelInfo.MenuTitle menuTitle = GsonHolder.getGson()
							.fromJson(menuTitleJsonObject.toString(), WebMoreModelInfo.MenuTitle.class);
					info.menuTitle = menuTitle;
				}
				// 执行回调
				if (titleListener != null) {
					titleListener.onChangeTitle(info);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		@JavascriptInterface
		public boolean clipboard(String text) {
			// Returns false without touching the clipboard for empty text; otherwise it returns
			// true only if no exception is raised.
			if (TextUtils.isEmpty(text)) {
				return false;
			}
			boolean result = false;
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", text);
					if (cmb != null) {
						cmb.setPrimaryClip(clip);
					}
				} else {
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					if (cmb != null) {
						cmb.setText(text);
					}
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@JavascriptInterface
		public void goIMChat(String imId) {
			// The route reads an agent as JSON; the page passes the agent's bare IM id.
			org.veltarel.finance.bean.KfBean agent = new org.veltarel.finance.bean.KfBean();
			agent.im = imId;
			Router.getInstance().invoke(67108869,activity,GsonHolder.getGson().toJson(agent));
		}

		@JavascriptInterface
		public void goAliPay(String param) {
		}

		@JavascriptInterface
		public void doMobEvent(String eventId) {
			// Each non-empty id is reported to both analytics SDKs, with "click" as the Baidu
			// label.
			if (!TextUtils.isEmpty(eventId)) {
				MobclickAgent.onEvent(activity, eventId);
				StatService.onEvent(activity, eventId, "click");
				Logger.logWarning("doMobEvent", eventId);
			}
		}

		@JavascriptInterface
		public String getIMUnReadMsg() { // 获取未读的聊天消息数
			String result = "";
			// The router's integer count is returned as a decimal string; for example, 3 becomes
			// "3".
			int msgs = (Integer) Router.getInstance().query(67108872);
			result += msgs;

			return result;
		}

		@JavascriptInterface
		public void getPayOrder(String params, int orderStatus, int payChannel) {
			Router.getInstance().invoke(100663304, activity, params, orderStatus, payChannel);
		}

		@JavascriptInterface
		public void goToOpenAccount(String delpinkUrl) {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Router.getInstance().invoke(134217740, activity, delpinkUrl);
		}

		/**
		 * 打开微信小程序
		 */
		@JavascriptInterface
		public void goWXMiniProgram(String miniUserName, String miniPath) {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			WeChatHelper.launchMiniProgram(activity, miniUserName, miniPath);
		}

		@JavascriptInterface
		public void saveQrCodeImage(String url, float size) {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Router.getInstance().invoke(100663299, activity, url, (int) size);
		}

		/**
		 * 下面是开户h5需要实现的回调
		 *
		 */

		/**
		 * JLJ测评完成回调
		 *
		 * @param userdata
		 */
		@JavascriptInterface
		public void bocJLJEvaluationSuccessCallBack(String userdata) {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Router.getInstance().invoke(134217742, activity, userdata);
		}

		/**
		 * 开户识别结果回调
		 *
		 * @param result
		 */
		@JavascriptInterface
		public void bocOpenAccountResultCallBack(String result) {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Router.getInstance().invoke(134217744, activity, result);
		}

		/**
		 * JLJ下单完成
		 */
		@JavascriptInterface
		public void doJLJOrder() {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Router.getInstance().invoke(134217746, activity, true);
		}

		/**
		 * JLJ开户完成
		 */
		@JavascriptInterface
		public void doJLJOpenAccount() {
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Router.getInstance().invoke(134217746, activity, false);
		}

		@JavascriptInterface
		public void doJPushTag(String tag) {
			Logger.logVerbose("TestLiveSubscribe", "==h5==tag===="+tag);
			if (activity == null || TextUtils.isEmpty(tag)) {
				return;
			}
			Router.getInstance().invoke(117440513, activity, tag);
		}

		/**
		 * 注销账户
		 */
		@JavascriptInterface
		public void logOffAccount(){
			// Only posts an event on the default EventBus; subscribers elsewhere perform the
			// log-off.
			EventBus.getDefault().post(new LogOffAccountEvent());
		}

		/**
		 * h5调用原生激励广告
		 */
		@JavascriptInterface
		public void callRewardVideoAd(){
			Logger.logWarning("RewardADManager :","h5回调，唤起激励广告");
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Router.getInstance().invoke(402653185, activity);
		}
	
		/**
		 * Returns true only when ACTION_VIEW starts without throwing. On failure, it checks for
		 * the QQ package: if QQ is missing, an install dialog receives qq; if QQ is installed and
		 * isStore is true, the stored value from gosaveQQ is cleared.
		 */
		public boolean openUrl(String url, String qq, boolean isStore) {
			boolean isSuccess = false;
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);

				isSuccess = true;
			} catch (Exception e) {
				boolean installed = PathConfig.isAppInstalled(activity.getApplicationContext(), "com.tencent.mobileqq");
				if (!installed) {
					QqInstallDialogHelper.showInstallQqDialog(activity, qq);
				} else {
					if (isStore) {
						Preferences.getInstance(activity).setGoSaveQq("");
					}
				}
				e.printStackTrace();
			}
			return isSuccess;
		}
	}
}
