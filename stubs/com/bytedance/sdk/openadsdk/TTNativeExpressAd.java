// Stand-in for the Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk; not the real ad service:
// it serves local placeholder ads so the app runs without the SDK or a network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * render() reports onRenderSuccess with a placeholder: a FrameLayout holding a TextView "广告" and a
 * close mark (a TextView "×" with tag and content description "close") that shows the dislike
 * dialog set with setDislikeDialog.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context mContext;
    private final AdSlot mAdSlot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These three reasons are fixed in this stub, where the SDK gives the dislike reasons of the
     * ad it loaded.
     */
    private final DislikeInfo mDislikeInfo = new DislikeInfo(Arrays.asList(
            new FilterWord("1", "不感兴趣"),
            new FilterWord("2", "看过了"),
            new FilterWord("3", "内容质量差")), null);
    private ExpressAdInteractionListener mListener;
    private TTDislikeDialogAbstract mDislikeDialog;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mContext = context;
        mAdSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return mDislikeInfo;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        mDislikeDialog = dialog;
    }

    /**
     * In this stub render always reports success with a local placeholder view. It never calls
     * onRenderFail, onAdShow or onAdClicked, unlike the SDK, which renders the loaded ad and can
     * fail.
     */
    public void render() {
        final View view = makeView();
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onRenderSuccess(view, mAdSlot.getExpressViewAcceptedWidth(),
                        mAdSlot.getExpressViewAcceptedHeight());
            }
        });
    }

    private View makeView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(Color.LTGRAY);

        TextView text = new TextView(mContext);
        text.setText("广告");
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * density)));

        TextView close = new TextView(mContext);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setTag("close");
        close.setContentDescription("close");
        int pad = (int) (8 * density);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(v -> {
            if (mDislikeDialog != null) {
                mDislikeDialog.show();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return root;
    }
}
