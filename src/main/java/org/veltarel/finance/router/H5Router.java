/*
 * Dispatches web-page router events by integer key: sharing a captured or downloaded image with an
 * optional QR code merged in, saving a generated QR code or a downloaded image, posting refresh
 * and risk events on EventBus, handing pay-order data to WebViewActivity, and opening an activity
 * by class name. handleResponseMessage answers two queries: a colour setting as 0 or 1, and the
 * WebViewActivity class. Each branch first checks the argument count and types and does nothing on
 * a mismatch. The share branch captures, downloads and writes files on the calling thread and
 * posts only the dialog and share UI to the main thread.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.ellalix.router.RouterHandler;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.TradeRefreshEvent;
import org.veltarel.finance.event.RiskEvent;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.QrCodeUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;

public class H5Router implements RouterHandler {

    @Override
    public void handleMessage(int event, Object... objs) {
        switch (event) {

            // 截图或下载图片，合成二维码后分享
            case 100663298:
                // Exactly eight arguments in order: activity, web view, image URL, QR content, QR
                // size as a fraction of the base width, top and bottom ratios for composeBitmaps,
                // and a share-type flag. Floats must arrive boxed as Float, so a double or int
                // value skips the whole branch.
                if (objs.length == 8 && objs[0] instanceof Activity
                        && objs[1] instanceof BaseWebView && objs[2] instanceof String
                        && objs[3] instanceof String && objs[4] instanceof Float && objs[5] instanceof Float
                        && objs[6] instanceof Float && objs[7] instanceof Boolean) {

                    // The activity serves both as context and as the target of every runOnUiThread
                    // post.
                    final Activity b = (Activity) objs[0];
                    final BaseWebView baseWebView = (BaseWebView) objs[1];
                    final String weblink = (String) objs[2];
                    final String qrLinkK = (String) objs[3];
                    float sizeH5 = (float) objs[4];
                    float topRatio = (float) objs[5];
                    float botRatio = (float) objs[6];
                    // true becomes share type 1 and false becomes 0; the value is handed to the
                    // share view unchanged.
                    int shareType = ((boolean) objs[7]) ? 1 : 0;
                    // An empty or null weblink means the web view itself is captured; otherwise
                    // the image is downloaded from weblink.
                    boolean localOrLink = TextUtils.isEmpty(weblink);
                    boolean qrCodeEmpty = TextUtils.isEmpty(qrLinkK);
                    // A one-element array lets the anonymous Runnables set and read the dialog. It
                    // stays null until the posted Runnable has run, which is why each dismiss
                    // first checks for null.
                    AlertDialog[] alertDialog = new AlertDialog[1];
                    alertDialog[0] = null;

                    // The progress dialog is built and shown on the UI thread while the capture
                    // and saving below go on in the caller's thread.
                    b.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog[0] = DialogHelper.create2(b).build();
                            alertDialog[0].show();

                        }
                    });

                    Bitmap baseBitmap = null;
                    if (localOrLink)
                    {
                        // The drawing cache has to be enabled before getDrawingCache can hand back
                        // a rendered bitmap of the view; it is turned off again after the file is
                        // written.
                        baseWebView.setDrawingCacheEnabled(true);
                        baseBitmap = baseWebView.getDrawingCache();
                    } else {
                        baseBitmap = QrCodeUtil.downloadBitmap(weblink);
                    }

                    // If the capture or download gives no bitmap, the dialog is dismissed if it
                    // was shown, a failure toast appears, and the method returns without writing a
                    // file.
                    if (baseBitmap == null) {
                        final AlertDialog[] finalAlertDialog = alertDialog;
                        b.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalAlertDialog[0] != null) {
                                    finalAlertDialog[0].dismiss();
                                }
                                AppUtils.showShortToast(b,"分享失败");
                            }
                        });
                        return;
                    }


                    // The QR side is a truncated fraction of the base width; for example, sizeH5
                    // 0.25 on a 1080-pixel-wide image gives a 270 by 270 code.
                    int qrCodeSize = (int) (sizeH5 * baseBitmap.getWidth());

                    Bitmap qrCode = null;
                    // With empty QR content, qrCode stays null and the plain image is saved.
                    if (!qrCodeEmpty) {
                        qrCode = QrCodeUtil.createQrCode(qrLinkK, qrCodeSize, qrCodeSize);
                    }
                    // 保存图片
                    String mImageName = "share_qr_" + System.currentTimeMillis() + ".jpg";
                    File imagePath = new File(GloableData.storageRootDir+ "/save_image/");
                    File picturePath = new File(imagePath, mImageName);
                    // Without a QR bitmap the base image is saved as it is. Otherwise the two are
                    // composed, and if composing returns null the base image is saved instead.
                    if (qrCode == null) {
                        ImageUtils2.saveJpegToFile(b, imagePath, picturePath, baseBitmap);
                    } else {

                        Bitmap bitmap = ImageUtils2.composeBitmaps(baseBitmap, qrCode, sizeH5, topRatio,
                                botRatio);
                        ImageUtils2.saveJpegToFile(b, imagePath, picturePath, bitmap != null ? bitmap : baseBitmap);
                    }

                    // This also runs on the download path, where the cache was never enabled.
                    baseWebView.setDrawingCacheEnabled(false);

                    // Final copies so the Runnable below can capture them.
                    final File picture = picturePath;
                    final int shareTy = shareType;
                    b.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (alertDialog[0] != null) {
                                alertDialog[0].dismiss();
                            }
                            // The share view gets the absolute path of the file that was just
                            // saved.
                            new ShareUmengView(b, shareTy).showSharePic(picture.getAbsolutePath());
                        }
                    });

                }
                break;
            // 生成二维码并保存到本地
            case 100663299:
                // Three arguments are needed: context, QR content and an Integer side length,
                // which is used for both width and height.
                if (objs.length == 3
                        && objs[0] instanceof Context
                        && objs[1] instanceof String
                        && objs[2] instanceof Integer) {

                    Context context = (Context) objs[0];
                    String qrLink = (String) objs[1];
                    int qrSize = (Integer) objs[2];

                    if (!TextUtils.isEmpty(qrLink)) {
                        Bitmap bitmap = QrCodeUtil.createQrCode(qrLink, qrSize, qrSize);
                        // The name carries no extension and the image goes to the image cache
                        // directory rather than save_image.
                        String mImageName = "local_qr_" + System.currentTimeMillis();
                        // If QR creation returns null, nothing is saved.
                        if (bitmap != null) {
                            ImageUtils2.savePng(context, GloableData.imageCacheDir,
                                    mImageName, bitmap, true);
                        }

                    }
                }
                break;
            // 下载图片并保存到本地
            case 100663300:
                // Two arguments are needed: an Activity, used for the UI post and as context, and
                // the URL to download.
                if (objs.length == 2 && objs[0] instanceof Activity
                        && objs[1] instanceof String) {
                    Activity activity = (Activity) objs[0];
                    String downloadUrl = (String) objs[1];


                    if (!TextUtils.isEmpty(downloadUrl)) {

                        try {
                            // The download runs on the calling thread and only the save is posted
                            // to the UI thread. Any exception is swallowed, so a failed download
                            // simply saves nothing.
                            final Bitmap b = QrCodeUtil.downloadBitmap(downloadUrl);
                            if (b != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(activity == null){
                                            return;
                                        }
                                        // The timestamped name has no extension; saveJpg receives
                                        // the save_image directory as a path string.
                                        String mImageName = "image_download_" + System.currentTimeMillis();
                                        ImageUtils2.saveJpg(activity, GloableData.storageRootDir+ "/save_image/",
                                                mImageName, b, true);
                                    }
                                });

                            }
                        } catch (Exception e) {
                        }

                    }

                }
                break;
            // The trade refresh event is posted without looking at the arguments.
            case 100663303:
                EventBus.getDefault().post(new TradeRefreshEvent());
                break;

            case 100663305:
                // A RiskEvent is posted only when the call has exactly one Context argument.
                if (objs.length == 1 && objs[0] instanceof Context) {
                    EventBus.getDefault().post(new RiskEvent());
                }
                break;

            case 100663304:
                // The pay-order string and both Integers are passed, in their given order, to the
                // supplied WebViewActivity instance.
                if (objs.length == 4 && objs[0] instanceof WebViewActivity
                        && objs[1] instanceof String && objs[2] instanceof Integer
                        && objs[3] instanceof Integer) {
                    String data = (String) objs[1];
                    WebViewActivity ac = (WebViewActivity) objs[0];
                    ac.getPayOrder(data, (Integer) objs[2], (Integer) objs[3]);
                }
                break;

            // 按类名(可带参数)直接打开页面，失败时打开版本过低提示页
            case 100663296:
                if(objs.length ==2 && objs[0] instanceof Activity&&objs[1] instanceof String){
                    Activity context = (Activity) objs[0];
                    final Activity act = context;
                    String code = (String) objs[1];
                    // This map is passed to RequestSigner.parseClass, and whatever entries it
                    // holds afterwards are added to the intent as String extras.
                    final HashMap<String, String> mapWrapper = new HashMap<>();
                    try {
                        // Any code containing GoldInfoDetailActivity is replaced by that
                        // activity's full class name, so anything else it carried is dropped
                        // before parsing.
                        if (code.contains("GoldInfoDetailActivity")) {
                            code = "org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailActivity";
                        }
                        Class<?> demo = RequestSigner.parseClass(code, mapWrapper);
                        Intent intent = new Intent(act, demo);
                        if (mapWrapper.size() > 0) {
                            for (String key : mapWrapper.keySet()) {
                                intent.putExtra(key, mapWrapper.get(key));
                            }
                        }
                        act.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (act != null) {
                            Intent intent = new Intent(act, WebViewActivity.class);
                            intent.putExtra("url",
                                    "https://welnolin.com/2017/versionTooLow.html");
                            act.startActivity(intent);
                        }

                    }
                }
                break;

        }
    }

    /**
     * 处理接收到的响应事件
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        switch (eventKey) {
            // Returns 0 when the arguments don't match or when isColor is set, and 1 otherwise,
            // boxed as an Integer in the Object result.
            case 100663302:
                if (params.length != 1 || !(params[0] instanceof Context)) {
                    return 0;
                }
                SettingData settingData = SettingData.getInstance((Context) params[0]);

                if (settingData.isColor()) {
                    return 0;
                } else {
                    return 1;
                }

            case 100663297:
                // Callers receive the class itself so they can build their own intents.
                return WebViewActivity.class;
        }

        // Any other key yields null.
        return null;

    }
}
