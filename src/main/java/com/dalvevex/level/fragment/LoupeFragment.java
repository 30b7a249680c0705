/*
 * Builds the tool home page: a header image sized from the screen width, a large tile that opens
 * GradienterActivity, and a LoupeAdapter grid whose positions open tool activities. Each onStart
 * may load a banner ad into ad_root. The page is reported to the analytics agent as started on
 * resume and ended on pause.
 */
package com.dalvevex.level.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ad.AdChangeFileUtil;
import com.dalvevex.level.ad.AdShowFileUtil;
import com.dalvevex.level.ad.DYDialogADUtil;
import com.dalvevex.level.adapter.LoupeAdapter;
import com.dalvevex.level.ui.LoupeScreenActivity;
import com.dalvevex.level.ui.compass.CompassActivity;
import com.dalvevex.level.ui.gradienter.gradienter3D.GradienterActivity;
import com.dalvevex.level.ui.gradienter.gradientermark.MarkGradienterActivity;
import com.dalvevex.level.ui.gradienter.gradientersimple.SimpleGradienterActivity;
import com.dalvevex.level.ui.gradienter.paintproof.PaintproofActivity;
import com.dalvevex.level.ui.gradienter.plumb.PlumbActivity;
import com.dalvevex.level.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class LoupeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	LoupeAdapter loupeAdapter;
	LinearLayout ad_root;
	
	@Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.protractor_layout, container, false);
		initData();
		initView(view);
        return view;
    }

	private void initData() {
	}

	private void initView(View view) {
		ad_root = (LinearLayout) view.findViewById(R.id.ad_root);
		ImageView top_bg = (ImageView) view.findViewById(R.id.top_bg);
		// Keeps the header at a 1080:565 ratio, so a 1080 px screen gives 565 px.
		top_bg.getLayoutParams().height = Myapp.getmSWidth()*565/1080;
		View realtime_root = view.findViewById(R.id.realtime_root);
		// Width less 40 dp of margins, at a 1036:523 ratio. On a 1080 px screen with 120 px of
		// margins, this is 960*523/1036 = 484 px.
		realtime_root.getLayoutParams().height = (Myapp.getmSWidth()-UiUtil.dp2px(context, 40))*523/1036;
		realtime_root.setOnClickListener(this);
		GridView loupe_grid = (GridView) view.findViewById(R.id.loupe_grid);
		loupeAdapter = new LoupeAdapter(context);
		loupe_grid.setAdapter(loupeAdapter);
		loupe_grid.setOnItemClickListener(this);
	}
	
	private void initAd() {
		// No ad when the show flag from AdShowFileUtil is empty or "0".
		if(UiUtil.isStringNull(AdShowFileUtil.isShow)||"0".equals(AdShowFileUtil.isShow)) {
			return;
		}
		// Also skipped when the view is not built yet, when UiUtil.isMoreTwoDay() returns false,
		// or on the channel that LoupeAdapter gives five tiles.
		if(ad_root==null||!UiUtil.isMoreTwoDay()||"oppo".equals(UiUtil.getChannelName(context))) {
			return;
		}
		int temp = new Random().nextInt(10);
		int adChange = AdChangeFileUtil.getADChange(3);
		if(adChange<=temp) {
			DYDialogADUtil.getAd(context, ad_root, Myapp.getmSWidth());
		} else {
			DYDialogADUtil.getAd(context, ad_root, Myapp.getmSWidth());
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView has set ad_root, and it runs again on every return to
		// the page, so each return may request a new ad.
		initAd();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with the onPageEnd call in onPause under the same page name.
		MobclickAgent.onPageStart("LoupeFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoupeFragment");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realtime_root:
			startActivity(new Intent(context, GradienterActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the row order of LoupeAdapter's tables, so both must change together.
		// Position 5 exists only when the six-entry table was chosen.
		switch (position) {
		case 0:
			startActivity(new Intent(context, SimpleGradienterActivity.class));
			break;
		case 1:
			startActivity(new Intent(context, MarkGradienterActivity.class));
			break;
		case 2:
			startActivity(new Intent(context, PlumbActivity.class));
			break;
		case 3:
			startActivity(new Intent(context, PaintproofActivity.class));
			break;
		case 4:
			startActivity(new Intent(context, LoupeScreenActivity.class));
			break;
		case 5:
			startActivity(new Intent(context, CompassActivity.class));
			break;
		default:
			break;
		}
	}

}
