/*
 * Keeps limitDate, the first line of a downloaded control file, as a raw string for other code.
 * downladActionSwitch loads any copy already on disk first, then downloads a new one into the same
 * place and loads it again when the download listener reports success.
 */
package com.dalvevex.level.ad;

import android.util.Log;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.util.DownloadUtil;
import com.dalvevex.level.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 控制广告时间的文件
 */

public class AdControlFileUtil {
    public static final String AD_CONTROL_FILENAME = ".symconf_level";
    public static final String AD_CONTROL_URL = "http://user.adconfig.example/level/level_contrl_ad.txt";
    /**
     * Null until a file is read; an empty file also sets it to null, and a missing file leaves the
     * previous value.
     */
    public static String limitDate = null;

    // 下载广告控制文件
    public static void downladActionSwitch() {

        readAdChangeFile();

        String folderPath = UiUtil.getSdPath(Myapp.mContext);
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(AD_CONTROL_URL, folderPath, AD_CONTROL_FILENAME, new DownloadUtil.OnDownloadListener() {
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
        File fdir = new File(UiUtil.getSdPath(Myapp.mContext), AD_CONTROL_FILENAME);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fdir));
            // Only the first line is kept and it is stored as text without parsing; later lines
            // are ignored.
            limitDate = reader.readLine();
            Log.i("xcf","limitDate:"+limitDate);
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
}
