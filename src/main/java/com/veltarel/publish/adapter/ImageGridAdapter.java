/*
 * RecyclerView adapter for the picture grid on the publish screen. setPaths copies the given paths
 * and, when the list is non-empty and shorter than PublishBaseActivity.MAX_PICTURE_COUNT, appends
 * an "addPic" marker that is shown as the add tile. Clicks go through ImageGridListener: an image
 * tile reports its position, the marker reports onAddClick, and the delete icon reports its
 * position. getPaths returns the live list, marker included.
 */
package com.veltarel.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.Transformation;
import com.veltarel.publish.R;
import com.veltarel.publish.activity.PublishBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> paths;
    private ImageGridListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public ImageGridAdapter(Context context) {
        this.context = context;
        paths = new ArrayList<>();
    }

    public List<String> getPaths() {
        return paths;
    }

    /**
     * If MAX_PICTURE_COUNT were 9, then 3 paths would give 4 items (3 plus the marker), 9 paths
     * would give 9 items with no marker, and an empty list would give 0 items and no add tile.
     */
    public void setPaths(List<String> paths) {
        if (this.paths == null || paths == null) {
            return;
        }
        this.paths.clear();
        this.paths.addAll(paths);
        // The size check runs after copying, so the marker is added only when the real paths leave
        // room for more.
        if (this.paths.size() < PublishBaseActivity.MAX_PICTURE_COUNT && paths.size() > 0) {
            this.paths.add("addPic");
        }
        notifyDataSetChanged();
    }

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }

    public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.publish_item_published_image_grid, null);
        return new ImageViewHolder(contentView);
    }

    public void bindItemHolder(final ImageViewHolder holder, final int position) {
        if (this.paths == null || this.paths.size() == 0) {
            return;
        }
        String imagePath = this.paths.get(position);
        ImageView imageView = holder.imageView;
        final ImageView deleteView = holder.deleteView;
        // An image tile is center-cropped, then given rounded corners, and shows its delete icon;
        // the marker tile hides the delete icon and shows the skin's add-picture drawable.
        if (!TextUtils.equals(this.paths.get(position), "addPic")) {
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(4, 1);
            ImageLoader.load(context, imagePath, imageView, ImageLoader.newOptions().transform(new Transformation[]{new CenterCrop(), roundedCornersTransform}));
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
            imageView.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.publish_ic_add_picture));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads getLayoutPosition at click time rather than the bound position, so a click
                // reports where the item sits now.
                if (!TextUtils.equals(paths.get(holder.getLayoutPosition()), "addPic")) {
                    if (listener != null) {
                        listener.onItemClick(holder.getLayoutPosition());
                    }
                } else {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The delete icon is hidden on the marker tile, so only image tiles can report
                    // a delete.
                    listener.onDeleteClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.paths == null ? 0 : this.paths.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_grid_image);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface ImageGridListener {
        void onAddClick();

        void onDeleteClick(int position);

        void onItemClick(int position);
    }
}
