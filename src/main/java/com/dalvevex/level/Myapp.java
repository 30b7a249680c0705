/*
 * Application subclass that sets up process-wide state at startup. It publishes the application
 * context and default shared preferences as statics for other classes, then runs initRes only if
 * the stored agreement flag is true. initRes measures the screen, reads the version name, starts
 * the ad SDK, full analytics and the OCR token fetch, in that order. getAppVersionName and initRes
 * read mContext and mSettings, so onCreate must have set them before either is called.
 */
package com.dalvevex.level;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Myapp extends Application {
    public static String currVersion = "";
    public static final String COPY_TIME = "copy_time";
    public static final String AGREE_PROTOCO_KEY = "agree_protoco_key";
    public static SharedPreferences mSettings = null;
    public static Context mContext = null;
    /**
     * Width and height stay 0 until initRes calls getScreenWidthHeight, so the getters return 0
     * before that.
     */
    private static int mSWidth = 0;// 屏幕宽度
    private static int mSHeight = 0;// 屏幕高度
    public static int getmSWidth() {
        return mSWidth;
    }

    public static int getmSHeight() {
        return mSHeight;
    }

    @Override
    public void onCreate() {
        // 常规基础准备工作
        super.onCreate();
        mContext = getApplicationContext();
        // mSettings must be assigned before the flag check below and before initRes, which reads
        // it again.
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // 预初始化
        UMConfigure.preInit(this, null, null);

        // The flag defaults to false, so on a first launch only the analytics pre-init runs here
        // and initRes is skipped.
        if(mSettings.getBoolean(AGREE_PROTOCO_KEY, false)) {
            initRes(this);
        }
    }

    /**
     * Needs mContext and mSettings already set by onCreate; calling it earlier throws a
     * NullPointerException on their first use.
     */
    public static void initRes(Context context) {
        // 自适应需要
        getScreenWidthHeight(context);
        // 版本号
        currVersion = getAppVersionName();
        // 穿山甲广告初始化
        initDYAD(context);
        // 统计初始化
        if(mSettings.getBoolean(AGREE_PROTOCO_KEY, false)) {
            // The agreement flag is checked a second time, so an initRes call made before
            // agreement still sets up screen size, version, ads and OCR but skips full analytics.
            UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
        // OCR初始化
        OCR.getInstance(context).initAccessToken(new OnResultListener() {
            @Override
            public void onResult(Object result) {
                // 调用成功，返回AccessToken对象
            }
            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError子类SDKError对象
            }
        }, context);
    }

    ////////////////////////////////////////////
    // 穿山甲初始化
    private static void initDYAD(Context context) {
        // Initialisation is asynchronous; both callbacks only log the outcome, so a failed init is
        // not retried or reported elsewhere.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId("5313404")
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("水平仪3D")
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(false) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(false)
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI) //允许直接下载的网络状态集合
                        .supportMultiProcess(true) //是否支持多进程
                        .asyncInit(true)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("xcf","-------success----"+TTAdSdk.isInitSuccess());
                    }
                    @Override
                    public void fail(int i, String s) {
                        Log.i("xcf","-------fail----i:"+i+"s:"+s);
                    }
                });
    }
    ////////////////////////////////////////////

    public static String getAppVersionName() {
        // Returns an empty string when the package lookup throws or the version name is null or
        // empty.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * The parameter shadows the static mContext, so the passed context is used; sizes are the
     * default display's metrics in pixels.
     */
    private static void getScreenWidthHeight(Context mContext ) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        mSWidth = dm.widthPixels;
        mSHeight = dm.heightPixels;
    }
}
