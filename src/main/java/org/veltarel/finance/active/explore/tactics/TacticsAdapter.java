/*
 * Supplies list rows for a ListView-style widget from a list of FollowTacticsBean items, each row
 * showing title, expiry, content, publish time, a status icon, up to ten coloured tags and a
 * variable-length stack of follow entries. The caller builds the adapter with a Context, then
 * hands it data through setTactics, and getCount and getView read that same list on every pass.
 * getView inflates a row only when no recycled view is offered, caches its child views in a
 * ViewHolder stored as the view's tag, and then rebinds the fields for the current position. Tags
 * are bound by bindTags, and follow entries go into child views of the row's follow layout that
 * are reused by index across recycles.
 */
package org.veltarel.finance.active.explore.tactics;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.FollowTacticsBean;

public class TacticsAdapter extends BaseAdapter {

    /**
     * Held from construction; within this class it is read only to obtain the inflater.
     */
    private Context context;
    /**
     * Backing list that getCount, getItem and getView index into; it starts empty so the adapter
     * reports zero rows until setTactics supplies data.
     */
    List<FollowTacticsBean> tactics = new ArrayList<FollowTacticsBean>();

    /**
     * Replaces the backing list by reference, with no copy kept, so later changes the caller makes
     * to that same list are seen on the next layout pass. The argument must be non-null because
     * getCount calls size() on it. The attached view only refreshes after notifyDataSetChanged,
     * which this method does not call.
     */
    public void setTactics(List<FollowTacticsBean> tactics) {
        this.tactics = tactics;
    }

    /**
     * Created once in the constructor and reused for every row and follow-entry inflation.
     */
    LayoutInflater inflater;

