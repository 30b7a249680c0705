/*
 * Feedback form: on send it trims the text and rejects empty input with a toast. Otherwise it
 * opens a system chooser with a plain-text ACTION_SEND and closes the page.
 */
package com.dalvevex.level.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevex.level.BaseActivity;
import com.dalvevex.level.R;
import com.dalvevex.level.util.UiUtil;

/**
 * 意见反馈：填写内容后交给系统的分享/邮件选择器发送。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText feedback_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		findViewById(R.id.top_return).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.top_title)).setText(R.string.str_feedback);
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		findViewById(R.id.feedback_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming first means input of only spaces counts as empty.
		String text = feedback_edit.getText().toString().trim();
		if (UiUtil.isStringNull(text)) {
			Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The subject is the app name followed directly by the feedback label, with no separator.
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + getString(R.string.str_feedback));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getString(R.string.feedback_send)));
		// The page closes as soon as the chooser starts, so the typed text is gone if the user
		// backs out of the chooser.
		finish();
	}
}
