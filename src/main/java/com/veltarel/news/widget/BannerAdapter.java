/*
 * Feeds banner slides to a gallery as an endless list: getCount reports Integer.MAX_VALUE, and
 * getItem and getView map each position onto the slide list by modulo, so the slides repeat in
 * order. Each recycled row keeps its image and title views in a ViewHolder tag. Each bind loads
 * the slide image through ImageLoader with a placeholder and sets the title.
 */
package com.veltarel.news.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsGeneralBannerData;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;

/**
 * 头部新闻轮播广告图
 */
public class BannerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * 循环滚动数据资源
     */
    private ArrayList<NewsGeneralBannerData.SlideBean> slides;

    public BannerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts with an empty list, so getSlides never returns null before setSlides is called.
        slides = new ArrayList<NewsGeneralBannerData.SlideBean>();
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<NewsGeneralBannerData.SlideBean> getSlides() {
        return slides;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to it show up in the
     * gallery; passing null throws at slides.size().
     */
    public void setSlides(ArrayList<NewsGeneralBannerData.SlideBean> slides) {
        this.slides = slides;

        for (int i = 0; i < slides.size(); i++) {
            String url = slides.get(i).getImage();
            slides.get(i).setImage(url);
        }
    }

    @Override
    public Object getItem(int position) {
        // Position 7 with 3 slides returns slide 1. An empty list makes the modulo throw
        // ArithmeticException, and AutoPlayGallery.setAdapter attaches the adapter only when
        // slides exist.
        return slides.get(position % slides.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        int pos = position % slides.size();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.news_gallery_item_autoplay, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Logger.logDebug(pos);
        //给予显示的图片
        ImageLoader.display(context, slides.get(pos).getImage(), holder.imageView,
                ImageLoader.newOptions().placeholder(R.drawable.news_ic_bg_load));
        holder.titleView.setText(slides.get(pos).getTitle());

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleView;
    }

    @Override
    public int getCount() {
        // Makes the list effectively endless; because the gallery starts far from 0, the user can
        // also scroll backwards.
        return Integer.MAX_VALUE;
    }

}
