/*
 * Base activity for level screens: onCreate creates a GradienterSersorManager with itself as the
 * callback, and onDestroy unregisters it. Subclasses override refreshData to use the readings.
 */
package com.dalvevex.level.ui.gradienter;

import android.os.Bundle;

import com.dalvevex.level.BaseActivity;

/**
 * 水平仪的公共代码。
 */
public class BaseGradienterActivity extends BaseActivity implements GradienterSersorManager.SersorCallback {

	/**
	 * Null until onCreate runs, which is why onDestroy checks for null.
	 */
	public GradienterSersorManager manager;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (manager != null) {
			manager.unregister();
		}
	}

	@Override
	public void refreshData(float xValue, float yValue, float zValue) {
		// 子类重写这个方法
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSersor();
	}

	private void initSersor() {
		manager = new GradienterSersorManager(this, this);
		manager.initSersor();
	}
}
