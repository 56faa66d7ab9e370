package org.veltarel.finance.view.multiselectgallery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The images of one album as a grid; tapping a cell selects or unselects it. At most MAX images
 * may be chosen in all (with those chosen before); past that the handler gets message 0.
 * selectedMap holds the chosen images by path, in the order chosen.
 */
public class ImageGridAdapter extends BaseAdapter {
    private static final int MAX = 6;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int count);
    }

    public final LinkedHashMap<String, ImageItem> selectedMap = new LinkedHashMap<String, ImageItem>();
    private final Activity activity;
    private final List<ImageItem> images;
    private final Handler handler;
    private OnSelectionChangedListener listener;

    public ImageGridAdapter(Activity activity, List<ImageItem> images, Handler handler) {
        this.activity = activity;
        this.images = images;
        this.handler = handler;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView image;
        TextView mark;
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
            mark = (TextView) cell.getChildAt(1);
        } else {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (110 * activity.getResources().getDisplayMetrics().density);
            cell = new FrameLayout(activity);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mark = new TextView(activity);
            mark.setText("✓");
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            mark.setBackgroundColor(0x803E7BFA);
            cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        final ImageItem item = images.get(position);
        Glide.with(activity).load(item.thumbnailPath).into(image);
        mark.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return cell;
    }

    private void toggle(ImageItem item) {
        if (item.isSelected) {
            item.isSelected = false;
            selectedMap.remove(item.imagePath);
        } else if (GallerySelection.selectedImages.size() + selectedMap.size() >= MAX) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        } else {
            item.isSelected = true;
            selectedMap.put(item.imagePath, item);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(selectedMap.size());
        }
    }
}
