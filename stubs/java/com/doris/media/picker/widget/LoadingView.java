// Replacement for the media picker library (not served by any registry here): an overlay that shows
// a short message in a dark rounded box over its area and hides itself after a moment.
package com.doris.media.picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingView extends FrameLayout {

    private static final long TIP_DURATION_MS = 1500L;

    private final TextView tipView;
    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);

        GradientDrawable box = new GradientDrawable();
        box.setColor(0xCC000000);
        box.setCornerRadius(8 * density);

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        tipView.setBackground(box);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    /** Shows the message; an empty one hides the view at once. */
    public void showTip(String text) {
        removeCallbacks(hideTip);
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
            return;
        }
        tipView.setText(text);
        setVisibility(View.VISIBLE);
        bringToFront();
        postDelayed(hideTip, TIP_DURATION_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTip);
        super.onDetachedFromWindow();
    }
}
