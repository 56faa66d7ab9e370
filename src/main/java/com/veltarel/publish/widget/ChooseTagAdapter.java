/*
 * Supplies tag rows to a TagGroup from a list of GroupTagModule, inflating each row from one fixed
 * layout and showing its close icon. Callers set the list with setTags and a listener with
 * setOnTagClickListener. The group asks for the count, creates holders and binds each position. A
 * click on a row hands that position's tag name and module to the listener.
 */
package com.veltarel.publish.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.publish.R;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;

public class ChooseTagAdapter extends TagGroup.DataAdapter {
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

    /**
     * Held by reference, not copied; null counts as zero items, and changes made to the list
     * directly are only announced when setTags is called again.
     */
    private ArrayList<GroupTagModule> tags;

    private Context context;

    private OnTagClickListener listener;

    public void setTags(ArrayList<GroupTagModule> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public ChooseTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();//默认
    }

    @Override
    TagViewHolder createViewHolder(ViewGroup parent) {
        View root;
        // Inflated with no parent, so layout attributes on the row's root view are not applied
        // here.
        root = View.inflate(this.context, R.layout.publish_item_choose_tag, null);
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
        // The tag is read from the list when the click happens, so the listener gets whatever sits
        // at this position in the current list.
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
        // A blank name leaves the row's text and icon as they were, though the click listener
        // above is already set.
        if (TextUtils.isEmpty(tag.tagName)) {//为空不显示
            return;
        }
        tagViewHolder.tagText.setText(tag.tagName);
        tagViewHolder.closeIcon.setVisibility(View.VISIBLE);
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
        }
    }


}
