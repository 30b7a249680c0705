/*
 * Supplies the grid of tool tiles, each an icon with a caption, sized to half the usable screen
 * width. The table is chosen once in the constructor by channel name: the channel tested gets five
 * entries, and every other gets the same five plus a sixth. The item order here decides which
 * screen LoupeFragment opens for a position.
 */
package com.dalvevex.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.util.UiUtil;

public class LoupeAdapter extends BaseAdapter{
	private int RES1[][] = new int[][]{{R.drawable.level_icon5,R.string.level_main5},
			{R.drawable.level_icon2,R.string.level_main2}, {R.drawable.level_icon1,R.string.level_main1},
			{R.drawable.level_icon4,R.string.level_main4},{R.drawable.level_icon3,R.string.level_main3}};
	private int RES2[][] = new int[][]{{R.drawable.level_icon5,R.string.level_main5},
			{R.drawable.level_icon2,R.string.level_main2}, {R.drawable.level_icon1,R.string.level_main1},
			{R.drawable.level_icon4,R.string.level_main4},{R.drawable.level_icon3,R.string.level_main3},{R.drawable.level_icon6,R.string.level_main6}};
	/**
	 * Points at one of the two tables above. getCount and getView read only this field, never the
	 * tables directly.
	 */
	private int RES[][] = null;
	LayoutInflater inflater;
	int width;
	
	public LoupeAdapter(Context context){
		inflater=LayoutInflater.from(context);
		// Two tiles per row after 40 dp of margins. On a 1080 px screen where dp2px gives 120,
		// this is (1080-120)/2 = 480 px.
		width = (Myapp.getmSWidth() - UiUtil.dp2px(context, 40)) / 2;
		if("oppo".equals(UiUtil.getChannelName(context))) {
			RES = RES1;
		} else {
			RES = RES2;
		}
	}

	@Override
	public int getCount() {
		return RES.length;
	}

	@Override
	public Object getItem(int position) {
		return RES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.protractor_item_layout, null);
		ImageView level_item_bg = (ImageView) convertView.findViewById(R.id.level_item_bg);
        TextView level_item_title = (TextView) convertView.findViewById(R.id.level_item_title);

		level_item_bg.getLayoutParams().width = width;
		// Keeps a 519:339 width-to-height ratio, so a 480 px width gives 480*339/519 = 313 after
		// integer division.
		level_item_bg.getLayoutParams().height = width * 339 / 519;

        // Column 0 of each row holds the drawable and column 1 holds the caption string.
        level_item_bg.setImageResource(RES[position][0]);
        level_item_title.setText(RES[position][1]);
		
		return convertView;
	}

}
