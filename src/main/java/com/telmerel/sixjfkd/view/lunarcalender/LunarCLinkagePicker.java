/*
 * Modal dialog whose body is a LunarCalenderWheelLayout of five wheels, created in createBodyView
 * and kept in wheelLayout. Data and default values are handed straight to that layout, and the
 * getters expose its wheels, labels and loading view. On confirm, onOk reads each wheel's current
 * item in order and passes all five to the registered listener.
 */
package com.telmerel.sixjfkd.view.lunarcalender;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

public class LunarCLinkagePicker extends ModalDialog {

    public LunarCLinkagePicker(Activity activity) {
        super(activity);
    }

    public LunarCLinkagePicker(Activity activity, int dialogStyle) {
        super(activity, dialogStyle);
    }

    /**
     * Optional; when it is null, confirming reports nothing.
     */
    private OnLunarLinkagePickedListener onLinkagePickedListener;
    /**
     * Null until createBodyView builds it, and the getters and setters below dereference it, so
     * calling them earlier throws NullPointerException.
     */
    public LunarCalenderWheelLayout wheelLayout;//日历控件

    @NonNull
    @Override
    public View createBodyView() {
        wheelLayout = new LunarCalenderWheelLayout(activity);
        return wheelLayout;
    }

    public final TextView getFifthLabelView() {
        return this.wheelLayout.getFifthLabelView();
    }

    public final WheelView getFifthWheelView() {
        return this.wheelLayout.getFifthWheelView();
    }

    public final TextView getFirstLabelView() {
        return this.wheelLayout.getFirstLabelView();
    }

    public final WheelView getFirstWheelView() {
        return this.wheelLayout.getFirstWheelView();
    }

    public final TextView getFourthLabelView() {
        return this.wheelLayout.getFourthLabelView();
    }

    public final WheelView getFourthWheelView() {
        return this.wheelLayout.getFourthWheelView();
    }

    public final ProgressBar getLoadingView() {
        return this.wheelLayout.getLoadingView();
    }

    public final TextView getSecondLabelView() {
        return this.wheelLayout.getSecondLabelView();
    }

    public final WheelView getSecondWheelView() {
        return this.wheelLayout.getSecondWheelView();
    }

    public final WheelView getThirdWheelView() {
        return this.wheelLayout.getThirdWheelView();
    }

    public final LunarCalenderWheelLayout getWheelLayout() {
        return this.wheelLayout;
    }

    @Override
    public void onOk() {
        // Without a listener the picked values are dropped; with one, each current item is read at
        // confirm time, so the listener sees the wheels' final positions.
        if (this.onLinkagePickedListener != null) {
            Object firstItem = this.wheelLayout.getFirstWheelView().getCurrentItem();
            Object secondItem = this.wheelLayout.getSecondWheelView().getCurrentItem();
            Object thirdItem = this.wheelLayout.getThirdWheelView().getCurrentItem();
            Object fourthItem = this.wheelLayout.getFourthWheelView().getCurrentItem();
            Object fifthItem = this.wheelLayout.getFifthWheelView().getCurrentItem();
            // The order is first to fifth, which is year, month, day, hour and minute when
            // LunarCalenderProvider supplies the data.
            this.onLinkagePickedListener.onLinkagePicked(firstItem, secondItem, thirdItem, fourthItem, fifthItem);
        }
    }

    /**
     * The provider decides each wheel's items, and later wheels are derived from the indexes
     * chosen in earlier ones.
     */
    public void setData(@NonNull LunarCalenderProvider provider) {
        this.wheelLayout.setData(provider);
    }

    /**
     * This form sets only the first three wheels; how the fourth and fifth are placed is left to
     * the layout.
     */
    public void setDefaultValue(@Nullable Object firstValue, @Nullable Object secondValue, @Nullable Object thirdValue) {
        this.wheelLayout.setDefaultValue(firstValue, secondValue, thirdValue);
    }

    public void setDefaultValue(@Nullable Object firstValue, @Nullable Object secondValue, @Nullable Object thirdValue, @Nullable Object fourthValue, @Nullable Object fifthValue) {
        this.wheelLayout.setDefaultValue(firstValue, secondValue, thirdValue, fourthValue, fifthValue);
    }

    public void setOnLinkagePickedListener(@Nullable OnLunarLinkagePickedListener listener) {
        this.onLinkagePickedListener = listener;
    }

    /**
     * Does nothing on cancel; LunarCalenderPicker overrides this to notify its cancel listener.
     */
    @Override
    public void onCancel() {
    }
}
