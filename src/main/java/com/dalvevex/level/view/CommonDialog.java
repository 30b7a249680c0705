/*
 * Dialog that frames any caller view in R.layout.common_dialog: a title TextView above a
 * LinearLayout that receives the view. The public constructors inflate that frame through
 * commonOperate and preset the title to R.string.toast_str; the protected constructor does not,
 * which leaves title and contentLayout null.
 */
package com.dalvevex.level.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.level.R;
import com.dalvevex.level.util.UiUtil;

public class CommonDialog extends Dialog{

	private static final String TAG = "CommonDialog";
	
	private LayoutInflater inflater;
	/**
	 * 外观的view
	 */
	protected View contentView;
	private TextView title;
	protected LinearLayout contentLayout;
	private Context mContext;

	protected CommonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}	

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		commonOperate(context);
	}

	public CommonDialog(Context context) {
		super(context, R.style.theme_dialog_alert);
		commonOperate(context);
	}


	private void commonOperate(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		// Inflated without a parent; it becomes the dialog's root only in setContentView.
		contentView = inflater.inflate(R.layout.common_dialog, null);
		title = (TextView)contentView.findViewById(R.id.common_title);
		title.setText(R.string.toast_str);
		contentLayout = (LinearLayout) contentView.findViewById(R.id.common_content);
	}

	private void setBackground() {
		contentLayout.setBackgroundResource(R.drawable.white_corner);
	}

	public void setHeaderViewBackGround(int color){
		title.setBackgroundColor(color);
	}

	@Override
	public void setTitle(int titleStr) {
		// 0 hides the title, -1 keeps the current text, and any other value is read as a string
		// resource id; a hidden title is not made visible again.
		if(0 == titleStr){
			title.setVisibility(View.GONE);
		}else if(-1 == titleStr){
			
		}else{
			title.setText(titleStr);
		}
	}
	
	public void setTitleSize(int size){
		title.setTextSize(size);
	}
	
	public void setTitle(String titleStr) {
		if(UiUtil.isStringNull(titleStr)){
			title.setVisibility(View.GONE);
		}else{
			title.setText(titleStr);
		}
	}
	
	@Override
	public void setContentView(View v) {
		super.setContentView(contentView);
		this.contentLayout.addView(v);
	}
	
}
