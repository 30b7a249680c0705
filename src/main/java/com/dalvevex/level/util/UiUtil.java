/*
 * Static helpers used across the app: conversion between dp, sp and pixels, permission checks, a
 * media-store lookup, a storage path choice, a first-use timestamp check and a standard-atmosphere
 * pressure formula. The only state they touch is the timestamp kept in Myapp.mSettings.
 */
package com.dalvevex.level.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dalvevex.level.Myapp;

import java.io.File;
import java.util.Locale;

/**
 * 界面相关的公共方法。
 */
public class UiUtil {

	/**
	 * 172,800,000 ms; the L suffix makes the product a long.
	 */
	private static final long TWO_DAYS = 2L * 24 * 60 * 60 * 1000;

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to nearest for positive values: 1.5dp at density 3
		// gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Falls back to 0 when the platform has no such dimension.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	public static boolean isStringNull(String str) {
		// Does not trim; callers that must reject blank text trim first.
		return str == null || str.length() == 0;
	}

	/**
	 * 与AdChangeFileUtil中的目录一致：外部存储挂载时用其根目录，否则用缓存目录。
	 */
	public static String getSdPath(Context context) {
		// Uses the external root when storage is mounted or built in, and the app cache directory
		// otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getCacheDir().getAbsolutePath();
	}

	/**
	 * 渠道名，即清单里的UMENG_CHANNEL。
	 */
	public static String getChannelName(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	public static boolean initPermission(Activity activity, String permission) {
		return checkAndRequestPermission(activity, new String[]{permission});
	}

	/**
	 * 全部已授权时返回true；否则以请求码0申请并返回false。
	 */
	public static boolean checkAndRequestPermission(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// Requests the whole array with request code 0, including permissions already
				// granted; the answer arrives in the activity's onRequestPermissionsResult.
				activity.requestPermissions(permissions, 0);
				return false;
			}
		}
		return true;
	}

	public static boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty results array counts as all granted.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 第一次调用时记下当前时间，之后返回距那时是否已超过两天。
	 */
	public static boolean isMoreTwoDay() {
		long now = System.currentTimeMillis();
		long first = Myapp.mSettings.getLong(Myapp.COPY_TIME, 0);
		// 0 doubles as not yet recorded, so the first call stores the current time and returns
		// false.
		if (first == 0) {
			Myapp.mSettings.edit().putLong(Myapp.COPY_TIME, now).commit();
			return false;
		}
		return now - first > TWO_DAYS;
	}

	public static int getWidth(View view) {
		// UNSPECIFIED passed as the whole spec lets the view measure to its own preferred width
		// with no parent limit.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredWidth();
	}

	/**
	 * 图片文件在媒体库中的Uri，不在库中时插入；媒体库拒绝插入时为null。
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Looks the file up by its absolute path in the DATA column; a match becomes the external
		// images URI with the row id appended.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, filePath);
		try {
			// With no match, inserts a row holding only the path and returns the new row's Uri.
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (IllegalArgumentException e) {
			// 没有旧存储权限的应用不能写 _data
			return null;
		}
	}

	/**
	 * 标准大气下该海拔(米)的气压。
	 */
	public static String getAtmos(double altitude) {
		// Barometric formula: at altitude 0 the factor is 1, giving 1013.25, formatted as
		// 1013.3hPa; Locale.US keeps a dot as the decimal separator.
		double hPa = 1013.25 * Math.pow(1 - 2.25577e-5 * altitude, 5.25588);
		return String.format(Locale.US, "%.1fhPa", hPa);
	}

	public static void clearBmp(Bitmap bitmap) {
		// Skips null and already recycled bitmaps, so a second call on the same bitmap does
		// nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
