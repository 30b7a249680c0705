/*
 * Single-method listener that reports a view together with its new boolean state.
 */
package com.dalvevex.level.minterface;

import android.view.View;

public interface OnChangedListener {
    // 开关的监听器
    void OnChanged(View s, boolean checkState);
}
