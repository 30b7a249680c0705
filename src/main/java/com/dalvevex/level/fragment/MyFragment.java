/*
 * Builds the settings page: a header sized to the screen, the version label, four icon-and-text
 * rows that all send their clicks to this fragment, and a toggle for the recommend row. setShowRec
 * matches the toggle text and that row's visibility to RecommendUtil, then hides the row on every
 * channel but one. Clicks open a web page for each of the two policy rows, the feedback screen, or
 * the recommend list.
 */
package com.dalvevex.level.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.ui.AppRecommend;
import com.dalvevex.level.ui.FeedbackActivity;
import com.dalvevex.level.ui.SimpleWebView;
import com.dalvevex.level.util.RecommendUtil;
import com.dalvevex.level.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class MyFragment extends BaseFragment implements View.OnClickListener {
	private View recommend_layout;
	private ImageView line5;
	private TextView show_dismiss_rec;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_layout, container, false);
        initView(view);
        return view;
    }
	
	private void initView(View root) {
		View topRoot = root.findViewById(R.id.my_top_root);
		topRoot.getLayoutParams().width = Myapp.getmSWidth();
		// Keeps the header at a 1080:541 ratio, so a 720 px screen gives 720*541/1080 = 360 px.
		topRoot.getLayoutParams().height = Myapp.getmSWidth()*541/1080;
		TextView my_version = (TextView) root.findViewById(R.id.my_version);
		my_version.setText("V"+Myapp.getAppVersionName());
		setImageText(root, R.id.protoco_layout, R.drawable.icon_protoco, R.string.str_protoco);
		setImageText(root, R.id.secret_layout, R.drawable.icon_secret, R.string.str_secret);
		setImageText(root, R.id.recommend_layout, R.drawable.icon_recommmend, R.string.str_recommend);
		setImageText(root, R.id.feedback_layout, R.drawable.icon_feedback, R.string.str_feedback);
		recommend_layout = root.findViewById(R.id.recommend_layout);
		line5 = (ImageView) root.findViewById(R.id.line5);
		show_dismiss_rec = (TextView) root.findViewById(R.id.show_dismiss_rec);
		show_dismiss_rec.setOnClickListener(this);
		// Must run after the three fields above are found, because setShowRec uses all of them.
		setShowRec();
	}
	
	private void setShowRec() {
		// Runs before the flag is read, on the first build and after every toggle.
		RecommendUtil.setCsjRecommend();
		if(RecommendUtil.isShowRecommend()) {
			show_dismiss_rec.setText(R.string.dismiss_rec);
			recommend_layout.setVisibility(View.VISIBLE);
			line5.setVisibility(View.VISIBLE);
		} else {
			show_dismiss_rec.setText(R.string.show_rec);
			recommend_layout.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
		}
		// Runs after the flag branch and so overrides it: outside the one channel, the row and its
		// divider stay hidden even when the flag is on. The toggle text still follows the flag.
		if(!"huawei".equals(UiUtil.getChannelName(context))) {
			recommend_layout.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each row must contain children with ids image and text. Because it registers this fragment
	 * as the click listener, onClick receives the row's own id.
	 */
	private void setImageText(View root, int fatherId, int imgId, int strId) {
		View father = root.findViewById(fatherId);
		father.setOnClickListener(this);
		ImageView image = (ImageView) father.findViewById(R.id.image);
		image.setImageResource(imgId);
		TextView text = (TextView) father.findViewById(R.id.text);
		text.setText(strId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_dismiss_rec:
			// Flips the stored flag and refreshes the views. The toast then reads the flag again,
			// so it reports the new state.
			RecommendUtil.setShowRecommend(!RecommendUtil.isShowRecommend());
			setShowRec();
			if(RecommendUtil.isShowRecommend()) {
				Toast.makeText(context, "已打开推荐", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "已关闭推荐", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.protoco_layout:
			String url = "http://docs.example/ql/level_user_3d_mark.html";
			// Two channels get the other page. The channel is read through Myapp.mContext rather
			// than the fragment's context.
			if("huawei".equals(UiUtil.getChannelName(Myapp.mContext))||"oppo".equals(UiUtil.getChannelName(Myapp.mContext))) {
				url = "http://docs.example/ql/level_user_3d.html";
			}
			Intent intent = new Intent(context, SimpleWebView.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.secret_layout:
			String url1 = "http://docs.example/ql/level_secret_mark.html";
			if("huawei".equals(UiUtil.getChannelName(Myapp.mContext))||"oppo".equals(UiUtil.getChannelName(Myapp.mContext))) {
				url1 = "http://docs.example/ql/level_secret_3d.html";
			}
			Intent intent1 = new Intent(context, SimpleWebView.class);
			intent1.putExtra("url", url1);
			startActivity(intent1);
			break;
		case R.id.feedback_layout:
			startActivity(new Intent(context, FeedbackActivity.class));
			break;
		case R.id.recommend_layout:
			Intent intent2 = new Intent(context, AppRecommend.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MyFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyFragment");
	}
	
}
