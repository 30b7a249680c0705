/*
 * Shows at most one progress dialog at a time through static state shared by all callers.
 * progressControl rises after show and falls in the dismiss listener, which also runs on back
 * press or outside touch; showProgressDialog does nothing while it is non-zero. When a Handler is
 * given, PROGRESS_KEY is sent to it 30 seconds after showing, and any timeout handling is left to
 * that handler.
 */
package com.dalvevex.level.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.level.R;

public class CommonProgressView {

    public static final int PROGRESS_KEY = 1000;
    private static CommonDialog mProgressDialog;
    private static int progressControl = 0;

    public static void showProgressDialog(Context c, Handler h, int resId) {
        try {
            if (progressControl == 0) {
                mProgressDialog = new CommonDialog(c);
                // 0 hides the title bar, leaving only the message layout.
                mProgressDialog.setTitle(0);
                View contentView = LinearLayout.inflate(c, R.layout.window_layout, null);
                TextView text = (TextView) contentView.findViewById(R.id.progress_message);
                // A resId of 0 keeps the message text from the layout.
                if (resId != 0) {
                    text.setText(resId);
                }
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        progressControl--;
                        // Clearing here as well covers dismissals that bypass
                        // dismissProgressDialog, such as a cancel.
                        mProgressDialog = null;
                    }
                });

                mProgressDialog.setContentView(contentView);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(true);
                if (progressControl == 0) {
                    // Counted only once shown, so a show that throws leaves the next call free.
                    mProgressDialog.show();
                    progressControl++;
                    if (null != h) {
                        h.sendEmptyMessageDelayed(PROGRESS_KEY, 30000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
