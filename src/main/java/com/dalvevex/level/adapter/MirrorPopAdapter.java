/*
 * Lists the filters of a GPUImageFilterTools.FilterList as 50 dp square thumbnails and shows a
 * border image over the selected one. The count comes from filters.names, the thumbnails from
 * filters.imgId and getItem from filters.filters. These three lists must therefore line up by
 * index and be at least as long as names.
 */
package com.dalvevex.level.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvevex.level.R;
import com.dalvevex.level.mycamera.GPUImageFilterTools;
import com.dalvevex.level.util.UiUtil;

public class MirrorPopAdapter extends BaseAdapter{
	LayoutInflater inflater;
	GPUImageFilterTools.FilterList filters;
	int size;
	int selectPos = 0;
	private Context context;
	
	public MirrorPopAdapter(Context context, GPUImageFilterTools.FilterList filters, int selectPos){
		this.context = context;
		this.filters = filters;
		this.selectPos = selectPos;
		inflater = LayoutInflater.from(context);
		size = UiUtil.dp2px(context, 50);
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
		// Redraws the list so the border moves to the new position at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return filters.names.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.mirror_item_layout, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.mirror_item);
		iv.getLayoutParams().width = size;
		iv.getLayoutParams().height = size;
		iv.setImageResource(filters.imgId.get(position));
		ImageView mirror_board = (ImageView) convertView.findViewById(R.id.mirror_board);
		// The border is shown only on the selected row; INVISIBLE keeps the row size the same
		// either way.
		if (position == selectPos) {
			mirror_board.setVisibility(View.VISIBLE);
		} else {
			mirror_board.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
