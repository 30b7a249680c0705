/*
 * Dislike dialog for the ad SDK. It shows the filter words' names in a list and, on a tap, passes
 * the matching FilterWord to the optional listener and then closes. The layout and list id reach
 * the base class through getLayoutId and getTTDislikeListViewIds.
 */
package com.dalvevex.level.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.dalvevex.level.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的不感兴趣弹窗：列出原因，点选后回调并关闭。
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

	public interface OnDislikeItemClick {
		void onItemClick(FilterWord filterWord);
	}

	private final List<FilterWord> mWords;
	private OnDislikeItemClick mOnDislikeItemClick;

	public DislikeDialog(Context context, List<FilterWord> words, PersonalizationPrompt personalizationPrompt) {
		super(context);
		mWords = words;
	}

	public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
		mOnDislikeItemClick = onDislikeItemClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// names is built in the same order as mWords, so a list position indexes both; an empty
		// word list shows an empty list.
		List<String> names = new ArrayList<>();
		for (FilterWord word : mWords) {
			names.add(word.getName());
		}
		// dislike_list must be present in the dialog's content, or setAdapter on the null result
		// throws.
		ListView listView = (ListView) findViewById(R.id.dislike_list);
		listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.dislike_item_layout, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnDislikeItemClick != null) {
					mOnDislikeItemClick.onItemClick(mWords.get(position));
				}
				// The dialog closes on every tap, with or without a listener.
				dismiss();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.dislike_layout;
	}

	@Override
	public int[] getTTDislikeListViewIds() {
		// Must name the same ListView that onCreate fills.
		return new int[]{R.id.dislike_list};
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return null;
	}
}
