/*
 * Supplies the six rows of the preset range list: one to five hours, then a custom range, in that
 * order. A single int records the highlighted row, and getView shows the radio_selected image on
 * that row and the plain radio image on the rest. Positions double as item ids.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetia.simon.LoginActivity.R;

import java.util.ArrayList;
import java.util.List;

public final class TimeRangeAdapter extends BaseAdapter {
	private List labels;
	private Context context;
	/**
	 * Starts at 0 until setSelected is called, and a value outside 0 to 5 leaves no row
	 * highlighted.
	 */
	private int selected;

	/**
	 * The order of these labels defines the positions that ConfirmTimeItemClickListener and
	 * selectedTimeRange rely on.
	 */
	public TimeRangeAdapter(Context context) {
		labels = new ArrayList();
		this.context = context;
		labels.add(context.getString(R.string.last_1_hour));
		labels.add(context.getString(R.string.last_2_hour));
		labels.add(context.getString(R.string.last_3_hour));
		labels.add(context.getString(R.string.last_4_hour));
		labels.add(context.getString(R.string.last_5_hour));
		labels.add(context.getString(R.string.time_range));
	}

	public final int getSelected() {
		return selected;
	}

	/**
	 * Only stores the index; the rows redraw when notifyDataSetChanged is called, as
	 * TimeItemClickListener does after a tap.
	 */
	public final void setSelected(int i) {
		selected = i;
	}

	@Override
	public final int getCount() {
		return labels.size();
	}

	@Override
	public final Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		// A recycled row is reused; otherwise the row layout is inflated without a parent.
		if (view == null)
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_item_select_item, null);
		ImageView imagview = (ImageView) view.findViewById(R.id.time_select_item_img1);
		TextView textview = (TextView) view.findViewById(R.id.time_select_item_text);
		if (position == selected)
			imagview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_selected));
		else
			imagview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio));
		// Each position from 0 to 5 shows the label at the same index, and getCount is 6, so every
		// row gets its text.
		if (position == 0)
			textview.setText((CharSequence) labels.get(0));
		else if (1 == position)
			textview.setText((CharSequence) labels.get(1));
		else if (2 == position)
			textview.setText((CharSequence) labels.get(2));
		else if (3 == position)
			textview.setText((CharSequence) labels.get(3));
		else if (4 == position)
			textview.setText((CharSequence) labels.get(4));
		else if (5 == position)
			textview.setText((CharSequence) labels.get(5));
		return view;
	}
}
