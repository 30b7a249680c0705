/*
 * Shows the simple bubble-level screen. It loads the layout, fills the title bar and finds the
 * level view and two degree labels. Each refreshData call then passes the y and z readings to the
 * view, redraws it, and writes both readings into the labels as whole degrees.
 */
package com.dalvevex.level.ui.gradienter.gradientersimple;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.BaseGradienterActivity;

public class SimpleGradienterActivity extends BaseGradienterActivity {

    private GradienterSimpleView gradienterView;
    private TextView horizontal_degree;
    private TextView vertical_degree;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_gradienter_layout);
        initView();
    }

    private void initView(){
        ((TextView)findViewById(R.id.top_title)).setText(R.string.level2);
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        gradienterView = (GradienterSimpleView) findViewById(R.id.gradienter_view);
        horizontal_degree = (TextView)findViewById(R.id.horizontal_degree);
        vertical_degree = (TextView)findViewById(R.id.vertical_degree);
    }


    @Override
    public void refreshData(float xVal, float yVal, float zVal){
        // The labels are written only inside this check, so they change only when the level view
        // was found in the layout.
        if(gradienterView != null){
            //这里的角度和上下左右刚好相反;
            gradienterView.setYZValue(-yVal, zVal);
            gradienterView.invalidate();

            // Math.abs drops the sign and the int cast truncates, so a reading of -3.7 shows as 3.
            horizontal_degree.setText(getString(R.string.level_text00,(int)Math.abs(yVal)));
            vertical_degree.setText(getString(R.string.level_text00,(int)Math.abs(zVal)));
        }
    }
}
