// Stand-in for the Easemob SDK's image message body: a local image that is its own thumbnail.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private final int width;
    private final int height;

    public EMImageMessageBody(File image) {
        super(image);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String thumbnailLocalPath() {
        return getLocalUrl();
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return EMDownloadStatus.SUCCESSED;
    }
}
