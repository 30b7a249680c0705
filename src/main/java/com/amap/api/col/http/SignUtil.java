/*
 * Produces request-signing pieces: a millisecond timestamp, a client info string of package name
 * and API level, and a SHA-256 hex code over package name, timestamp and parameters.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 请求签名：时间戳、客户端信息与 scode
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 客户端信息：应用包名与系统版本
     */
    public static String getXInfo(Context context) {
        return "package=" + context.getPackageName() + "&os=Android&sdk=" + Build.VERSION.SDK_INT;
    }

    /**
     * 应用包名、时间戳与参数串的 SHA-256 摘要（十六进制）
     */
    public static String getScode(Context context, String ts, String params) {
        // The parts are joined with @; for example, ts 1000 and params a=1 give <package>@1000@a=1
        // before hashing.
        String text = context.getPackageName() + "@" + ts + "@" + params;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (Exception e) {
            LogUtil.logError(e);
            // On failure, an empty string is returned instead of a code.
            return "";
        }
    }

    /**
     * 摘要的十六进制串
     */
    static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes positive, so -1 becomes ff, and %02x pads 10
            // to 0a, giving two characters per byte.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
