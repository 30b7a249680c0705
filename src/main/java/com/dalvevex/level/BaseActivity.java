/*
 * Base activity that wires any view with id top_return to close the page, and offers a switch for
 * the window's fullscreen flag.
 */
package com.dalvevex.level;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 所有页面的基类：顶部栏的返回键关闭页面。
 */
public class BaseActivity extends Activity {

	public void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onContentChanged() {
		// onContentChanged runs after each setContentView, so every subclass gets the handler
		// without extra code; layouts lacking top_return are skipped by the null check.
		super.onContentChanged();
		View back = findViewById(R.id.top_return);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
