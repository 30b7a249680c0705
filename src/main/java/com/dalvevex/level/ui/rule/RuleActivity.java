/*
 * Shows the ruler layout with full screen turned off.
 */
package com.dalvevex.level.ui.rule;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.R;

public class RuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(false);
        setContentView(R.layout.ruler_layout);
    }

	@Override
	public void onBackPressed() {
		// Finishes first, then on O_MR1 and later requests sensor-driven portrait orientation;
		// earlier versions skip that call.
		finish();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}
}
