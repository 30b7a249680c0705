/*
 * Adds no behaviour of its own: creation and every refreshData call pass straight through to
 * BaseGradienterActivity.
 */
package com.dalvevex.level.ui.gradienter.verticometer;

import android.os.Bundle;

import com.dalvevex.level.ui.gradienter.BaseGradienterActivity;

public class VerticometerActivity extends BaseGradienterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refreshData(float xVal, float yVal, float zVal) {
        super.refreshData(xVal, yVal, zVal);
    }
}
