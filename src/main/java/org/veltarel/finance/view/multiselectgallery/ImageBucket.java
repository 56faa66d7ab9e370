package org.veltarel.finance.view.multiselectgallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One album (media bucket) of the gallery and its images.
 */
public class ImageBucket implements Serializable {
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();

    public int getCount() {
        return imageList.size();
    }
}
