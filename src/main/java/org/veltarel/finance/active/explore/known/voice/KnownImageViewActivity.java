/*
 * Displays a chat image full screen in a zoomable PhotoView and lets the user save it. When the
 * chat bean has content, that is loaded with Glide and the save button downloads it into a fixed
 * folder under the storage root; otherwise only the local file is shown and saving just reports
 * its path. Download results come back as handler messages. getSavedImagePath derives the file
 * name once and tells whether a copy already exists.
 */
package org.veltarel.finance.active.explore.known.voice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.KnownChatBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.ImageDownloader;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.FileUtil;
import org.ellalix.widget.PhotoView;

public class KnownImageViewActivity extends AbstractActivity implements View.OnClickListener {
    private KnownChatBean chatBean = null;
    int position = 0;
    int location;
    PhotoView photoView = null;
    Bitmap bitmap = null;
    /**
     * Ends with a separator, so file names are appended directly.
     */
    private final String saveDir = GloableData.storageRootDir + "/" + "known_saveImage/";
    /**
     * Empty until getSavedImagePath first computes it; the same name then serves both the
     * existence check and the download.
     */
    private String imageName = "";
    private ImageView saveButton;
    private LinearLayout loadingLayout;
    // 加载提示文字
    private TextView loadingText;
    /**
     * Set only when Glide delivers the image; saving is refused until then.
     */
    private boolean imageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fa);
        saveButton = (ImageView) findViewById(R.id.jj);
        loadingLayout = (LinearLayout) findViewById(R.id.fu);
        chatBean = (KnownChatBean) getIntent().getSerializableExtra("image");
        location = getIntent().getIntExtra("location", 0);
        photoView = (PhotoView) findViewById(R.id.a75);
        loadingText = (TextView) findViewById(R.id.jg);
        loadingText.setText("加载中...");
        if (!RequestSigner.isEmpty(chatBean.getContent())) {
            // 如果有网络地址
            loadingLayout.setVisibility(View.VISIBLE);
            // The local file is set first; decodeFile returns null when it is missing or cannot be
            // decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(chatBean.getFilePath());
            photoView.setImageBitmap(bitmap);
            // DiskCacheStrategy.DATA caches the fetched source bytes, and dontAnimate swaps the
            // image in without a transition.
            Glide.with(this).load(chatBean.getContent()).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(new DrawableImageViewTarget(photoView) {
                @Override
                public void onResourceReady(android.graphics.drawable.Drawable resource,
                        com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> glideAnimation) {
                    photoView.setImageDrawable(resource);
                    loadingLayout.setVisibility(View.GONE);
                    imageLoaded = true;

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // imageLoaded stays false, so a later save tap reports a load error instead of
                    // downloading.
                    imageLoaded = false;
                    loadingLayout.setVisibility(View.GONE);
                }
            });

        } else {
            // 直接显示本地图片
            loadingLayout.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(chatBean.getFilePath());
            photoView.setImageBitmap(bitmap);
        }
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jj:
                if (!RequestSigner.isEmpty(chatBean.getContent())) {
                    // A download starts only when no saved file exists yet and the image has
                    // loaded; an existing file just reports the folder.
                    if (getSavedImagePath(saveDir) == null) {
                        if (imageLoaded) {
                            // 保存图片
                            ImageDownloader.getInstance(getApplicationContext()).downloadImage(chatBean.getContent(), saveDir, imageName, handler);
                        } else {
                            // 图片没加载好
                            RequestSigner.showToast(getApplicationContext(), "载入图片错误");
                        }

                    } else {
                        // 已经保存提示图片已经保存
                        RequestSigner.showToast(getApplicationContext(), "图片已保存到" + saveDir);
                    }
                } else {
                    // 提示本地图片地址
                    RequestSigner.showToast(getApplicationContext(), "本地图片地址:" + chatBean.getFilePath());
                }
                break;

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading panel is hidden for every message, whatever its code.
            loadingLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 1107:
                    // 提示图片已保存到指定目录
                    RequestSigner.showToast(KnownImageViewActivity.this, "图片已保存到" + saveDir);
                    break;
                case 1108:
                    // 提示失败
                    RequestSigner.showToast(KnownImageViewActivity.this, "网络不给力");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 判断是否已经保存了图片,返回已保存了图片的路径
     *
     * @param absPath  目录
     * @return String
     */
    private String getSavedImagePath(String absPath) {
        // Creates the folder if absent, fixes imageName on first use, then returns the absolute
        // path of imageName plus ".png" if that file exists, else null.
        String filePath = null;

        if (!FileUtil.exists(absPath)) {
            FileUtil.mkdirs(absPath);
        }
        if (imageName.equals("")) {
            // A fixed prefix is stripped from the content; if it is absent the whole string is
            // kept as the name.
            imageName = chatBean.getContent().replace("http://img.finance.example/img/", "");
            // If the name would resolve outside the folder, only its last path component is kept;
            // for example "../x" becomes "x", checked as x.png inside the folder.
            if (!isInsideDir(absPath, absPath + imageName + ".png")) {
                imageName = new File(imageName).getName();
            }
        }
        File imageFile = new File(absPath + imageName + ".png");

        if (imageFile.exists()) {
            filePath = imageFile.getAbsolutePath();
        }

        return filePath;
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links; requiring the separator after the
            // base stops a sibling folder sharing its prefix, such as known_saveImage2, from
            // matching, and an I/O error counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
