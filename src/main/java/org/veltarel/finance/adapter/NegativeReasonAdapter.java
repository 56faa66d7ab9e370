/*
 * BaseAdapter over reason strings that also tells EvaluationNegReasonsLayout whether each position
 * is checked. A reason counts as checked when an equal string appears in selectedReasons, so
 * duplicate texts share the same state. Both setters ignore null, store the given list itself and
 * refresh the views.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.easyUI.R;
import org.veltarel.finance.widget.EvaluationNegReasonsLayout;

public class NegativeReasonAdapter extends BaseAdapter implements
		EvaluationNegReasonsLayout.NegReasonChecker {

	@Override
	public Object getItem(int position) {
		return getReason(position);
	}

	private Context context;
	private List<String> reasons;
	private List<String> selectedReasons;

	public NegativeReasonAdapter(Context context) {
		this.context = context;
		reasons = new ArrayList<String>();
		selectedReasons = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return reasons.size();
	}

	public String getReason(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View reasonView = View.inflate(context,
				R.layout.m_im_item_negative_reason, null);

		TextView reasonText = (TextView) reasonView
				.findViewById(R.id.tv_negative_reason);

		reasonText.setText(reasons.get(position));

		return reasonView;
	}

	public void setReasons(List<String> reasons) {
		if (null == reasons)
			return;

		this.reasons = reasons;
		notifyDataSetChanged();
	}

	public void setSelectedReasons(List<String> reasons) {
		if (null == reasons)
			return;

		this.selectedReasons = reasons;
		notifyDataSetChanged();
	}

	@Override
	public boolean isChecked(int position) {
		// The lookup uses List.contains, which compares strings by equals, so each call scans the
		// whole selected list.
		String reason = reasons.get(position);
		return selectedReasons.contains(reason);
	}
}
