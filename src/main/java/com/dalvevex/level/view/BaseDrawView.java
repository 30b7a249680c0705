/*
 * A View subclass whose only addition is the public, mutable isRateMode flag, which starts false
 * and is read and written by code outside the view.
 */
package com.dalvevex.level.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘图视图的基类；isRateMode 为 true 时表示正在双指缩放（由 ScalePlugin 设置）。
 */
public class BaseDrawView extends View {

    public boolean isRateMode = false;

    public BaseDrawView(Context context) {
        super(context);
    }

    public BaseDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
