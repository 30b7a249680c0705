/*
 * Runs the compass screen, which shows orientation and the current location. onCreate asks for
 * location permission and starts the AMap location client once it is granted. It also binds the
 * views and starts a GradienterSersorManager whose refreshData callback feeds each reading into
 * the CompassView. On first use it shows a one-time dialog. MyLocationListener fills the longitude
 * and latitude (in degrees, minutes and seconds), the altitude, the pressure text and the address.
 * onDestroy unregisters the sensors and stops and destroys the location client.
 */
package com.dalvevex.level.ui.compass;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.GradienterSersorManager;
import com.dalvevex.level.util.UiUtil;

/**
 * 指南针
 */
public class CompassActivity extends BaseActivity implements View.OnClickListener,
		GradienterSersorManager.SersorCallback {

	String addr;

	private TextView position;
	private TextView jingduStr;
	private TextView weiduStr;
	private TextView jingdu;
	private TextView weidu;
	private TextView haiba;
	private TextView atmos;

	private CompassView chaosCompassView;

	private GradienterSersorManager sersorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass_layout);
		initPermission();
		initView();
		getSensor();
		// The flag is written only by the dialog's dismiss listener, so the dialog keeps appearing
		// until it has been dismissed once.
		boolean haveshow = Myapp.mSettings.getBoolean("haveshowdialog", false);
		if (!haveshow)
			showToastDialog();
	}

	private void initPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From Android M on, location starts here only if every permission is already granted;
			// otherwise it waits for onRequestPermissionsResult. Older versions grant permissions
			// at install, so location starts directly.
			boolean havePermission = UiUtil.checkAndRequestPermission(this, new String[]{
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
			});
			if (havePermission) {
				getPosition();
			}
		} else {
			getPosition();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 0 is handled, and location starts only when every requested permission
		// was granted.
		if (requestCode == 0) {
			if (UiUtil.hasAllPermissionsGranted(grantResults)) {
				getPosition();
			}
		}
	}

	/**
	 * Results go to mLocationListener every 60000 ms, with GPS preferred and the location cache
	 * off; the client is kept in a field so onDestroy can unregister, stop and destroy it.
	 */
	private void getPosition() {
		//初始化mLocationClient
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
		//定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//高精度模式，GPS定位，网络定位
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setGpsFirst(true);
		//设置定位间隔，单位毫秒
		mLocationOption.setInterval(60000);
		mLocationOption.setNeedAddress(true);//设置返回地址信息
		//关闭定位缓存
		mLocationOption.setLocationCacheEnable(false);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 每隔固定时间会发起一次定位请求，在onDestroy()里停止并销毁
		//启动定位
		mLocationClient.startLocation();
	}

	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明定位回调监听器
	public AMapLocationListener mLocationListener = new MyLocationListener();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_compass_compassview:
				// Each tap toggles a saved heading: a saved value of 0 means none is saved, so a
				// tap stores the current value, and the next tap clears it. If the current value
				// is exactly 0, storing it still leaves 0, so the next tap stores again.
				if (chaosCompassView.getSaveVal() == 0) {
					chaosCompassView.setSaveVal(chaosCompassView.getVal());
				} else {
					chaosCompassView.setSaveVal(0);
				}
				break;
		}
	}

	private void showToastDialog() {
		final Dialog dialog = new Dialog(this, R.style.theme_dialog_alert);
		View view = LayoutInflater.from(this).inflate(R.layout.toast_dialog_layout, null);
		view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Saving the flag in the dismiss listener covers the button, the back key and a tap
		// outside, because all three dismiss the dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				Myapp.mSettings.edit().putBoolean("haveshowdialog", true).commit();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A square two thirds of the screen width: a 1080 px wide screen gives a 720 by 720
		// dialog.
		lp.width = Myapp.getmSWidth() * 2 / 3;
		lp.height = lp.width;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}

	public void initView() {
		final TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.compass_str);
		findViewById(R.id.top_return).setVisibility(View.VISIBLE);

		position = (TextView) findViewById(R.id.position);
		// Passing 12 and position 0 puts a 12 sp icon to the left of the address text.
		setTextViewDrawable(this, position, R.drawable.curr_position, 12, 0);

		jingduStr = (TextView) findViewById(R.id.jingdu_str);
		weiduStr = (TextView) findViewById(R.id.weidu_str);

		jingdu = (TextView) findViewById(R.id.jingdu);
		weidu = (TextView) findViewById(R.id.weidu);
		haiba = (TextView) findViewById(R.id.haiba);
		atmos = (TextView) findViewById(R.id.atmos);
		chaosCompassView = (CompassView) findViewById(R.id.activity_compass_compassview);
		chaosCompassView.setOnClickListener(this);
	}

	private void getSensor() {
		sersorManager = new GradienterSersorManager(this, this);
		sersorManager.initSersor();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sersorManager != null) {
			sersorManager.unregister();
		}
		if (null != mLocationClient) {
			//销毁定位客户端之前，移除定位监听
			mLocationClient.unRegisterLocationListener(mLocationListener);
			//停止定位
			mLocationClient.stopLocation();
			//销毁定位客户端，同时销毁本地定位服务
			mLocationClient.onDestroy();
		}
	}

	@Override
	public void refreshData(float xValue, float yValue, float zValue) {
		// The first value becomes the heading value, the third becomes yVal and the negated second
		// becomes zVal. Calling invalidate makes the compass redraw with each sensor event.
		chaosCompassView.setVal(xValue);
		chaosCompassView.setyVal(zValue);
		chaosCompassView.setzVal(-yValue);
		chaosCompassView.invalidate();
	}

	//把度数转换成度分秒
	public static String dblToLocation(double data) {
		// Whole seconds of the unsigned value, rounded, so 116.3975 gives 116°23′51″ and -0.5
		// gives 0°30′0″; the hemisphere comes from separate labels.
		long seconds = Math.round(Math.abs(data) * 3600);
		// Rounding the total seconds before splitting them lets an amount that would show as 60″
		// carry into the minutes instead.
		return seconds / 3600 + "°" + seconds / 60 % 60 + "′" + seconds % 60 + "″";
	}

	public class MyLocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation location) {
			Log.i("CompassLog", "----------onLocationChanged--location:" + location);
			if (location != null) {
				// Error code 0 means success; any other code is only logged, and every field keeps
				// its previous text.
				if (location.getErrorCode() == 0) {
					double latitude = location.getLatitude();   //纬度
					double longitude = location.getLongitude(); //经度
					double altitude = location.getAltitude();
					String tempAddr = location.getAddress();
					// An empty address does not replace the last good one, so the label keeps
					// showing it.
					if (!UiUtil.isStringNull(tempAddr))
						addr = tempAddr;
					if (longitude < 0) {
						jingduStr.setText(R.string.xijing);
					} else {
						jingduStr.setText(R.string.dongjing);
					}
					if (latitude < 0) {
						weiduStr.setText(R.string.nanwei);
					} else {
						weiduStr.setText(R.string.beiwei);
					}
					// A coordinate of exactly 0 leaves the previous text in place, although the
					// hemisphere label above is still updated.
					if (longitude != 0) {
						jingdu.setText(dblToLocation(longitude));
					}
					if (latitude != 0) {
						weidu.setText(dblToLocation(latitude));
					}
					// A non-zero altitude is shown and saved under "haiba". A zero altitude falls
					// back to the saved value, but only if that value is positive; otherwise the
					// fields are left untouched.
					if (altitude != 0) {
						haiba.setText("" + altitude);
						atmos.setText(UiUtil.getAtmos(altitude));
						Myapp.mSettings.edit().putFloat("haiba", (float) altitude).commit();
					} else {
						float temp = Myapp.mSettings.getFloat("haiba", 0);
						if (temp > 0) {
							haiba.setText("" + temp);
							atmos.setText(UiUtil.getAtmos(temp));
						}
					}
					// The address label becomes invisible rather than gone, so the layout keeps
					// its space.
					if (addr == null || "".equals(addr)) {
						position.setVisibility(View.INVISIBLE);
					} else {
						position.setVisibility(View.VISIBLE);
						position.setText(" " + addr);
					}
				} else {
					Log.i("CompassLog", "location Error, ErrCode:"
							+ location.getErrorCode() + ", errInfo:"
							+ location.getErrorInfo());
				}
			}
		}
	}

	//给文字加上图片，或者是去除已有的图片
	private void setTextViewDrawable(Context c, TextView tv, int drawableid, int size, int pos) {
		// pos -1 removes all compound drawables, and 0 to 3 place the icon left, top, right or
		// bottom. Any other value sets the bounds but attaches nothing.
		if (pos == -1) {
			tv.setCompoundDrawables(null, null, null, null);
			return;
		}
		Drawable drawable = c.getResources().getDrawable(drawableid);
		int size1 = UiUtil.sp2px(this, size);
		// The height is 43/45 of the width in integer math: if sp2px gives 36, the bounds are 36
		// by 34.
		drawable.setBounds(0, 0, size1, size1 * 43 / 45);
		switch (pos) {
			case 0:
				tv.setCompoundDrawables(drawable, null, null, null);
				break;
			case 1:
				tv.setCompoundDrawables(null, drawable, null, null);
				break;
			case 2:
				tv.setCompoundDrawables(null, null, drawable, null);
				break;
			case 3:
				tv.setCompoundDrawables(null, null, null, drawable);
				break;
		}
	}
}
