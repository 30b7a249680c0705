/*
 * Holds remotely configured per-slot ad choices as an array of strings and refreshes it from a
 * pipe-separated file on local storage. downladActionSwitch first loads whatever file is already
 * on disk, then downloads a fresh copy to the same path and loads it again when the listener
 * reports success. getADChange turns a slot index into an integer, falling back to 0.
 */
package com.dalvevex.level.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.util.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 广告切换文件
 */

public class AdChangeFileUtil {
    /**
     * Five "0" entries by default, so every slot reads 0 until a valid file has been loaded.
     */
    public static String[] adChange =  {"0","0","0","0","0"};
    public static final String AD_URL_DETAIL = "http://img.adconfig.example/level/level_change_ad.txt";
    public static final String DISMISS_FILE = ".symadfile6";

    // 获得该位置的广告选择
    public static int getADChange(int position) {
        // Example: after loading "1|0|2|0|0", getADChange(2) returns 2, while getADChange(7) or a
        // non-numeric entry returns 0.
        int adchange = 0;
        if (null != adChange && adChange.length > position) {
            try {
                adchange = Integer.parseInt(adChange[position]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return adchange;
    }


    // 下载广告切换文件
    public static void downladActionSwitch() {

        // Reading before downloading makes values from the last saved file apply at once, even if
        // the download later fails.
        readAdChangeFile();

        String folderPath = getSdPath(Myapp.mContext);
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(AD_URL_DETAIL, folderPath, DISMISS_FILE, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.i("xcf","--------onDownloadSuccess--------");
                readAdChangeFile();
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
            }
        });
    }

    // 读取下载文件
    public static void readAdChangeFile() {
        // Only the first line is read; a missing file or a line with fewer than five fields leaves
        // the previous array in place, and more than five fields are accepted whole.
        File fdir = new File(getSdPath(Myapp.mContext), DISMISS_FILE);
        BufferedReader reader = null;
        String dateStr = null;
        try {
            reader = new BufferedReader(new FileReader(fdir));
            dateStr = reader.readLine();
            if (dateStr != null) {
                // split takes a regular expression, so the pipe must be escaped to act as a
                // literal separator.
                String[] tempStrs = dateStr.split("\\|");
                if (null != tempStrs && tempStrs.length >= 5) {
                    adChange = tempStrs;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static String getSdPath(Context context) {
        String cachePath;
        // The external storage root is used when it is mounted or when it is not removable;
        // otherwise the app's private cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    @SuppressLint("NewApi")
    private static boolean isExternalStorageRemovable() {
        // Below Gingerbread storage is treated as removable, so the mounted state alone decides
        // the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
}
