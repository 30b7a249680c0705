/*
 * Recommendation page that shows the top bar's back button and title, then has DYDialogADUtil load
 * an ad into ad_root.
 */
package com.dalvevex.level.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ad.DYDialogADUtil;

/**
 * 精品推荐：页面里放一条信息流广告。
 */
public class AppRecommend extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_recommend_layout);
		findViewById(R.id.top_return).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.top_title)).setText(R.string.str_recommend);
		DYDialogADUtil.getAd(this, (ViewGroup) findViewById(R.id.ad_root), Myapp.getmSWidth());
	}
}
