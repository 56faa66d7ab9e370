package org.veltarel.finance.view.multiselectgallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.PhotoView;
import org.veltarel.finance.R;

/**
 * Full-screen pager over the pictures picked for a post (GallerySelection.bitmaps), opening on
 * the one at extra "ID".
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_photo);
        findViewById(R.id.photo_relativeLayout).setBackgroundColor(0x70000000);
        findViewById(R.id.photo_bt_rotation).setVisibility(View.GONE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.photo_bt_exit).setOnClickListener(close);
        findViewById(R.id.photo_bt_enter).setOnClickListener(close);

        List<View> pages = new ArrayList<View>();
        for (Bitmap bitmap : new ArrayList<Bitmap>(GallerySelection.bitmaps)) {
            PhotoView photoView = new PhotoView(this);
            photoView.setBackgroundColor(Color.BLACK);
            photoView.setImageBitmap(bitmap);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            pages.add(photoView);
        }
        if (pages.isEmpty()) {
            finish();
            return;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter(pages));
        int position = getIntent().getIntExtra("ID", 0);
        viewPager.setCurrentItem(Math.max(0, Math.min(position, pages.size() - 1)));
    }

    private static class PhotoPagerAdapter extends PagerAdapter {
        private final List<View> pages;

        PhotoPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
