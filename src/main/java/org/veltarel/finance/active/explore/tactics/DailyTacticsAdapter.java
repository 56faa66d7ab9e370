/*
 * Feeds an Android list with rows built from a list of ExclusiveDetailBean items, each showing a
 * title, a valid time, content, a publish time and up to ten colored tags. getView either inflates
 * a new row and caches its child views in a ViewHolder stored as the row's tag, or reuses a
 * recycled row and reads that holder back. It then copies the four text fields from the bean at
 * that position and passes the bean's tag list to bindTags, which shows or hides each tag slot.
 * Every method reads the single tacticList field, which setTacticList replaces without notifying
 * the list.
 */
package org.veltarel.finance.active.explore.tactics;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.ExclusiveDetailBean;

/**
 * Every row is bound from scratch on each getView call, because a recycled row still carries the
 * header visibility, texts and tag visibilities of whatever position it showed before.
 */
public class DailyTacticsAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and used only when getView has no recycled row
	 * to reuse.
	 */
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns 0 before setTacticList is called. After that it
	 * holds the caller's list object itself, so later changes the caller makes to that list appear
	 * the next time the list asks for rows.
	 */
	private List<ExclusiveDetailBean> tacticList;

	/**
	 * Only the inflater is taken from the context; the context itself is not kept.
	 */
	public DailyTacticsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		tacticList = new ArrayList<ExclusiveDetailBean>();
	}

	/**
	 * Swaps the backing list by reference and does not call notifyDataSetChanged, so the visible
	 * rows only update when the list next redraws. Passing null makes the next getCount call
	 * throw, because it calls size() on this field.
	 */
	public void setTacticList(List<ExclusiveDetailBean> list) {
		this.tacticList = list;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the current backing list, so it reflects the list's
		// size at the moment the list asks.
		return tacticList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself; a position outside 0..size-1 throws IndexOutOfBoundsException
		// from List.get.
		return tacticList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when setTacticList brings in a list
		// in a different order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row flow: obtain a holder (new or recycled), set the header divider by position, fill
		// the four text fields, then fill the tag strip.
		ViewHolder holder = null;
		// A null convertView means the list has no row to recycle, so the layout is inflated and
		// every child view is looked up once. Later calls reuse the holder and skip the
		// findViewById work.
		if (convertView == null) {
			// Inflated with no parent view; the list attaches the returned row itself.
			convertView = inflater.inflate(R.layout.list_item_daily_tactics, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.validTimeView = (TextView) convertView.findViewById(R.id.valid_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.strategy_content);
			holder.publishTimeView = (TextView) convertView.findViewById(R.id.publish_time);
			holder.tagView1 = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.tagView2 = (TextView) convertView.findViewById(R.id.tv_tag2);
			holder.tagView3 = (TextView) convertView.findViewById(R.id.tv_tag3);
			holder.tagView4 = (TextView) convertView.findViewById(R.id.tv_tag4);
			holder.tagView5 = (TextView) convertView.findViewById(R.id.tv_tag5);
			holder.tagView6 = (TextView) convertView.findViewById(R.id.tv_tag6);
			holder.tagView7 = (TextView) convertView.findViewById(R.id.tv_tag7);
			holder.tagView8 = (TextView) convertView.findViewById(R.id.tv_tag8);
			holder.tagView9 = (TextView) convertView.findViewById(R.id.tv_tag9);
			holder.tagView10 = (TextView) convertView.findViewById(R.id.tv_tag10);
			holder.tagScrollView = (HorizontalScrollView) convertView.findViewById(R.id.hscrollview);
			holder.headerView = convertView.findViewById(R.id.view_header);
			// Storing the holder in the row's tag is what lets the else branch find these child
			// views again when the row is recycled.
			convertView.setTag(holder);
		} else {
			// The cast holds because every row this adapter creates gets a ViewHolder tag on the
			// line above.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches must set the visibility because a recycled row may arrive with either
		// state. INVISIBLE still takes up layout space, so the first row keeps the same height as
		// the others while its header is not drawn.
		if (position == 0) {
			holder.headerView.setVisibility(View.INVISIBLE);
		} else {
			holder.headerView.setVisibility(View.VISIBLE);
		}
		// All four texts and the tag list come from the same bean at this position, looked up
		// again for each field.
		holder.titleView.setText(tacticList.get(position).getTitle());
		holder.validTimeView.setText(tacticList.get(position).getValidTime());
		holder.contentView.setText(tacticList.get(position).getContent());
		holder.publishTimeView.setText(tacticList.get(position).getPublishTime());
		// getTagList must not return null, since bindTags starts by calling size() on it.
		bindTags(holder,tacticList.get(position).getTagList());
		return convertView;
	}

	/**
	 * Switches on the tag count. Each case sets the visibility of all ten tag views, so a recycled
	 * row never keeps stale tags. For three tags, tags 1 to 3 get text and a background color from
	 * list indexes 0 to 2, and tags 4 to 10 are GONE. Views that are hidden keep their old text
	 * and color, which is harmless because they are not shown.
	 */
	private void bindTags(ViewHolder holder, ArrayList<ExclusiveDetailBean.TagBean> list) {
		switch (list.size()) {
		case 0:
			// With no tags, the whole horizontal scroll strip is removed from the layout, and so
			// are all ten tag views.
			holder.tagScrollView.setVisibility(View.GONE);
            holder.tagView1.setVisibility(View.GONE);
            holder.tagView2.setVisibility(View.GONE);
            holder.tagView3.setVisibility(View.GONE);
            holder.tagView4.setVisibility(View.GONE);
            holder.tagView5.setVisibility(View.GONE);
            holder.tagView6.setVisibility(View.GONE);
            holder.tagView7.setVisibility(View.GONE);
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 1:
			// Every non-empty case makes the strip visible again, because a recycled row may have
			// had it hidden by the zero-tag case.
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			// The tag color is a hex value without the leading '#'. For example, "FF8800" becomes
			// "#FF8800", an opaque orange. A value that Color.parseColor cannot read, such as null
			// (giving "#null"), throws IllegalArgumentException and stops the binding of this row.
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
            holder.tagView2.setVisibility(View.GONE);
            holder.tagView3.setVisibility(View.GONE);
            holder.tagView4.setVisibility(View.GONE);
            holder.tagView5.setVisibility(View.GONE);
            holder.tagView6.setVisibility(View.GONE);
            holder.tagView7.setVisibility(View.GONE);
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		// Cases 2 through 9 follow one pattern: slots 1..n are shown and filled from list indexes
		// 0..n-1, and slots n+1..10 are GONE.
		case 2:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
            holder.tagView2.setText(list.get(1).getName());
            holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
            holder.tagView3.setVisibility(View.GONE);
            holder.tagView4.setVisibility(View.GONE);
            holder.tagView5.setVisibility(View.GONE);
            holder.tagView6.setVisibility(View.GONE);
            holder.tagView7.setVisibility(View.GONE);
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 3:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
            holder.tagView3.setVisibility(View.VISIBLE);
            holder.tagView3.setText(list.get(2).getName());
            holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.GONE);
            holder.tagView5.setVisibility(View.GONE);
            holder.tagView6.setVisibility(View.GONE);
            holder.tagView7.setVisibility(View.GONE);
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 4:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
			holder.tagView3.setVisibility(View.VISIBLE);
			holder.tagView3.setText(list.get(2).getName());
			holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.VISIBLE);
            holder.tagView4.setText(list.get(3).getName());
            holder.tagView4.setBackgroundColor(Color.parseColor("#"+list.get(3).getColor()));
            holder.tagView5.setVisibility(View.GONE);
            holder.tagView6.setVisibility(View.GONE);
            holder.tagView7.setVisibility(View.GONE);
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 5:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
			holder.tagView3.setVisibility(View.VISIBLE);
			holder.tagView3.setText(list.get(2).getName());
			holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.VISIBLE);
            holder.tagView4.setText(list.get(3).getName());
            holder.tagView4.setBackgroundColor(Color.parseColor("#"+list.get(3).getColor()));
            holder.tagView5.setVisibility(View.VISIBLE);
            holder.tagView5.setText(list.get(4).getName());
            holder.tagView5.setBackgroundColor(Color.parseColor("#"+list.get(4).getColor()));
            holder.tagView6.setVisibility(View.GONE);
            holder.tagView7.setVisibility(View.GONE);
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 6:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
			holder.tagView3.setVisibility(View.VISIBLE);
			holder.tagView3.setText(list.get(2).getName());
			holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.VISIBLE);
            holder.tagView4.setText(list.get(3).getName());
            holder.tagView4.setBackgroundColor(Color.parseColor("#"+list.get(3).getColor()));
            holder.tagView5.setVisibility(View.VISIBLE);
            holder.tagView5.setText(list.get(4).getName());
            holder.tagView5.setBackgroundColor(Color.parseColor("#"+list.get(4).getColor()));
            holder.tagView6.setVisibility(View.VISIBLE);
            holder.tagView6.setText(list.get(5).getName());
            holder.tagView6.setBackgroundColor(Color.parseColor("#"+list.get(5).getColor()));
            holder.tagView7.setVisibility(View.GONE);
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 7:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
			holder.tagView3.setVisibility(View.VISIBLE);
			holder.tagView3.setText(list.get(2).getName());
			holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.VISIBLE);
            holder.tagView4.setText(list.get(3).getName());
            holder.tagView4.setBackgroundColor(Color.parseColor("#"+list.get(3).getColor()));
            holder.tagView5.setVisibility(View.VISIBLE);
            holder.tagView5.setText(list.get(4).getName());
            holder.tagView5.setBackgroundColor(Color.parseColor("#"+list.get(4).getColor()));
            holder.tagView6.setVisibility(View.VISIBLE);
            holder.tagView6.setText(list.get(5).getName());
            holder.tagView6.setBackgroundColor(Color.parseColor("#"+list.get(5).getColor()));
            holder.tagView7.setVisibility(View.VISIBLE);
            holder.tagView7.setText(list.get(6).getName());
            holder.tagView7.setBackgroundColor(Color.parseColor("#"+list.get(6).getColor()));
            holder.tagView8.setVisibility(View.GONE);
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 8:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
			holder.tagView3.setVisibility(View.VISIBLE);
			holder.tagView3.setText(list.get(2).getName());
			holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.VISIBLE);
            holder.tagView4.setText(list.get(3).getName());
            holder.tagView4.setBackgroundColor(Color.parseColor("#"+list.get(3).getColor()));
            holder.tagView5.setVisibility(View.VISIBLE);
            holder.tagView5.setText(list.get(4).getName());
            holder.tagView5.setBackgroundColor(Color.parseColor("#"+list.get(4).getColor()));
            holder.tagView6.setVisibility(View.VISIBLE);
            holder.tagView6.setText(list.get(5).getName());
            holder.tagView6.setBackgroundColor(Color.parseColor("#"+list.get(5).getColor()));
            holder.tagView7.setVisibility(View.VISIBLE);
            holder.tagView7.setText(list.get(6).getName());
            holder.tagView7.setBackgroundColor(Color.parseColor("#"+list.get(6).getColor()));
            holder.tagView8.setVisibility(View.VISIBLE);
            holder.tagView8.setText(list.get(7).getName());
            holder.tagView8.setBackgroundColor(Color.parseColor("#"+list.get(7).getColor()));
            holder.tagView9.setVisibility(View.GONE);
            holder.tagView10.setVisibility(View.GONE);
			break;
		case 9:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
			holder.tagView3.setVisibility(View.VISIBLE);
			holder.tagView3.setText(list.get(2).getName());
			holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.VISIBLE);
            holder.tagView4.setText(list.get(3).getName());
            holder.tagView4.setBackgroundColor(Color.parseColor("#"+list.get(3).getColor()));
            holder.tagView5.setVisibility(View.VISIBLE);
            holder.tagView5.setText(list.get(4).getName());
            holder.tagView5.setBackgroundColor(Color.parseColor("#"+list.get(4).getColor()));
            holder.tagView6.setVisibility(View.VISIBLE);
            holder.tagView6.setText(list.get(5).getName());
            holder.tagView6.setBackgroundColor(Color.parseColor("#"+list.get(5).getColor()));
            holder.tagView7.setVisibility(View.VISIBLE);
            holder.tagView7.setText(list.get(6).getName());
            holder.tagView7.setBackgroundColor(Color.parseColor("#"+list.get(6).getColor()));
            holder.tagView8.setVisibility(View.VISIBLE);
            holder.tagView8.setText(list.get(7).getName());
            holder.tagView8.setBackgroundColor(Color.parseColor("#"+list.get(7).getColor()));
            holder.tagView9.setVisibility(View.VISIBLE);
            holder.tagView9.setText(list.get(8).getName());
            holder.tagView9.setBackgroundColor(Color.parseColor("#"+list.get(8).getColor()));
            holder.tagView10.setVisibility(View.GONE);
			break;
		// Reached for ten or more tags. The first ten fill all slots and any extras are never
		// shown. With 12 tags, indexes 0 to 9 are displayed and indexes 10 and 11 are dropped.
		default:
			holder.tagScrollView.setVisibility(View.VISIBLE);
			holder.tagView1.setVisibility(View.VISIBLE);
			holder.tagView1.setText(list.get(0).getName());
			holder.tagView1.setBackgroundColor(Color.parseColor("#"+list.get(0).getColor()));
			holder.tagView2.setVisibility(View.VISIBLE);
			holder.tagView2.setText(list.get(1).getName());
			holder.tagView2.setBackgroundColor(Color.parseColor("#"+list.get(1).getColor()));
			holder.tagView3.setVisibility(View.VISIBLE);
			holder.tagView3.setText(list.get(2).getName());
			holder.tagView3.setBackgroundColor(Color.parseColor("#"+list.get(2).getColor()));
            holder.tagView4.setVisibility(View.VISIBLE);
            holder.tagView4.setText(list.get(3).getName());
            holder.tagView4.setBackgroundColor(Color.parseColor("#"+list.get(3).getColor()));
            holder.tagView5.setVisibility(View.VISIBLE);
            holder.tagView5.setText(list.get(4).getName());
            holder.tagView5.setBackgroundColor(Color.parseColor("#"+list.get(4).getColor()));
            holder.tagView6.setVisibility(View.VISIBLE);
            holder.tagView6.setText(list.get(5).getName());
            holder.tagView6.setBackgroundColor(Color.parseColor("#"+list.get(5).getColor()));
            holder.tagView7.setVisibility(View.VISIBLE);
            holder.tagView7.setText(list.get(6).getName());
            holder.tagView7.setBackgroundColor(Color.parseColor("#"+list.get(6).getColor()));
            holder.tagView8.setVisibility(View.VISIBLE);
            holder.tagView8.setText(list.get(7).getName());
            holder.tagView8.setBackgroundColor(Color.parseColor("#"+list.get(7).getColor()));
            holder.tagView9.setVisibility(View.VISIBLE);
            holder.tagView9.setText(list.get(8).getName());
            holder.tagView9.setBackgroundColor(Color.parseColor("#"+list.get(8).getColor()));
            // The tenth slot is shown only in this branch, since every smaller count hides it.
            holder.tagView10.setVisibility(View.VISIBLE);
            holder.tagView10.setText(list.get(9).getName());
            holder.tagView10.setBackgroundColor(Color.parseColor("#"+list.get(9).getColor()));
			break;
		}
	}

    /**
     * Cache of one inflated row's child views, created in getView and held in that row's tag for
     * as long as the row is recycled.
     */
    final class ViewHolder {
        /**
         * The four text fields are overwritten on every bind, so they need no clearing between
         * positions.
         */
        TextView titleView;
        TextView validTimeView;
        TextView contentView;
        TextView publishTimeView;
        /**
         * tagView1 through tagView10 map in order to tag list indexes 0 through 9, and bindTags
         * only ever fills them from the front.
         */
        TextView tagView1;
        TextView tagView2;
        TextView tagView3;
        TextView tagView4;
        TextView tagView5;
        TextView tagView6;
        TextView tagView7;
        TextView tagView8;
        TextView tagView9;
        TextView tagView10;
        /**
         * Container for the ten tag views; bindTags shows it for one or more tags and removes it
         * when there are none.
         */
        private HorizontalScrollView tagScrollView;
        /**
         * Divider-like view above the row content, made invisible only for position 0.
         */
        private View headerView;
    }

}
