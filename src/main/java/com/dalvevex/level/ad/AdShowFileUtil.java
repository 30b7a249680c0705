/*
 * Holds a remotely controlled switch string in isShow. downladActionSwitch first loads the copy
 * already on local storage, then downloads a fresh copy from AD_CONTROL_URL into the same hidden
 * file and rereads it on success. Until the download completes, isShow keeps the cached value. The
 * string is stored exactly as read; callers decide what it means.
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

public class AdShowFileUtil {
    public  static final String AD_CONTROL_FILENAME = ".symconf_ls";
    public  final static String AD_CONTROL_URL = "http://config.example/level/level_contrl_show.txt";

    /**
     * Null until a read succeeds. It then holds the file's first line, or null if the file is
     * empty.
     */
    public static String isShow;

    public static void downladActionSwitch(){
        // Reading the cached file first gives isShow a value even if the download is slow or
        // fails.
        readAdChangeFile();
        final String filePath = UiUtil.getSdPath(Myapp.mContext);
        //下载广告开关文件
        final DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(AD_CONTROL_URL, filePath, AD_CONTROL_FILENAME, new DownloadUtil.OnDownloadListener () {
            @Override
            public void onDownloadSuccess(File file) {
                Log.i("xcf","--------onDownloadSuccess--------");
                // Only a successful download replaces the cached value. Download failures leave
                // both the file and isShow as they were.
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

    public static void readAdChangeFile(){
        File file = new File(UiUtil.getSdPath(Myapp.mContext),AdShowFileUtil.AD_CONTROL_FILENAME);
        BufferedReader br=null;
        try {
            br = new BufferedReader(new FileReader(file));
            // An empty file gives null here, which overwrites any earlier value. A missing or
            // unreadable file leaves the earlier value in place.
            isShow = br.readLine();
            Log.i("xcf","isShow:"+isShow);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }finally {
            if(br!=null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
