/*
 * Shows pictures as a grid of tiles. Each tile holds the image Glide loads from the file path and
 * a check icon that mirrors the bean's isCheck flag. setPictures replaces the adapter's own list,
 * and a tap passes the tapped index and bean to the registered listener. The adapter never changes
 * isCheck itself, so the listener must update the bean and have the list redrawn for the icon to
 * change.
 */
package com.welnolin.camera.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnolin.camera.R;
import com.welnolin.camera.gallery.model.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:图片列表
 */

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    private OnPictureItemClickListener listener;
    private List<PictureBean> pictures;
    private Context context;
    public PictureAdapter(Context context) {
        this.context= context;
        this.pictures = new ArrayList<>();
    }

    public void setPictures(List<PictureBean> pictures) {
        if (this.pictures != null) {
            this.pictures.clear();
            // References are copied into the adapter's own list, so the caller's list can change
            // afterwards without affecting the grid.
            this.pictures.addAll(pictures);
            notifyDataSetChanged();
        }
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public PictureViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_picture, parent, false);
        // For example, a 1080 px wide parent gives 270 px tall tiles. The parent must already be
        // measured, or the height is 0.
        v.getLayoutParams().height = parent.getMeasuredWidth() / 4; // a square tile in the gallery's 4 columns
        return new PictureViewHolder(v);
    }

    public void bindItem(final PictureViewHolder holder, final int position) {
        PictureBean bean = pictures.get(position);
        if (bean.isCheck) {
            holder.checkIcon.setImageResource(R.drawable.deal_gou_yixuan);
        } else {
            holder.checkIcon.setImageResource(R.drawable.deal_gou_weixuan);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time so a reused holder reports its current row,
                    // not the one it was first bound to.
                    int pos = holder.getLayoutPosition();
                    PictureBean item = pictures.get(pos);
                    listener.onPictureItemClickListener(pos, item);
                }
            }
        });
        Glide.with(context).load(bean._data).into(holder.pictureImage);
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    public void setOnPictureItemClickListener(OnPictureItemClickListener onPictureItemClickListener) {
        this.listener = onPictureItemClickListener;
    }

    public interface OnPictureItemClickListener {
        void onPictureItemClickListener(int position, PictureBean pictureBean);
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {

        private final ImageView checkIcon;

        private final ImageView pictureImage;

        public PictureViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            pictureImage = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
