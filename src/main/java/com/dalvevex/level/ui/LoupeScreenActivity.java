/*
 * Settings page for the floating level. The switch starts or stops FloatService, and a broadcast
 * from the service side unticks it when the float is closed elsewhere. Turning it on without
 * overlay permission first sends the user to the system permission screen. While that is pending
 * the switch is reset to off, and on return the service starts only if permission is now granted.
 */
package com.dalvevex.level.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.R;
import com.dalvevex.level.screenpick.FloatService;

/**
 * 桌面水平仪设置：开关启动或停止 FloatService；悬浮窗需要“显示在其他应用上层”的权限。
 */
public class LoupeScreenActivity extends BaseActivity implements View.OnClickListener {
	/** 悬浮窗关闭按钮停止服务时 ControlBean 发出的广播 */
	public static final String ACTION_CLOSE = "com.allpower.level";
	private static final int REQUEST_OVERLAY = 1;

	private Switch floatSwitch;

	private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			floatSwitch.setChecked(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loupe_screen_layout);
		((TextView) findViewById(R.id.top_title)).setText(R.string.level_main3);
		findViewById(R.id.top_return).setVisibility(View.VISIBLE);
		floatSwitch = (Switch) findViewById(R.id.float_switch);
		// The initial state comes from the static FloatService.isStart flag, so reopening the page
		// shows a float that is already running.
		floatSwitch.setChecked(FloatService.isStart);
		floatSwitch.setOnClickListener(this);
		registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
	}

	@Override
	public void onClick(View v) {
		// Switch has already toggled itself when onClick fires, so isChecked is the new state the
		// user asked for.
		if (!floatSwitch.isChecked()) {
			// Stopping a service that is not running has no effect.
			stopService(new Intent(this, FloatService.class));
		} else if (canDrawOverlays()) {
			startFloat();
		} else {
			// 先去系统页面授权，回来后在 onActivityResult 里再开启
			floatSwitch.setChecked(false);
			startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored; the permission is checked again directly.
		if (requestCode == REQUEST_OVERLAY && canDrawOverlays()) {
			startFloat();
		}
	}

	private boolean canDrawOverlays() {
		// Android 6.0 以下安装时即已授予
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
	}

	private void startFloat() {
		// FloatService 在 onCreate 里调用 startForeground
		ContextCompat.startForegroundService(this, new Intent(this, FloatService.class));
		floatSwitch.setChecked(true);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the receiver would leak with the
		// activity.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
}
