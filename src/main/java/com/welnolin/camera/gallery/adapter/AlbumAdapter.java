/*
 * Lists albums in a RecyclerView. Each row shows the album's first picture as a cover, its name,
 * its picture count and a single-choice check mark. setAlbums replaces the adapter's own list, and
 * selectAlbum moves the mark to the album with a matching name. Tapping a row records its index
 * and passes it, with its album, to the registered listener. The mark is held only as the index
 * selectedPosition, which bindItem compares with each position.
 */
package com.welnolin.camera.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnolin.camera.R;
import com.welnolin.camera.gallery.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:相册列表
 */

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private Context context;
    private List<AlbumBean> albums;
    /**
     * Index of the checked row. It starts at 0, so the first album shows as checked until another
     * is chosen.
     */
    private int selectedPosition;
    private OnAlbumItemClickListener listener;

    public AlbumAdapter(Context context) {
        this.context= context;
        albums = new ArrayList<>();
    }

    /**
     * Marks the first non-null album whose name equals the given one; TextUtils.equals treats two
     * nulls as equal. If nothing matches, the old index stays, and the list is redrawn either way.
     */
    public void selectAlbum(AlbumBean album) {
        if (albums != null) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i) == null) {
                    continue;
                }
                if (TextUtils.equals(albums.get(i).name, album.name)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setAlbums(List<AlbumBean> albums) {
        if (this.albums != null) {
            this.albums.clear();
            // References are copied into the adapter's own list, so later changes to the caller's
            // list are not seen.
            this.albums.addAll(albums);
            notifyDataSetChanged();
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public AlbumViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(v);
    }

    public void bindItem(final AlbumViewHolder holder, final int position) {
        if (selectedPosition == position) {
            holder.checkIcon.setImageResource(R.drawable.tr_btn_danxuan_xz);
        } else {
            holder.checkIcon.setImageResource(R.drawable.tr_btn_danxuan_wxz);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because a holder can be reused for another row.
                // Only the field changes here, and icons redraw on the next bind, for example
                // after selectAlbum.
                int pos = holder.getLayoutPosition();
                selectedPosition = pos;
                if (listener != null) {
                    listener.onAlbumItemClickListener(pos, albums.get(pos));
                }
            }
        });
        AlbumBean albumBean = albums.get(position);
        // Each album must hold at least one picture. The cover is the first picture's file path,
        // loaded by Glide.
        Glide.with(context).load(albumBean.pictures.get(0)._data).into(holder.coverImage);
        holder.nameText.setText(albumBean.name);
        // For example, an album of 12 pictures shows "12张".
        holder.countText.setText(albumBean.pictures.size() + "张");
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener onAlbumItemClickListener) {
        this.listener = onAlbumItemClickListener;
    }

    public interface OnAlbumItemClickListener {
        void onAlbumItemClickListener(int position, AlbumBean albumBean);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public ImageView checkIcon;

        public ImageView coverImage;

        public TextView nameText;

        public TextView countText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_album);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }

    }

}
