/*
 * Screen that hosts the 3D level view and three degree labels. onCreate inflates the layout before
 * initView looks the views up. refreshData passes each reading into the view and the labels, then
 * invalidates the view so it redraws.
 */
package com.dalvevex.level.ui.gradienter.gradienter3D;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.BaseGradienterActivity;

import java.text.DecimalFormat;

public class GradienterActivity extends BaseGradienterActivity {

    private Gradienter3DView gradienterView;
    private TextView horizontal_degree;
    private TextView vertical_degree;
    private TextView rotate_degree;
    private TextView toast;
    DecimalFormat decimalFormat;
    DecimalFormat decimalFormat1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.gradienter_layout );
        decimalFormat = new DecimalFormat("#.##");
        decimalFormat1 = new DecimalFormat("#.#");
        initView();
    }

    private void initView() {
        TextView topTitle = findViewById( R.id.top_title );
        topTitle.setText(R.string.level1);
        View left = findViewById( R.id.top_return );
        left.setVisibility( View.VISIBLE );
        ImageView view_bg = findViewById( R.id.black_bar );
        view_bg.getLayoutParams().width = Myapp.getmSWidth() / 3;
        gradienterView = findViewById( R.id.gradienter_view );
        horizontal_degree = findViewById( R.id.horizontal_degree );
        vertical_degree = findViewById( R.id.vertical_degree );
        rotate_degree = findViewById( R.id.rotate_degree );
        toast = findViewById(R.id.toast);
    }

    @Override
    public void refreshData(float xValue, float yValue, float zValue) {
        // Any call that arrives before initView has found the view is dropped.
        if (gradienterView != null){
            // The view gets zValue and the negated yValue. The labels show absolute values
            // truncated toward zero, so 12.9 and −12.9 both read as 12.
            gradienterView.setYZValue( zValue, -yValue );
            horizontal_degree.setText(getString( R.string.level_text00, (int)Math.abs(yValue)));
            vertical_degree.setText(getString( R.string.level_text00, (int)Math.abs(zValue)));
            // The rotation label reads the roll angle back from the view after the new values have
            // been passed in.
            rotate_degree.setText(getString( R.string.level_text00,(int) (Math.abs( gradienterView.getAngelShort() ))));
            gradienterView.invalidate();
        }
    }
}
