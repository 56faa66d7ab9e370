/*
 * Lays videos out two to a row in a ListView, so row r shows videos 2r and 2r+1. The constructor
 * works out the thumbnail height from the screen width; initHolder applies it and attaches the
 * click listeners once per inflated row view. getView hides the halves that have no data and binds
 * the rest, tagging each half's container with its bean. The click listeners read the bean from
 * that tag and the row from holder.position to report the video's index.
 */
package com.veltarel.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.live.R;
import com.veltarel.live.model.PreVideoBean;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;

/**
 * Description:    //视频列表适配器
 */
public class PreVideoAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and refilled in place by setVideos.
     */
    private List<PreVideoBean> videos;

    private LayoutInflater inflater;

    /**
     * Thumbnail height in dp; it stays 0 when the context is not an Activity or has no display.
     */
    private int  itemHeight = 0;

    private Context  context;

    /**
     * Optional; clicks do nothing while it is null.
     */
    private OnVideoClickListener clickListener;


    /**
     * 视频点击监听，容器未绑定数据时返回data=null,pos=-1
     */
    public interface OnVideoClickListener {
        void onVideoClick(PreVideoBean videoBean, int position);
    }

    private Display display;

    public PreVideoAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        videos = new ArrayList<>();

        // Only an Activity context gives a window manager, so other contexts leave display null.
        if (this.context instanceof Activity){
            display=((Activity)this.context).getWindowManager().getDefaultDisplay();
        }

        if (display==null){
            return;
        }
        int i =display.getWidth();
        int j = AppUtils.pxToDp(context.getApplicationContext(),i);

        // Half the screen width minus 37 dp, then scaled to 16:9. Multiplying by 9 before
        // dividing by 16 keeps precision: a 411 dp width gives (411-37)/2 = 187, 187*9/16 =
        // 105 dp.
        itemHeight = (j-37)/2;
        itemHeight = itemHeight*9/16;

    }

    /**
     * A null result is ignored and the current videos stay.
     */
    public void setVideos(List<PreVideoBean> result) {
        if (result != null) {
            videos.clear();
            videos.addAll(result);
        }
    }

    @Override
    public int getCount() {
        // Rows are size/2+1: 5 videos give 3 rows (0-1, 2-3, 4 alone); 4 videos also give 3, with
        // the last row fully hidden; 0 videos give 1 empty row.
        return videos.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return videos.size() > 0 ? videos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoViewHolder holder;

        // A new row view is inflated and set up only when there is no recycled one; the holder is
        // kept in the view's tag for reuse.
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_pre_video, null);
            initHolder(convertView,holder);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        // A recycled view may have served another row, so the row is updated here for the click
        // listeners to read.
        holder.position = position;

        //实际数据坐标
        int left = position * 2;
        int right = left + 1;

        int size = videos.size();

        //若最后一行仅有一条时，则隐藏右侧数据
        if (left == size) {
            // With 4 videos, row 2 has left 4 equal to size, so both halves hide; with 5 videos,
            // row 2 has right 5 equal to size, so only the left half shows.
            setLeftVisible(false,holder);
            setRightVisible(false,holder);
        } else if(right == size){
            setLeftVisible(true,holder);
            setRightVisible(false, holder);
            bindLeft(left,holder);
        } else {
            setLeftVisible(true,holder);
            setRightVisible(true, holder);
            bindLeft(left,holder);
            bindRight(right, holder);
        }

        return convertView;
    }

    /**
     * The title, subtitle, thumbnail, duration and container are all switched together so that a
     * hidden half leaves no stray view.
     */
    private void setLeftVisible(boolean visibled, VideoViewHolder holder) {
        if (visibled){
            holder.subtitleLeft.setVisibility(View.VISIBLE);
            holder.titleLeft.setVisibility(View.VISIBLE);
            holder.thumbLeft.setVisibility(View.VISIBLE);
            holder.durationLeft.setVisibility(View.VISIBLE);
            holder.containerLeft.setVisibility(View.VISIBLE);
        }else {
            holder.subtitleLeft.setVisibility(View.GONE);
            holder.titleLeft.setVisibility(View.GONE);
            holder.thumbLeft.setVisibility(View.GONE);
            holder.durationLeft.setVisibility(View.GONE);
            holder.containerLeft.setVisibility(View.GONE);
        }


    }

    private void setRightVisible(boolean visibled, VideoViewHolder holder) {
        if (visibled){
            holder.subtitleRight.setVisibility(View.VISIBLE);
            holder.titleRight.setVisibility(View.VISIBLE);
            holder.thumbRight.setVisibility(View.VISIBLE);
            holder.durationRight.setVisibility(View.VISIBLE);
            holder.containerRight.setVisibility(View.VISIBLE);
        }else {
            holder.subtitleRight.setVisibility(View.GONE);
            holder.titleRight.setVisibility(View.GONE);
            holder.thumbRight.setVisibility(View.GONE);
            holder.durationRight.setVisibility(View.GONE);
            holder.containerRight.setVisibility(View.GONE);
        }
    }

    private void bindLeft(int left, VideoViewHolder holder) {
        holder.titleLeft.setText(videos.get(left).title);
        holder.subtitleLeft.setText(videos.get(left).subtitle);
        // The duration is stored as a seconds string and shown as hh:mm:ss.
        holder.durationLeft.setText(formatDuration(videos.get(left).duration));
        ImageLoader.load(context, videos.get(left).image, holder.thumbLeft, ImageLoader.options().centerCrop().dontAnimate().placeholder(R.drawable.live_videomoren));
        // The tag is what the click listener hands to onVideoClick.
        holder.containerLeft.setTag(videos.get(left));
    }

    private void bindRight( int right, VideoViewHolder holder) {
        holder.titleRight.setText(videos.get(right).title);
        holder.subtitleRight.setText(videos.get(right).subtitle);
        holder.durationRight.setText(formatDuration(videos.get(right).duration));
        ImageLoader.load(context, videos.get(right).image, holder.thumbRight, ImageLoader.options().placeholder(R.drawable.live_videomoren).centerCrop());
        holder.containerRight.setTag(videos.get(right));
    }

    /**
     * Runs once per inflated view; the listeners it adds stay with the view across recycling.
     */
    private void initHolder(View convertView,final VideoViewHolder holder){
        holder.thumbLeft = convertView.findViewById(R.id.iv_item_video_pic);
        holder.durationLeft = convertView.findViewById(R.id.tv_item_video_duration);
        holder.titleLeft = convertView.findViewById(R.id.tv_item_video_title);
        holder.subtitleLeft = convertView.findViewById(R.id.tv_item_video_sub_title);
        holder.thumbRight =  convertView.findViewById(R.id.iv_item_video_pic1);
        holder.durationRight = convertView.findViewById(R.id.tv_item_video_duration1);
        holder.titleRight = convertView.findViewById(R.id.tv_item_video_title1);
        holder.subtitleRight = convertView.findViewById(R.id.tv_item_video_sub_title1);

        //外层容器，承载点击事件与对应数据
        holder.containerLeft = convertView.findViewById(R.id.rl_item_video_pic);
        holder.containerRight = convertView.findViewById(R.id.rl_item_video_pic1);

        // Both thumbnails get the dp height from the constructor, converted to pixels.
        ViewGroup.LayoutParams params1 = holder.thumbLeft.getLayoutParams();
        params1.height = AppUtils.dpToPx(context.getApplicationContext(),itemHeight);
        holder.thumbLeft.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = holder.thumbRight.getLayoutParams();
        params2.height = AppUtils.dpToPx(context.getApplicationContext(),itemHeight);
        holder.thumbRight.setLayoutParams(params2);


        holder.containerLeft.setOnClickListener(new View .OnClickListener(){
            @Override
            public void onClick(View v) {
                if  (clickListener!=null){


                    if (v.getTag()==null){
                        clickListener.onVideoClick(null,-1);
                    }else {
                        // The video index is the row times two, so row 3 reports 6 here and 7 for
                        // the right half.
                        clickListener.onVideoClick((PreVideoBean)v.getTag(),holder.position*2);
                    }
                }
            }
        });

        holder.containerRight.setOnClickListener(new View .OnClickListener(){
            @Override
            public void onClick(View v) {
                if  (clickListener!=null){

                    if (v.getTag()==null){
                        clickListener.onVideoClick(null,-1);
                    }else {
                        clickListener.onVideoClick((PreVideoBean)v.getTag(),holder.position*2+1);
                    }
                }
            }
        });

    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class VideoViewHolder {
        ImageView thumbLeft, thumbRight;

        TextView durationLeft, titleLeft, subtitleLeft;
        TextView durationRight, titleRight, subtitleRight;

        RelativeLayout  containerLeft,containerRight;

        //当前所在行，视图复用时随之更新
        int position;
    }

    /**
     * Splits seconds into hours, minutes and seconds: "3725" gives 1, 2 and 5, shown as
     * "01:02:05".
     */
    private String formatDuration(String srcData) {
        Logger.logDebug("xwz--->srcData:\t" + srcData);
        long s = NumberUtils.toLong(srcData);
        return padTime(s / 3600) + ":" + padTime((s / 60) % 60) + ":" + padTime(s % 60);
    }

    /**
     * Only single digits get a leading zero, so 5 shows "05" and 100 hours shows "100".
     */
    private String padTime(long num) {
        return num > 9 ? (num + "") : ("0" + num);
    }

    public void setClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
