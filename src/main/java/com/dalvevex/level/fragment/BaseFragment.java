/*
 * Base for the home tabs that keeps the host activity as context from onAttach; the field is null
 * until then.
 */
package com.dalvevex.level.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * 首页各标签页的基类：context在依附到页面时取得。
 */
public class BaseFragment extends Fragment {
	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
}
