/*
 * Lets the user pick one of the LOUPE_MARKET backgrounds. The pick is stored in Myapp.mSettings
 * under SELECT_POS and read back through the static getSelectPos, which returns 1 when nothing is
 * stored yet. Being static, it can be read without creating this fragment.
 */
package com.dalvevex.level.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.adapter.MarketAdapter;

public class MarketFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * The stored value is an index into this array, so reordering or removing entries changes
	 * which background a saved index means.
	 */
	public static final int[] LOUPE_MARKET = new int[] { R.drawable.screen_pick_bg, R.drawable.screen_pick_bg1, R.drawable.screen_pick_bg2,
			R.drawable.screen_pick_bg3, R.drawable.screen_pick_bg4, R.drawable.screen_pick_bg5,
			R.drawable.screen_pick_bg6, R.drawable.screen_pick_bg7, R.drawable.screen_pick_bg8,
			R.drawable.screen_pick_bg9, };
	public static final String SELECT_POS = "select_pos";
	private MarketAdapter adapter;
	/**
	 * The 1 here is replaced by the stored value in onCreateView, before the adapter is built.
	 */
	private int selectPos = 1;
	
	public static int getSelectPos() {
		return Myapp.mSettings.getInt(SELECT_POS, 1);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_layout, container, false);
		selectPos = getSelectPos();
		initView(view);
		return view;
	}
	
	private void initView(View root) {
		GridView gridView = (GridView) root.findViewById(R.id.market_grid);
		adapter = new MarketAdapter(context, selectPos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid is updated first, and the same position is then written with commit, which
		// saves synchronously before the toast appears.
		adapter.setSelectPos(position);
		Myapp.mSettings.edit().putInt(SELECT_POS, position).commit();
		Toast.makeText(context, R.string.change_success, Toast.LENGTH_LONG).show();
	}

}
