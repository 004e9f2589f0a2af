// Replacement for AndroidPicker (not served by any registry here): a horizontal row of wheels with shared styling.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/**
 * onInit(context) runs inside the constructor and must build the wheels; afterwards this layout
 * becomes the OnWheelChangedListener of every wheel from provideWheelViews(). Because onInit runs
 * before the subclass's own field initializers, subclasses should set their fields in onInit and
 * leave them without initializers.
 */
public abstract class BaseWheelLayout extends LinearLayout implements OnWheelChangedListener {

    public BaseWheelLayout(Context context) {
        this(context, null);
    }

    public BaseWheelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        onInit(context);
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setOnWheelChangedListener(this);
        }
    }

    protected abstract void onInit(@NonNull Context context);

    @NonNull
    protected abstract List<WheelView> provideWheelViews();

    @Override
    public void onWheelScrolled(WheelView view, int offset) {
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
    }

    @Override
    public void onWheelScrollStateChanged(WheelView view, int state) {
    }

    @Override
    public void onWheelLoopFinished(WheelView view) {
    }

    public void setVisibleItemCount(int count) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setVisibleItemCount(count);
        }
    }

    public void setTextColor(int color) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setTextColor(color);
        }
    }

    public void setSelectedTextColor(int color) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setSelectedTextColor(color);
        }
    }

    public void setTextSize(float px) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setTextSize(px);
        }
    }

    public void setSelectedTextSize(float px) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setSelectedTextSize(px);
        }
    }

    public void setSelectedTextBold(boolean bold) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setSelectedTextBold(bold);
        }
    }

    public void setItemSpace(int px) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setItemSpace(px);
        }
    }

    public void setCyclicEnabled(boolean enabled) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setCyclicEnabled(enabled);
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setIndicatorEnabled(enabled);
        }
    }

    public void setIndicatorColor(int color) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setIndicatorColor(color);
        }
    }

    public void setIndicatorSize(float px) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setIndicatorSize(px);
        }
    }

    public void setCurtainEnabled(boolean enabled) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setCurtainEnabled(enabled);
        }
    }

    public void setCurtainColor(int color) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setCurtainColor(color);
        }
    }

    public void setAtmosphericEnabled(boolean enabled) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setAtmosphericEnabled(enabled);
        }
    }

    public void setCurvedEnabled(boolean enabled) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setCurvedEnabled(enabled);
        }
    }

    public void setTextAlign(int align) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setTextAlign(align);
        }
    }

    public void setSameWidthEnabled(boolean enabled) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setSameWidthEnabled(enabled);
        }
    }

    public void setMaxWidthText(@Nullable String text) {
        for (WheelView wheelView : provideWheelViews()) {
            wheelView.setMaxWidthText(text);
        }
    }

    /** A wheel followed by its label, the wheel taking the spare width. */
    protected void addWheelColumn(@NonNull WheelView wheelView, @Nullable TextView labelView) {
        addView(wheelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        if (labelView != null) {
            addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @NonNull
    protected TextView createLabelView(@NonNull Context context, @Nullable CharSequence text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER);
        return label;
    }
}
