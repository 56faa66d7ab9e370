/*
 * Supplies tag rows to a TagGroup from a list of GroupTagModule: each row is inflated from a
 * layout chosen by the caller, and its close icon is hidden. setTags swaps the list and notifies,
 * and the group asks for the count and binds positions. A click on a row passes that position's
 * name and module to the listener if one is set.
 */
package com.veltarel.publish.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.publish.R;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;

public class TagAdapter  extends TagGroup .DataAdapter {

    /**
     * 识别标签点击.
     */
    public interface OnTagClickListener {
        /**
         * 识别标签点击回调.
         *
         * @param tag    标签内容.
         */
        void onTagClick(String tag, GroupTagModule groupTagModule);
    }

    private ArrayList<GroupTagModule> tags;

    private Context context;

    /**
     * Layout resource for every row; it must contain a TextView with id tv_tag and an ImageView
     * with id iv_close, since the holder casts and uses both.
     */
    private int layoutRes ;

    private OnTagClickListener listener;

    public void setTags(ArrayList<GroupTagModule> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public TagAdapter(Context context, int  layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes ;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();//默认
    }

    @Override
    TagViewHolder createViewHolder(ViewGroup parent) {
        View root;
        root = LayoutInflater.from(context).inflate(layoutRes, null);
        return new TagViewHolder(root);
    }

    @Override
    void bindViewHolder(TagGroup.ViewHolder vh, int position) {
        bindTag((TagViewHolder)vh,position);
    }


    void bindTag(TagViewHolder tagViewHolder, final int position) {
        if (tags == null || tags.size() <= 0) {
            return;
        }
        // Bound before the blank-name check, so rows with an empty name still report clicks; the
        // position is resolved against the list when the click happens.
        tagViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    GroupTagModule groupTagModule = tags.get(position) ;
                    listener.onTagClick(groupTagModule.tagName,groupTagModule);
                }
            }
        });
        GroupTagModule tag = this.tags.get(position);
        if (TextUtils.isEmpty(tag.tagName)) {//为空不显示
            return;
        }
        tagViewHolder.tagText.setText(tag.tagName);
        // The icon is hidden on every row bound with a name, so the drawable set in bindViews does
        // not show through this adapter.
        tagViewHolder.closeIcon.setVisibility(View.GONE);
    }



    class TagViewHolder extends TagGroup.ViewHolder{

        private TextView tagText;
        private ImageView closeIcon;

        public TagViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            closeIcon = (ImageView) itemView.findViewById(R.id.iv_close);
            // The close icon's drawable is taken from the skin manager once, when the holder is
            // created, not on each bind.
            closeIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.label_close));
        }
    }


}
