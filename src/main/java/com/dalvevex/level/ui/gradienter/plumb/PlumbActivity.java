/*
 * Plumb gradienter screen: refreshData receives three axis values, passes a negated y and a
 * truncated z to PlumbView and redraws it, then writes the magnitudes of y and of z+90 into two
 * labels. Views are looked up once in initView, called from onCreate, and refreshData does no work
 * while gradienterView is still null. The top-right icon is the only click source wired here, and
 * it opens a help dialog with a single dismiss button.
 */
package com.dalvevex.level.ui.gradienter.plumb;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.BaseGradienterActivity;
import com.dalvevex.level.util.UiUtil;
import com.dalvevex.level.view.CommonDialog;

public class PlumbActivity extends BaseGradienterActivity implements View.OnClickListener {

    private PlumbView gradienterView;
    private TextView horizontal_degree;
    private TextView vertical_degree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plumb_gradienter_layout);
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.top_title)).setText(R.string.level_main1);
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        // The icon gets the question image and an inset of 12 dp converted to pixels, and its
        // clicks go to onClick below.
        ImageView top_right_img = (ImageView)findViewById(R.id.top_right_img);
        top_right_img.setVisibility(View.VISIBLE);
        top_right_img.setImageResource(R.drawable.plumb_question);
        top_right_img.setOnClickListener(this);
        int padding = UiUtil.dp2px(this, 12);
        top_right_img.setPadding(padding, padding, padding, padding);
        gradienterView = (PlumbView)findViewById(R.id.gradienter_view);
        horizontal_degree = (TextView)findViewById(R.id.horizontal_degree);
        vertical_degree = (TextView)findViewById(R.id.vertical_degree);
    }

    @Override
    public void refreshData(float xVal, float yVal, float zVal) {
        if (gradienterView != null) {
            // The cast truncates toward zero, so -80.7 becomes -80, and this one value feeds both
            // the view and the vertical label so the two agree.
            int zDegrees = (int)zVal;
            gradienterView.setYZValue(-yVal, zDegrees);
            gradienterView.invalidate();
            horizontal_degree.setText(getString(R.string.level_text00, (int)Math.abs(yVal)));
            // Adding 90 makes a z of -90 read 0: z -80.4 shows 10, while a y of -12.7 shows 12 on
            // the horizontal label.
            vertical_degree.setText(getString(R.string.level_text00, Math.abs(zDegrees + 90)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_img:
                final CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle(0);
                final View view = View.inflate(this, R.layout.protoco_layout, null);
                ((TextView)view.findViewById(R.id.protoco_title)).setText(R.string.toast_str);
                ((TextView)view.findViewById(R.id.protoco_content)).setText(R.string.plumb_toast_str);
                // Only the relabeled cancel button stays visible; dialog is final so its listener
                // can capture it and dismiss it.
                view.findViewById(R.id.confirm_button).setVisibility(View.GONE);
                Button cancel_button = (Button)view.findViewById(R.id.cancel_button);
                cancel_button.setText(R.string.iknow);
				cancel_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
                dialog.setContentView(view);
                dialog.show();
                break;
        }
    }
}
