/*
 * Launch screen. If the agreement flag in Myapp.mSettings is unset, it shows an agreement dialog
 * that cannot be cancelled. Refusing closes the page, while agreeing stores the flag, runs
 * Myapp.initRes and continues. startSplash starts the three ad config downloads, shows the skip
 * button, arms a timeout message and hands the handler to the splash ad. Every route to
 * MainActivity goes through goMain, which clears the pending message first.
 */
package com.dalvevex.level.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ad.AdChangeFileUtil;
import com.dalvevex.level.ad.AdControlFileUtil;
import com.dalvevex.level.ad.AdShowFileUtil;
import com.dalvevex.level.ad.DYSplashAd;
import com.dalvevex.level.view.CommonDialog;

/**
 * 启动页：首次启动先弹用户协议，同意后下载广告配置、展示开屏广告，再进入首页。
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
	/** 没有广告展示时，停留这么久后进入首页 */
	private static final long SPLASH_TIME = 5000;

	/**
	 * Message 0 means leave for the home page; the handler runs on the main looper, so goMain runs
	 * on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				goMain();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen is set before the layout is attached.
		setFullScreen(true);
		setContentView(R.layout.splash_layout);
		if (Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false)) {
			startSplash();
		} else {
			showProtoco();
		}
	}

	private void showProtoco() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(0);
		// Back cannot dismiss the dialog, so the user must press one of its two buttons.
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.protoco_layout, null);
		((TextView) view.findViewById(R.id.protoco_title)).setText(R.string.protoco_title);
		((TextView) view.findViewById(R.id.protoco_content)).setText(R.string.protoco_content);
		Button cancel_button = (Button) view.findViewById(R.id.cancel_button);
		cancel_button.setText(R.string.protoco_refuse);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不同意：退出，下次启动再询问
				dialog.dismiss();
				finish();
			}
		});
		Button confirm_button = (Button) view.findViewById(R.id.confirm_button);
		confirm_button.setText(R.string.protoco_agree);
		confirm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// commit writes synchronously, so the flag is stored before initialization and the
				// ad start.
				Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
				Myapp.initRes(getApplicationContext());
				startSplash();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void startSplash() {
		AdShowFileUtil.downladActionSwitch();
		AdChangeFileUtil.downladActionSwitch();
		AdControlFileUtil.downladActionSwitch();
		TextView skip = (TextView) findViewById(R.id.splash_skip);
		skip.setVisibility(View.VISIBLE);
		skip.setOnClickListener(this);
		// 广告展示时DYSplashAd会移除这条消息，由广告倒计时结束后进入首页
		mHandler.sendEmptyMessageDelayed(0, SPLASH_TIME);
		// The ad receives both the skip view and the handler, so it can cancel or send message 0
		// itself.
		DYSplashAd.loadSplashAd(this, (ViewGroup) findViewById(R.id.splash_container), skip, mHandler);
	}

	private void goMain() {
		// Removing the message first keeps a skip tap and the timeout from both launching
		// MainActivity.
		mHandler.removeMessages(0);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.splash_skip) {
			goMain();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the timeout so it cannot fire after the activity is gone.
		mHandler.removeMessages(0);
		super.onDestroy();
	}
}
