/*
 * An adapter that shows a list of labels and lets the user reorder them by dragging and remove
 * them by swiping. A long press hands the holder to the DragStartListener. The touch callback then
 * reports each step back through onItemMoved and onItemRemoved, which change the backing list and
 * notify the RecyclerView. Position 0 can never be the source or target of a move. When lockMode
 * is 1, the item at position 0 is also hidden and cannot start a drag. The static enabled flag is
 * shared by every adapter and blocks both drag start and moves.
 */
package org.veltarel.finance.active.markets.customlable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.customlable.adapter.DragStartListener;
import org.veltarel.finance.active.markets.customlable.adapter.ItemMoveListener;
import org.veltarel.finance.active.markets.customlable.adapter.ItemStateListener;
import org.veltarel.finance.active.markets.customlable.model.LabelItem;

import com.veltarel.device.info.DeviceGlobals;
import cn.feng.skin.manager.loader.SkinManager;

public class CustomLabelAdapter<T extends LabelItem> extends
		RecyclerView.Adapter implements ItemMoveListener {

	/**
	 * The list passed to the constructor is stored as is, so reorders and removals made here
	 * change the caller's list too.
	 */
	protected List<T> items;
	protected Context context;
	private final DragStartListener dragListener;
	private View header;

	private AdapterListener listener = null;

	private CustomLabelAdapter parentAdapter;
	private int lockMode;

	private int itemHeight;
	private int itemWidth;
	private int expandedHeight;
	private int padding;
	private int footerHeight;
	private int titleHeight;
	private int subtitleHeight;
	private int minWidth;

	private int[] startLocation = new int[2];
	private int[] endLocation = new int[2];

	/**
	 * Static so that the static ItemHolder can read it; each constructor overwrites it, so the
	 * most recently built adapter decides the released background.
	 */
	private static boolean nightMode = false;

	private RecyclerView recyclerView;

	/**
	 * Global switch shared by all instances: when false, long presses start no drag and
	 * onItemMoved refuses every move.
	 */
	public static boolean enabled = true;

	public CustomLabelAdapter(Context context, int lockMode, List<T> models,
			View header, DragStartListener dragListener) {
		this.context = context; // context
		this.lockMode = lockMode;
		this.header = header;
		// A null list becomes an empty one, so the list is never null after construction.
		this.items = models == null ? new ArrayList<T>() : models;
		this.dragListener = dragListener;

		this.minWidth = CustomLableLayoutUtils
				.getStatusBarHeight(this.context);
		this.titleHeight = AppUtils.dpToPx(this.context, 44);
		this.subtitleHeight = AppUtils.dpToPx(this.context, 27);
		// Row height is the title and subtitle heights plus 2 px and a 5 dp gap.
		this.itemHeight = this.titleHeight + subtitleHeight + 2
				+ AppUtils.dpToPx(this.context, 5);

		this.expandedHeight = AppUtils.dpToPx(this.context, 54) + 2
				+ AppUtils.dpToPx(this.context, 5) * 2;

		this.padding = AppUtils.dpToPx(this.context, 5);
		// Three columns share the screen after eight paddings are subtracted; with a 1080 px
		// screen and 10 px padding, (1080 - 80) / 3 = 333 px, with integer division dropping the
		// remainder.
		this.itemWidth = (DeviceGlobals.screenWidth - padding * 4 * 2) / 3;

		footerHeight = AppUtils.dpToPx(this.context, 38);
		nightMode = SkinManager.getInstance().isExternalSkin();
	}

	public void setParentAdapter(CustomLabelAdapter adapter) {
		this.parentAdapter = adapter;
	}

	public void setRecyclerView(RecyclerView rv) {
		this.recyclerView = rv;
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		return createHolder(parent, viewType);
	}

	public ItemHolder createHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_cus_lable, parent,
				false);
		return new ItemHolder(view, lockMode);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder rawholder, int position) {
		bindHolder((ItemHolder) rawholder, position);
	}

	/**
	 * Holders are recycled, so both visibility and listeners are reset on every bind instead of
	 * only when the holder is created.
	 */
	public void bindHolder(final ItemHolder holder, int position) {

		// the first item is hidden when it is locked
		if (lockMode == 1 && holder.getLayoutPosition() == 0) {
			// Visibility is changed only when it differs, which avoids needless layout requests on
			// rebinds.
			if(holder.itemLayout.getVisibility()!=View.GONE) {
                holder.itemLayout.setVisibility(View.GONE);
            }
		} else {
			if(holder.itemLayout.getVisibility()!=View.VISIBLE) {
                holder.itemLayout.setVisibility(View.VISIBLE);
            }
		}

		T model = items.get(position);

		holder.titleView.setText(model.label);

		holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				if (!enabled) {
					return false;
				}
				// The hidden locked first row must never enter a drag, even if it gets a long
				// press.
				if (lockMode == 1 && holder.getLayoutPosition() == 0) {
					return false;
				}

				dragListener.onStartDrag(holder);

				return true;
			}
		});

		// click
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});
	}

	@Override
	public void onItemRemoved(int position) {
		items.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * Returns false to veto a move, in which case the callback leaves the list as it is. Example
	 * with [A,B,C,D]: a move from 1 to 3 removes B and inserts it at 3, giving [A,C,D,B]; a move
	 * from 1 to 2 swaps, giving [A,C,B,D].
	 */
	@Override
	public boolean onItemMoved(int fromPosition, final int toPosition) {
		if (!enabled) {
			return false;
		}
		// The first slot is fixed, so nothing may leave or enter it.
		if (toPosition == 0 || fromPosition == 0) {
			return false;
		} else {
			// For non-adjacent moves, remove-then-insert shifts the items in between and keeps
			// their order, where a swap would exchange only the two ends.
			if (Math.abs(fromPosition - toPosition) > 1) {
				T item = items.get(fromPosition);
				items.remove(fromPosition);
				items.add(toPosition, item);
			} else {
				Collections.swap(items, fromPosition, toPosition);
			}
			// The notification must come after the list change so that the views match the data
			// when the RecyclerView rebinds.
			notifyItemMoved(fromPosition, toPosition);
			return true;
		}

	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public static interface AdapterListener {

	}

	/**
	 * View holder that implements {@link ItemStateListener} to change its
	 * background when it is selected for dragging and when it is released.
	 */
	public static class ItemHolder extends RecyclerView.ViewHolder implements
			ItemStateListener {

		public final RelativeLayout itemLayout;
		public final TextView titleView;
		/**
		 * Stored but not read by the holder's own methods.
		 */
		public final int lockMode;

		public ItemHolder(View itemView, int lockMode) {
			super(itemView);
			this.lockMode = lockMode;
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlyt_item);
			titleView = (TextView) itemView.findViewById(R.id.tv_lable);
		}

		@Override
		public void onItemSelected() {
			// 拖动效果
			itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item_pass);
		}

		@Override
		public void onItemCleared() {
			// Restores the normal background chosen for the current skin after a drag or swipe
			// ends.
			if (nightMode) {
				itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item_nht);
			} else {
				itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item);
			}

		}
	}

}
