/*
 * Static helpers that copy the app's approval numbers from manifest meta-data into preferences and
 * record two map timing values, all written through PreferenceUtil.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 审图号与首屏时间：审图号可由应用 manifest 的 meta-data（com.amap.api.approval.mc / .si）给出，
 * 存入偏好文件 approval_number 的 mc、si 键；首屏渲染与载入时间存在 map_time 中
 */
public final class ApprovalInitializer {
    private static final String FILE = "approval_number";

    private ApprovalInitializer() {
    }

    public static void loadMcApprovalNumber(Context context) {
        load(context, "com.amap.api.approval.mc", "mc");
    }

    public static void loadSiApprovalNumber(Context context) {
        load(context, "com.amap.api.approval.si", "si");
    }

    public static void recordRenderTime(Context context, long time) {
        PreferenceUtil.put(context, "map_time", "render_time", time);
    }

    public static void recordLaunchTime(Context context, long time) {
        PreferenceUtil.put(context, "map_time", "launch_time", time);
    }

    private static void load(Context context, String metaKey, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Reads this package's own meta-data. A missing Bundle or missing key gives null, and
            // then nothing is written, so a value stored earlier under the same key stays.
            String number = metaData == null ? null : metaData.getString(metaKey);
            if (!TextUtils.isEmpty(number)) {
                PreferenceUtil.put(context, FILE, key, number);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(e);
        }
    }
}
