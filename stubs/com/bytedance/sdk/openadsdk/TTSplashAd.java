// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The splash view is a plain TextView. Once it is attached to a window it counts down
 * {@link #COUNTDOWN_MS} and then reports onAdTimeOver to the listener, as the real countdown does;
 * detaching it (screen closed) stops the countdown.
 */
public class TTSplashAd {

    /** Stand-in only: how long the placeholder is shown before onAdTimeOver. */
    public static final long COUNTDOWN_MS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mSplashView;
    private AdInteractionListener mListener;

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        mContext = context;
    }

    public View getSplashView() {
        if (mSplashView == null) {
            mSplashView = new TextView(mContext);
            mSplashView.setText("广告");
            mSplashView.setTextColor(Color.WHITE);
            mSplashView.setBackgroundColor(Color.DKGRAY);
            mSplashView.setGravity(Gravity.CENTER);
            mSplashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mHandler.postDelayed(mTimeOver, COUNTDOWN_MS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeCallbacks(mTimeOver);
                }
            });
        }
        return mSplashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
