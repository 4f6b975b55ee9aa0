// Stand-in for the Play services SupportMapFragment (not a real renderer): its view is a plain
// coloured FrameLayout where GoogleMap shows the info window; the map exists from construction.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		map.setView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		map.setView(null);
	}

	public GoogleMap getMap() {
		return map;
	}
}
