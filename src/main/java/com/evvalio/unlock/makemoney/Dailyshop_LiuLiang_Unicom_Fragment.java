package com.evvalio.unlock.makemoney;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.R;

/**
 * The data packages of the China Unicom channel's shop tab (100, 200 and 500 MB). That channel
 * isn't this build's, so the shop never shows it.
 */
public class Dailyshop_LiuLiang_Unicom_Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout packages = new LinearLayout(getActivity());
		packages.setOrientation(LinearLayout.VERTICAL);
		for (int image : new int[] { R.drawable.unicom_100m, R.drawable.unicom_200m, R.drawable.unicom_500m }) {
			ImageView view = new ImageView(getActivity());
			view.setImageResource(image);
			packages.addView(view);
		}
		return packages;
	}
}
