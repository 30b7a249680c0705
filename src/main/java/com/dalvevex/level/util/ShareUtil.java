/*
 * Starts ACTION_SEND intents aimed straight at QQ or WeChat activities, sharing either an image
 * file path or plain text. Each method first asks checkPackInfo whether the target package is
 * installed, and otherwise shows a toast instead of launching anything. Image methods turn the
 * path into a Uri by API level: a plain file Uri before API 24, and from there a MediaStore or
 * FileProvider content Uri, since file Uris in intents throw FileUriExposedException on those
 * versions. The target component is set explicitly and the intent is then wrapped in a chooser.
 */
package com.dalvevex.level.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.dalvevex.level.R;

import java.io.File;

public class ShareUtil {



    public static void shareForQQ(Context context,String imgPath){
        final String pacStr = "com.tencent.mobileqq";
        final String actStr = "com.tencent.mobileqq.activity.JumpActivity";
        if (checkPackInfo(context,pacStr)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            Uri fileUri;
            // From API 24 a file Uri in an intent throws FileUriExposedException, so a
            // FileProvider content Uri is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = fileProviderUri(context, imgPath);
            } else {
                fileUri = Uri.fromFile(new File(imgPath));
            }
            intent.putExtra(Intent.EXTRA_STREAM,
                    fileUri);
            intent.setClassName(pacStr, actStr);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share"));
        }else {
            // Nothing is launched when QQ is absent; only the R.string.pac_qq message appears.
            Toast.makeText(context, R.string.pac_qq, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Same QQ target as shareForQQ, but the text travels in EXTRA_TEXT and no Uri or file is
     * involved.
     */
    public static void shareForQQText(Context context,String shareText){
        final String pacStr = "com.tencent.mobileqq";
        final String actStr = "com.tencent.mobileqq.activity.JumpActivity";
        if (checkPackInfo(context,pacStr)) {
            Intent intent = new Intent();
            intent.setType("text/plain");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setClassName(pacStr, actStr);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(context, R.string.pac_qq, Toast.LENGTH_SHORT).show();
        }
    }



    public static void shareWechatMoment(Context context,String imgPath){
        // Any exception, such as getUriForFile rejecting a path outside the provider's configured
        // paths, is caught and printed, so a failed share ends with no toast.
        try {
            final String pacStr = "com.tencent.mm";
            final String actStr = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            if (checkPackInfo(context, pacStr)) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(pacStr, actStr);
                intent.setComponent(comp);
                // Lets the receiving app read the content Uri; the new-task flag below is added to
                // it, so the grant survives to launch.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // On API 24+ the image is copied into the MediaStore and that Uri is
                        // shared; every share adds another gallery entry. insertImage can return
                        // null, making Uri.parse throw, or fail to take the file: then the app's
                        // FileProvider Uri is shared instead.
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                new File(imgPath).getAbsolutePath(), "pangu", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (uri == null) {
                        uri = fileProviderUri(context, imgPath);
                    }
                } else {
                    // Below API 24 the plain file Uri is passed, as in shareForQQ.
                    uri = Uri.fromFile(new File(imgPath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(intent, "Share"));
            } else {
                Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * WeChat's timeline activity, with text in EXTRA_TEXT instead of an image stream.
     */
    public static void shareForWechatMomentText(Context context,String shareText){
        final String pacStr = "com.tencent.mm";
        final String actStr = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        if (checkPackInfo(context,pacStr)) {
            Intent intent = new Intent();
            intent.setType("text/plain");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setClassName(pacStr, actStr);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(context, R.string.pac_wechat, Toast.LENGTH_SHORT).show();
        }
    }



    public static void shareForWechat(Context context,String imgPath){
        // Starts null so every branch below can leave it unset and still reach the FileProvider
        // fallback.
        Uri fileUri = null;
        final String pacStr = "com.tencent.mm";
        final String actStr = "com.tencent.mm.ui.tools.ShareImgUI";
        if (checkPackInfo(context, pacStr)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Above API 25 a MediaStore content Uri is looked up through UiUtil instead of
            // inserting a copy; when the MediaStore gives none, the app's FileProvider Uri is
            // shared.
            if(Build.VERSION.SDK_INT> Build.VERSION_CODES.N_MR1){
                // A null result here also falls through to the FileProvider Uri below.
                fileUri = UiUtil.getImageContentUri(context,new File(imgPath));
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and 25 a copy is inserted into the MediaStore, as in
                // shareWechatMoment; a failed insert leaves fileUri null.
                try {
                    fileUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            new File(imgPath).getAbsolutePath(), "pangu", null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                fileUri = Uri.fromFile(new File(imgPath));
            }
            if (fileUri == null) {
                fileUri = fileProviderUri(context, imgPath);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.setClassName(pacStr, actStr);
            context.startActivity(Intent.createChooser(intent, "Select"));
        } else {
            Toast.makeText(context, R.string.pac_wechat, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Uses WeChat's ShareImgUI, the same target as shareForWechat, with the text in EXTRA_TEXT.
     */
    public static void shareForWechatText(Context context,String shareText){
        final String pacStr = "com.tencent.mm";
        final String actStr = "com.tencent.mm.ui.tools.ShareImgUI";
        if (checkPackInfo(context,pacStr)) {
            Intent intent = new Intent();
            intent.setType("text/plain");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setClassName(pacStr, actStr);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(context, R.string.pac_wechat, Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * The authority must equal the FileProvider authority declared in the manifest, and imgPath
     * must lie under one of its configured paths, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static Uri fileProviderUri(Context context, String imgPath) {
        return FileProvider.getUriForFile(context, "com.dalvevex.level.fileprovider", new File(imgPath));
    }



    //检测应用是否已安装
    public static boolean checkPackInfo(Context context,String packname) {
        // Flags 0 fetches only basic package data; NameNotFoundException means not installed and
        // is logged, then false is returned. On Android 11 and later, a package hidden from this
        // app by package-visibility rules is also reported as not installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
