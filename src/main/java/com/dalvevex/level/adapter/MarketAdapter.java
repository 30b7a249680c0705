/*
 * Shows each LOUPE_MARKET background as a square grid tile and marks the selected one with a
 * visible label. MarketFragment stores the choice; this adapter keeps only selectPos, and
 * setSelectPos redraws the grid so the label moves.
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
import com.dalvevex.level.fragment.MarketFragment;
import com.dalvevex.level.util.UiUtil;

public class MarketAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private int selectPos;
	/**
	 * Side of each square tile. If dp2px returns 90 for the 30 dp margin on a 1080 px screen, it
	 * is (1080-90)/2 = 495 px.
	 */
	private int size;
	
	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
		notifyDataSetChanged();
	}

	public MarketAdapter(Context context, int selectPos){
		inflater=LayoutInflater.from(context);
		this.selectPos = selectPos;
		size = (Myapp.getmSWidth()-UiUtil.dp2px(context, 30))/2;
	}

	@Override
	public int getCount() {
		return MarketFragment.LOUPE_MARKET.length;
	}

	@Override
	public Object getItem(int position) {
		return MarketFragment.LOUPE_MARKET[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.market_item_layout, null);
		ImageView market_item_iv = (ImageView) convertView.findViewById(R.id.market_item_iv);
		// The image is raised first and the label root second, so the label ends up above the
		// image.
		market_item_iv.bringToFront();
		market_item_iv.setImageResource(MarketFragment.LOUPE_MARKET[position]);
		market_item_iv.getLayoutParams().width = size;
		market_item_iv.getLayoutParams().height = size;
		View market_using_root = convertView.findViewById(R.id.market_using_root);
		market_using_root.bringToFront();
		TextView market_using = (TextView) convertView.findViewById(R.id.market_using);
		// Tiles other than the selected one use INVISIBLE rather than GONE, so every tile keeps
		// the same layout.
		if (position == selectPos) {
			market_using.setVisibility(View.VISIBLE);
		} else {
			market_using.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
