package org.ellalix.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.ellalix.emoji.Emoji;
import org.ellalix.utils.AppUtils;

/**
 * One page of the emoji panel: a square image per emoji, an empty cell for padding entries.
 */
public class EmojiGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Emoji> emojis;
    private final int size;

    public EmojiGridAdapter(Context context, List<Emoji> emojis) {
        this.context = context;
        this.emojis = emojis;
        this.size = AppUtils.dpToPx(context, 28.0F);
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        int resId = emojis.get(position).getResId();
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
