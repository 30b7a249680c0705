/*
 * Adds no behaviour to BaseDrawView. It passes both standard constructors through, and the
 * (Context, AttributeSet) one lets the view be inflated from layout XML.
 */
package com.dalvevex.level.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 取色和缩放插件作用的绘图视图。
 */
public class DrawView extends BaseDrawView {

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
