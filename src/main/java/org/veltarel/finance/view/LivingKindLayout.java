/*
 * Shows up to eight tag labels for a room's types from a layout inflated into this LinearLayout.
 * setViewData walks the list in order and controls which labels are visible. bindKind fills each
 * label's text and colored rounded background, and hideAll resets every label to GONE. The eight
 * public TextView fields are the only state, set once in initViews.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.LivingRoomTypesModule;

public class LivingKindLayout extends LinearLayout {

	public TextView kindText1;
	public TextView kindText2;
	public TextView kindText3;
	public TextView kindText4;
	public TextView kindText5;
	public TextView kindText6;
	public TextView kindText7;
	public TextView kindText8;

	public LivingKindLayout(Context context) {
		super(context);
		initViews(context);
	}

	public LivingKindLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public LivingKindLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflating with this as root attaches the row's views to this layout, so the lookups
		// below search its own children.
		View view = View.inflate(context, R.layout.adapter_item_living_room_kind,
				this);
		kindText1 = (TextView) view.findViewById(R.id.tv_kind1);
		kindText2 = (TextView) view.findViewById(R.id.tv_kind2);
		kindText3 = (TextView) view.findViewById(R.id.tv_kind3);
		kindText4 = (TextView) view.findViewById(R.id.tv_kind4);
		kindText5 = (TextView) view.findViewById(R.id.tv_kind5);
		kindText6 = (TextView) view.findViewById(R.id.tv_kind6);
		kindText7 = (TextView) view.findViewById(R.id.tv_kind7);
		kindText8 = (TextView) view.findViewById(R.id.tv_kind8);
	}

	/**
	 * Shows one tag per type, up to eight; types beyond the eighth are ignored. Null hides every
	 * tag, and so does an empty list.
	 */
	public void setViewData(List<LivingRoomTypesModule> types) {
		if (types == null || types.isEmpty()) {
			hideAll();
		} else {
			int length = types.size();
			// Each pass binds only label i. hideAll changes visibility but not text, so labels
			// bound earlier keep their content.
			for (int i = 0; i < length; i++) {
				// Cases 0 to 3 hide everything and then show labels 1 to i+1. Cases 4 to 7 show
				// label i+1 and hide any after it. Example with 6 types: after i=3, labels 1 to 4
				// are visible and 5 to 8 are hidden. i=4 shows label 5. i=5 shows label 6 and
				// leaves labels 7 and 8 hidden.
				switch (i) {
				case 0:
					hideAll();
					kindText1.setVisibility(View.VISIBLE);
					bindKind(kindText1, types.get(i));
					break;
				case 1:
					hideAll();
					kindText1.setVisibility(View.VISIBLE);
					kindText2.setVisibility(View.VISIBLE);
					bindKind(kindText2, types.get(i));
					break;
				case 2:
					hideAll();
					kindText1.setVisibility(View.VISIBLE);
					kindText2.setVisibility(View.VISIBLE);
					kindText3.setVisibility(View.VISIBLE);
					bindKind(kindText3, types.get(i));
					break;
				case 3:
					hideAll();
					kindText1.setVisibility(View.VISIBLE);
					kindText2.setVisibility(View.VISIBLE);
					kindText3.setVisibility(View.VISIBLE);
					kindText4.setVisibility(View.VISIBLE);
					bindKind(kindText4, types.get(i));
					break;
				case 4:
					kindText5.setVisibility(View.VISIBLE);
					kindText6.setVisibility(View.GONE);
					kindText7.setVisibility(View.GONE);
					kindText8.setVisibility(View.GONE);
					bindKind(kindText5, types.get(i));
					break;
				case 5:
					kindText6.setVisibility(View.VISIBLE);
					kindText7.setVisibility(View.GONE);
					kindText8.setVisibility(View.GONE);
					bindKind(kindText6, types.get(i));
					break;
				case 6:
					kindText7.setVisibility(View.VISIBLE);
					kindText8.setVisibility(View.GONE);
					bindKind(kindText7, types.get(i));
					break;
				case 7:
					kindText8.setVisibility(View.VISIBLE);
					bindKind(kindText8, types.get(i));
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * The background resource is reset on every bind so a reused label starts from the default
	 * shape. mutate() gives this label its own drawable state, so setColor does not change other
	 * labels that share the resource. The cast needs the resource to be a shape drawable. An empty
	 * color keeps the resource's own fill. Color.parseColor throws IllegalArgumentException for a
	 * string it cannot parse.
	 */
	private void bindKind(TextView tv, LivingRoomTypesModule livingRoomTypesModule) {
		tv.setText(livingRoomTypesModule.type);
		tv.setBackgroundResource(R.drawable.background_corners_living_gold);
		GradientDrawable backgrounddDrawable = (GradientDrawable) tv.getBackground().mutate();
		if(!TextUtils.isEmpty(livingRoomTypesModule.color)){
			backgrounddDrawable.setColor(Color.parseColor(livingRoomTypesModule.color));
		}
	}

	private void hideAll() {
		kindText1.setVisibility(View.GONE);
		kindText2.setVisibility(View.GONE);
		kindText3.setVisibility(View.GONE);
		kindText4.setVisibility(View.GONE);
		kindText5.setVisibility(View.GONE);
		kindText6.setVisibility(View.GONE);
		kindText7.setVisibility(View.GONE);
		kindText8.setVisibility(View.GONE);
	}
}
