package org.veltarel.finance.view.autoplaygallery;

import android.content.Context;

import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.widget.BannerAdapter;

import java.util.ArrayList;

/**
 * The news list's slides for AutoPlayGallery: the news module's banner adapter.
 */
public class GalleryAdapter extends BannerAdapter {

    public GalleryAdapter(Context context) {
        super(context);
    }

    public void setData(ArrayList<NewsGeneralBannerData.SlideBean> slides) {
        setSlides(slides);
    }
}
