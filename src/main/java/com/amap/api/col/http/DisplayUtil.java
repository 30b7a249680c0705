/*
 * Converts dp to pixels at the stored density (default 1), rounding to nearest: 3 dp at density
 * 1.5 gives 4.5 + 0.5, cast to 5.
 */
package com.amap.api.col.http;

/**
 * 设备像素密度与 dp 换算
 */
public final class DisplayUtil {
    private static float density = 1f;

    private DisplayUtil() {
    }

    public static void setDensity(float density) {
        DisplayUtil.density = density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
