/*
 * Home screen with three tab buttons, each tied by index to one fragment in a shared container.
 * onCreate reuses fragments restored by tag or adds new ones. selectTab then shows one fragment,
 * hides the rest and marks its button selected. An interstitial ad is loaded in onCreate and
 * destroyed in onDestroy.
 */
package com.dalvevex.level.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.R;
import com.dalvevex.level.ad.DYInteractionAd;
import com.dalvevex.level.fragment.LoupeFragment;
import com.dalvevex.level.fragment.MarketFragment;
import com.dalvevex.level.fragment.MyFragment;

/**
 * 首页：底部三个标签(工具、背景、我的)切换三个页面，默认工具页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * TAB_IDS[i] and fragments[i] refer to the same tab, so this order must match the constructor
	 * choice in onCreate.
	 */
	private static final int[] TAB_IDS = new int[]{R.id.tab_tools, R.id.tab_market, R.id.tab_my};
	private final Fragment[] fragments = new Fragment[3];
	private DYInteractionAd interactionAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// After recreation the FragmentManager already holds tab0 to tab2, so reusing them
			// avoids stacking a second copy of each.
			fragments[i] = fm.findFragmentByTag("tab" + i);
			if (fragments[i] == null) {
				fragments[i] = i == 0 ? new LoupeFragment() : i == 1 ? new MarketFragment() : new MyFragment();
				ft.add(R.id.main_content, fragments[i], "tab" + i);
			}
			findViewById(TAB_IDS[i]).setOnClickListener(this);
		}
		ft.commit();
		selectTab(0);
		// 插屏广告，是否展示由它自己的次数控制决定
		interactionAd = new DYInteractionAd();
		interactionAd.loadAd(this);
	}

	private void selectTab(int index) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// Queued after the add transaction from onCreate, so the fragments exist when show and
		// hide apply.
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
			}
		}
	}

	@Override
	protected void onDestroy() {
		interactionAd.destroyAd();
		super.onDestroy();
	}
}