    /**
     * Caches a LayoutInflater for the context and starts with an empty list, so a freshly built
     * adapter reports zero rows.
     */
    public TacticsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tactics = new ArrayList<FollowTacticsBean>();
    }

    @Override
    public int getCount() {
        // One row per bean, with no extra header or footer rows added by the adapter.
        return tactics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself; a position outside the list throws IndexOutOfBoundsException
        // from the list.
        return tactics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // all child lookups are done once. Otherwise the lookups come from the holder saved on the
        // recycled view. Inflating with a null parent means the row root's layout attributes are
        // not resolved against a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_follow_tactics, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.validTime = (TextView) convertView.findViewById(R.id.valid_time);
            holder.strategyContent = (TextView) convertView.findViewById(R.id.strategy_content);
            holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            holder.tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            holder.tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
            holder.tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
            holder.tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
            holder.tag5 = (TextView) convertView.findViewById(R.id.tv_tag5);
            holder.tag6 = (TextView) convertView.findViewById(R.id.tv_tag6);
            holder.tag7 = (TextView) convertView.findViewById(R.id.tv_tag7);
            holder.tag8 = (TextView) convertView.findViewById(R.id.tv_tag8);
            holder.tag9 = (TextView) convertView.findViewById(R.id.tv_tag9);
            holder.tag10 = (TextView) convertView.findViewById(R.id.tv_tag10);
            holder.followLayout = (LinearLayout) convertView.findViewById(R.id.llyt_follow);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_follow_status);
            holder.tagScroll = (HorizontalScrollView) convertView.findViewById(R.id.hscrollview);
            holder.headerView = convertView.findViewById(R.id.view_header);
            // Storing the holder as the view's tag is what lets the else branch skip the
            // findViewById calls on recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled row may come from any position. The
        // first row hides its header view with INVISIBLE, which still keeps its space in the
        // layout, while every other row shows it.
        if (position == 0) {
            holder.headerView.setVisibility(View.INVISIBLE);
        }else{
            holder.headerView.setVisibility(View.VISIBLE);
        }
        // Text fields are set on every call, overwriting whatever the recycled row showed for its
        // previous item.
        holder.title.setText(tactics.get(position).getTitle());
        holder.validTime.setText(tactics.get(position).getExpire());
        holder.strategyContent.setText(tactics.get(position).getContent());
        holder.publishTime.setText(tactics.get(position).getTime());

        // Status values 1 through 5 each choose one background drawable for the status icon.
        switch (tactics.get(position).getStatus()) {
            case 1:
                holder.statusIcon.setBackgroundResource(R.drawable.tactics_ing);
                break;
            case 2:
                holder.statusIcon.setBackgroundResource(R.drawable.tactics_fail);
                break;
            case 3:
                holder.statusIcon.setBackgroundResource(R.drawable.tactics_profit);
                break;
            case 4:
                holder.statusIcon.setBackgroundResource(R.drawable.tactics_loss);
                break;
            case 5:
                holder.statusIcon.setBackgroundResource(R.drawable.tactics_end);
                break;
        }
        // bindTags calls size() on the tag list first, so each bean's tag list must be non-null.
        bindTags(holder, tactics.get(position).getTagList());

        //绑定跟踪列表
        ArrayList<FollowTacticsBean.FollowBean> followList = tactics.get(position).getFollowList();
        // A null or empty follow list hides the whole follow layout; otherwise the layout is made
        // visible and its children are matched to entries by index.
        if (followList != null && followList.size() != 0) {
            holder.followLayout.setVisibility(View.VISIBLE);
            int followListSize = followList.size();

            // Each index either inflates and appends a new child, when the layout has no child at
            // i yet, or rebinds the existing child at i. Children are never removed, so a recycled
            // row's layout keeps the largest number of children it has ever needed. For example, a
            // row that first bound 3 entries and is then reused for an item with 2 rebinds
            // children 0 and 1 and leaves child 2 for the loop below to hide.
            for (int i = 0; i < followListSize; i++) {
                if (holder.followLayout.getChildAt(i) == null) {
                    View v = inflater.inflate(R.layout.item_follow_tactics_text, null);
                    TextView timeText = (TextView) v.findViewById(R.id.tv_time);
                    TextView contentText = (TextView) v.findViewById(R.id.tv_content);
                    TextView jianpingText = (TextView) v.findViewById(R.id.tv_jian_ping);
                    timeText.setText(followList.get(i).getFormatTime());
                    contentText.setText(followList.get(i).getContent());
                    // Types "1" and "2" pick the label text and badge drawable. The comparison
                    // calls equals on the type, so each follow entry's type must be non-null.
                    if (followList.get(i).getType().equals("1")) {
                        jianpingText.setText("建");
                        jianpingText.setBackgroundResource(R.drawable.ic_tactics_jian);
                    } else if (followList.get(i).getType().equals("2")) {
                        jianpingText.setText("平");
                        jianpingText.setBackgroundResource(R.drawable.ic_tactics_ping);
                    }

                    // Appending at the end keeps child index equal to entry index, which the
                    // getChildAt(i) lookups rely on during later binds of this row.
                    holder.followLayout.addView(v);

                } else {
                    // The child is made visible again because an earlier bind with a shorter list
                    // may have set it to GONE.
                    holder.followLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    View v2 = holder.followLayout.getChildAt(i);
                    TextView timeText = (TextView) v2.findViewById(R.id.tv_time);
                    TextView contentText = (TextView) v2.findViewById(R.id.tv_content);
                    TextView jianpingText = (TextView) v2.findViewById(R.id.tv_jian_ping);

                    timeText.setText(followList.get(i).getFormatTime());
                    contentText.setText(followList.get(i).getContent());
                    if (followList.get(i).getType().equals("1")) {
                        jianpingText.setText("建");
                        jianpingText.setBackgroundResource(R.drawable.ic_tactics_jian);
                    } else if (followList.get(i).getType().equals("2")) {
                        jianpingText.setText("平");
                        jianpingText.setBackgroundResource(R.drawable.ic_tactics_ping);
                    }

                }

            }
            // Children past the current list length are hidden with GONE rather than removed so
            // later binds can reuse them. With 2 entries and 3 children, only child 2 is hidden.
            int childCount = holder.followLayout.getChildCount();
            if (childCount > followListSize) {
                for (int i = followListSize; i < childCount; i++) {
                    holder.followLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            // Hiding only the container leaves its children in place for reuse when the row is
            // next bound to an item with follow entries.
            holder.followLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 绑定标签
     */
    private void bindTags(ViewHolder holder, ArrayList<FollowTacticsBean.TagBean> tagList) {
        // The list size picks a case that fills tag1 through tagN with each entry's name as text
        // and colour as background, then sets the rest of the ten tag views to GONE, so a recycled
        // row shows no leftover tags. Each colour string gets "#" prefixed before
        // Color.parseColor, so it must be a hex form that method accepts, such as "3A7BD5"
        // becoming "#3A7BD5"; any other string makes parseColor throw IllegalArgumentException.
        switch (tagList.size()) {
            case 0:
                // With no tags the scroll container is hidden as well, so the row takes no space
                // for the tag strip.
                holder.tagScroll.setVisibility(View.GONE);
                holder.tag1.setVisibility(View.GONE);
                holder.tag2.setVisibility(View.GONE);
                holder.tag3.setVisibility(View.GONE);
                holder.tag4.setVisibility(View.GONE);
                holder.tag5.setVisibility(View.GONE);
                holder.tag6.setVisibility(View.GONE);
                holder.tag7.setVisibility(View.GONE);
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 1:
                // From one tag upward the scroll container is made visible again, since an earlier
                // bind of this recycled row may have hidden it in the zero case.
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.GONE);
                holder.tag3.setVisibility(View.GONE);
                holder.tag4.setVisibility(View.GONE);
                holder.tag5.setVisibility(View.GONE);
                holder.tag6.setVisibility(View.GONE);
                holder.tag7.setVisibility(View.GONE);
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 2:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));

                holder.tag3.setVisibility(View.GONE);
                holder.tag4.setVisibility(View.GONE);
                holder.tag5.setVisibility(View.GONE);
                holder.tag6.setVisibility(View.GONE);
                holder.tag7.setVisibility(View.GONE);
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 3:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.GONE);
                holder.tag5.setVisibility(View.GONE);
                holder.tag6.setVisibility(View.GONE);
                holder.tag7.setVisibility(View.GONE);
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 4:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.VISIBLE);
                holder.tag4.setText(tagList.get(3).getName());
                holder.tag4.setBackgroundColor(Color.parseColor("#" + tagList.get(3).getColor()));
                holder.tag5.setVisibility(View.GONE);
                holder.tag6.setVisibility(View.GONE);
                holder.tag7.setVisibility(View.GONE);
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 5:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.VISIBLE);
                holder.tag4.setText(tagList.get(3).getName());
                holder.tag4.setBackgroundColor(Color.parseColor("#" + tagList.get(3).getColor()));
                holder.tag5.setVisibility(View.VISIBLE);
                holder.tag5.setText(tagList.get(4).getName());
                holder.tag5.setBackgroundColor(Color.parseColor("#" + tagList.get(4).getColor()));
                holder.tag6.setVisibility(View.GONE);
                holder.tag7.setVisibility(View.GONE);
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 6:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.VISIBLE);
                holder.tag4.setText(tagList.get(3).getName());
                holder.tag4.setBackgroundColor(Color.parseColor("#" + tagList.get(3).getColor()));
                holder.tag5.setVisibility(View.VISIBLE);
                holder.tag5.setText(tagList.get(4).getName());
                holder.tag5.setBackgroundColor(Color.parseColor("#" + tagList.get(4).getColor()));
                holder.tag6.setVisibility(View.VISIBLE);
                holder.tag6.setText(tagList.get(5).getName());
                holder.tag6.setBackgroundColor(Color.parseColor("#" + tagList.get(5).getColor()));
                holder.tag7.setVisibility(View.GONE);
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 7:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.VISIBLE);
                holder.tag4.setText(tagList.get(3).getName());
                holder.tag4.setBackgroundColor(Color.parseColor("#" + tagList.get(3).getColor()));
                holder.tag5.setVisibility(View.VISIBLE);
                holder.tag5.setText(tagList.get(4).getName());
                holder.tag5.setBackgroundColor(Color.parseColor("#" + tagList.get(4).getColor()));
                holder.tag6.setVisibility(View.VISIBLE);
                holder.tag6.setText(tagList.get(5).getName());
                holder.tag6.setBackgroundColor(Color.parseColor("#" + tagList.get(5).getColor()));
                holder.tag7.setVisibility(View.VISIBLE);
                holder.tag7.setText(tagList.get(6).getName());
                holder.tag7.setBackgroundColor(Color.parseColor("#" + tagList.get(6).getColor()));
                holder.tag8.setVisibility(View.GONE);
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 8:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.VISIBLE);
                holder.tag4.setText(tagList.get(3).getName());
                holder.tag4.setBackgroundColor(Color.parseColor("#" + tagList.get(3).getColor()));
                holder.tag5.setVisibility(View.VISIBLE);
                holder.tag5.setText(tagList.get(4).getName());
                holder.tag5.setBackgroundColor(Color.parseColor("#" + tagList.get(4).getColor()));
                holder.tag6.setVisibility(View.VISIBLE);
                holder.tag6.setText(tagList.get(5).getName());
                holder.tag6.setBackgroundColor(Color.parseColor("#" + tagList.get(5).getColor()));
                holder.tag7.setVisibility(View.VISIBLE);
                holder.tag7.setText(tagList.get(6).getName());
                holder.tag7.setBackgroundColor(Color.parseColor("#" + tagList.get(6).getColor()));
                holder.tag8.setVisibility(View.VISIBLE);
                holder.tag8.setText(tagList.get(7).getName());
                holder.tag8.setBackgroundColor(Color.parseColor("#" + tagList.get(7).getColor()));
                holder.tag9.setVisibility(View.GONE);
                holder.tag10.setVisibility(View.GONE);
                break;
            case 9:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.VISIBLE);
                holder.tag4.setText(tagList.get(3).getName());
                holder.tag4.setBackgroundColor(Color.parseColor("#" + tagList.get(3).getColor()));
                holder.tag5.setVisibility(View.VISIBLE);
                holder.tag5.setText(tagList.get(4).getName());
                holder.tag5.setBackgroundColor(Color.parseColor("#" + tagList.get(4).getColor()));
                holder.tag6.setVisibility(View.VISIBLE);
                holder.tag6.setText(tagList.get(5).getName());
                holder.tag6.setBackgroundColor(Color.parseColor("#" + tagList.get(5).getColor()));
                holder.tag7.setVisibility(View.VISIBLE);
                holder.tag7.setText(tagList.get(6).getName());
                holder.tag7.setBackgroundColor(Color.parseColor("#" + tagList.get(6).getColor()));
                holder.tag8.setVisibility(View.VISIBLE);
                holder.tag8.setText(tagList.get(7).getName());
                holder.tag8.setBackgroundColor(Color.parseColor("#" + tagList.get(7).getColor()));
                holder.tag9.setVisibility(View.VISIBLE);
                holder.tag9.setText(tagList.get(8).getName());
                holder.tag9.setBackgroundColor(Color.parseColor("#" + tagList.get(8).getColor()));
                holder.tag10.setVisibility(View.GONE);
                break;
            // Ten or more tags: all ten views are filled from the first ten entries and any
            // further entries are not shown. For 12 tags, the 11th and 12th are dropped.
            default:
                holder.tagScroll.setVisibility(View.VISIBLE);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(tagList.get(0).getName());
                holder.tag1.setBackgroundColor(Color.parseColor("#" + tagList.get(0).getColor()));
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(tagList.get(1).getName());
                holder.tag2.setBackgroundColor(Color.parseColor("#" + tagList.get(1).getColor()));
                holder.tag3.setVisibility(View.VISIBLE);
                holder.tag3.setText(tagList.get(2).getName());
                holder.tag3.setBackgroundColor(Color.parseColor("#" + tagList.get(2).getColor()));
                holder.tag4.setVisibility(View.VISIBLE);
                holder.tag4.setText(tagList.get(3).getName());
                holder.tag4.setBackgroundColor(Color.parseColor("#" + tagList.get(3).getColor()));
                holder.tag5.setVisibility(View.VISIBLE);
                holder.tag5.setText(tagList.get(4).getName());
                holder.tag5.setBackgroundColor(Color.parseColor("#" + tagList.get(4).getColor()));
                holder.tag6.setVisibility(View.VISIBLE);
                holder.tag6.setText(tagList.get(5).getName());
                holder.tag6.setBackgroundColor(Color.parseColor("#" + tagList.get(5).getColor()));
                holder.tag7.setVisibility(View.VISIBLE);
                holder.tag7.setText(tagList.get(6).getName());
                holder.tag7.setBackgroundColor(Color.parseColor("#" + tagList.get(6).getColor()));
                holder.tag8.setVisibility(View.VISIBLE);
                holder.tag8.setText(tagList.get(7).getName());
                holder.tag8.setBackgroundColor(Color.parseColor("#" + tagList.get(7).getColor()));
                holder.tag9.setVisibility(View.VISIBLE);
                holder.tag9.setText(tagList.get(8).getName());
                holder.tag9.setBackgroundColor(Color.parseColor("#" + tagList.get(8).getColor()));
                holder.tag10.setVisibility(View.VISIBLE);
                holder.tag10.setText(tagList.get(9).getName());
                holder.tag10.setBackgroundColor(Color.parseColor("#" + tagList.get(9).getColor()));
                break;
        }
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById. One instance
     * is created per inflated row and lives as that row's tag.
     */
    final class ViewHolder {
        TextView title;
        TextView validTime;
        TextView strategyContent;
        TextView publishTime;
        /**
         * The ten tag slots fixed by the row layout; bindTags fills them in order and hides the
         * unused ones, which caps the visible tags at ten.
         */
        TextView tag1;
        TextView tag2;
        TextView tag3;
        TextView tag4;
        TextView tag5;
        TextView tag6;
        TextView tag7;
        TextView tag8;
        TextView tag9;
        TextView tag10;

        /**
         * Container whose children are the follow-entry views, reused by index across binds.
         */
        private LinearLayout followLayout;
        private ImageView statusIcon;

        /**
         * Wraps the tag views; hidden only when the item has no tags.
         */
        private HorizontalScrollView tagScroll;

        /**
         * Shown on every row except position 0, where it is INVISIBLE.
         */
        private View headerView;
    }

}
