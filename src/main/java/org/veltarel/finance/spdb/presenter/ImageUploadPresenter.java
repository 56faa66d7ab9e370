/*
 * Uploads two images, front and back, to the bank trade API for the ICBC channel. uploadImages
 * stores the paths, then a TaskExecutor worker shrinks each file with compressFile. The worker
 * Base64-encodes and URL-encodes each image and sends it with the access token and golden number.
 * The response callback reports to a ChannelBindView: onBindStart on status 1000, and
 * showBindMessage for any other status, a null reply or a transport failure. If reading or
 * compressing a file throws, the view gets onBindEnd instead.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.a.Base64Coder;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.device.info.DeviceGlobals;

import java.net.URLEncoder;

import org.ellalix.utils.FileUtils2;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.ChannelBindView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.RequestSigner;

public class ImageUploadPresenter extends BasePresenter<ChannelBindView, BaseRespModel> {

    /**
     * Each uploadImages call overwrites these; the worker fills the Base64 fields before building
     * the request.
     */
    private String frontPath = "";
    private String backPath = "";
    private String frontBase64 = "";
    private String backBase64 = "";

    public ImageUploadPresenter(Context context) {
        super(context);
    }

    public void uploadImages(String frontPath, String backPath) {

        this.frontPath = frontPath;
        this.backPath = backPath;

        // File reading, bitmap decoding and encoding run on a TaskExecutor worker instead of the
        // calling thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Both images are encoded inside one try, so a failure on either one skips the
                // upload entirely.
                try {
                    frontBase64 = Base64Coder.encode(compressFile(frontPath));
                    backBase64 = Base64Coder.encode(compressFile(backPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure is posted through a Handler on the main looper so the view is
                    // called on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().onBindEnd();
                            }
                        }
                    });
                    return;
                }

                RequestParams params = new RequestParams("account/uploadUserImage");
                params.put("accessToken", AccountManager.getInstance().getAccessToken());
                try {
                    // Base64 output can contain '+', '/' and '=', so each image is URL-encoded. If
                    // encoding throws, the error is only printed and the request still goes out
                    // without the image fields that had not yet been put.
                    params.put("frontImg", URLEncoder.encode(frontBase64, "utf-8"));
                    params.put("backImg", URLEncoder.encode(backBase64, "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("frontImgType", "03");
                params.put("backImgType", "03");
                // goldNum comes from the ICBC trade data's current TD status, not from a
                // parameter.
                params.put("goldNum", ICBCTradeData.getInstance(context).getTdStatus().goldenNum);

                // Sent from the worker thread; the final ChannelType.ICBC argument marks it as an
                // ICBC bank request.
                VolleyRequestManager.getInstance().sendBankRequest(1,
                        ServerUrls.ghTradeApiUrl,
                        RequestSigner.sign(context, params),
                        params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((BaseRespModel) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((BaseRespModel) response);
                    }

                    public void handleResponse(BaseRespModel model) {
                        // The context is checked as well as the view because every branch below
                        // reads a string resource or shows a message.
                        if (getView() == null || context == null) {
                            return;
                        }

                        if (model != null) {
                            if (model.status == 1000) {
                                getView().onBindStart();
                            } else {
                                getView().showBindMessage(model.desc);
                            }
                        } else {
                            getView().showBindMessage(context.getString(R.string.pf_error_sever));
                        }

                    }

                    public void handleAsyncResponse(BaseRespModel module) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null || context == null) {
                            return;
                        }
                        getView().showBindMessage(context.getString(R.string.pf_error_sever));
                    }
                }, ChannelType.ICBC);
            }
        });
    }

    /**
     * 大于100k的图片才进行压缩
     */
    public byte[] compressFile(String file) {
        // Example: a 60 KiB file is returned byte for byte, while a 500 KiB file is decoded and
        // recompressed.
        if (ImageUtils2.getFileSize(file) < 100 * 1024) {
            return FileUtils2.readBytes(file);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving the decoded
        // bitmap's memory.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // This first pass only fills opts.outWidth and the other bounds; it allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        // Images no wider than the screen are still decoded at half size.
        int sampleSize = 2;

        int screenWidth = DeviceGlobals.screenWidth;
        // 图片宽度超过屏幕宽度时按比例缩放
        if (opts.outWidth > screenWidth) {
            // Example: a width of 3000 on a 1080-pixel screen gives 3000 / 1080 + 1 = 3.
            // BitmapFactory rounds a non-power-of-two inSampleSize down, so the image decodes at
            // half size, 1500 wide.
            sampleSize = opts.outWidth / screenWidth + 1;
        }

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        // The second pass decodes the pixels at the chosen sample size.
        Bitmap bitmap = BitmapFactory.decodeFile(file, opts);

        // The decoded bitmap and the limit 100 go to ImageUtils2.compressToLimit, and the bytes of
        // its returned stream are the result.
        return ImageUtils2.compressToLimit(bitmap, 100).toByteArray();
    }
}
