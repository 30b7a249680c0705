/*
 * Forwards each of the four View constructor forms to GradienterBaseView and adds no drawing,
 * fields or overrides, so everything it shows and does comes from the base class.
 */
package com.dalvevex.level.ui.gradienter.verticometer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalvevex.level.ui.gradienter.GradienterBaseView;

public class VerticometerView extends GradienterBaseView {
    public VerticometerView(Context context) {
        super(context);
    }

    public VerticometerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticometerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticometerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
