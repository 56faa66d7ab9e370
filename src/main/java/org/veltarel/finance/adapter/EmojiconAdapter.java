/*
 * Lists emoji items in an ArrayAdapter, inflating a big or normal row layout according to the type
 * fixed at construction. Each row shows the item's name when the layout has a name view, then
 * picks an image by priority. The delete marker text gets the delete drawable, a nonzero resource
 * icon is used directly, then an existing local file, then a remote path, and finally the default
 * drawable.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.io.File;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.veltarel.easyUI.R;

/**
 * 表情adapter
 */
public class EmojiconAdapter extends ArrayAdapter<Emojicon> {
    private Emojicon.Type expressionType;

    public EmojiconAdapter(Context context, int textViewResourceId, List<Emojicon> objects, Emojicon.Type emojiconType) {
        super(context, textViewResourceId, objects);
        this.expressionType = emojiconType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen only when inflating; because the type never changes for this
        // adapter, any reused view already has the matching layout.
        if (convertView == null) {
            if (expressionType == Emojicon.Type.BIG_EXPRESSION) {
                convertView = View.inflate(getContext(), R.layout.hd_row_big_expression, null);
            } else {
                convertView = View.inflate(getContext(), R.layout.m_im_row_expression, null);
            }
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        Emojicon emojicon = getItem(position);
        assert emojicon != null;
        // textView can be null because a row layout may lack tv_name, and a null name leaves any
        // recycled text in place.
        if (textView != null && emojicon.getName() != null) {
            textView.setText(emojicon.getName());
        }

        if ("em_delete_delete_expression".equals(emojicon.getEmojiText())) {
            imageView.setImageResource(R.drawable.hd_delete_expression);

        } else if (emojicon.getIcon() != 0) {
            imageView.setImageResource(emojicon.getIcon());
        } else {
            // Local paths count only if the file exists on disk; an empty path yields no File, so
            // the check falls through to the next source.
            File file = !TextUtils.isEmpty(emojicon.getIconPath()) ? new File(emojicon.getIconPath()) : null;
            File bigFile = !TextUtils.isEmpty(emojicon.getBigIconPath()) ? new File(emojicon.getBigIconPath()) : null;
            if(file != null &&  file.exists()){
                // The small icon is preferred over the big one at each stage, and every load shows
                // the default expression as a placeholder until the image arrives.
                ImageLoader.load(getContext(),emojicon.getIconPath(),imageView, ImageLoader.options().placeholder(R.drawable.hd_default_expression));
            } else if(bigFile != null && bigFile.exists()){
                ImageLoader.load(getContext(),emojicon.getBigIconPath(),imageView, ImageLoader.options().placeholder(R.drawable.hd_default_expression));
            } else if(!TextUtils.isEmpty(emojicon.getIconRemotePath())){
                ImageLoader.load(getContext(),emojicon.getIconRemotePath(),imageView, ImageLoader.options().placeholder(R.drawable.hd_default_expression));
            } else if(!TextUtils.isEmpty(emojicon.getBigIconRemotePath())){
                ImageLoader.load(getContext(),emojicon.getBigIconRemotePath(),imageView, ImageLoader.options().placeholder(R.drawable.hd_default_expression));
            } else {
                imageView.setImageResource(R.drawable.hd_default_expression);
            }
        }
        return convertView;
    }

}
