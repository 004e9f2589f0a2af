/*
 * Five linked wheel columns filled from a FiveLinkageProvider. Each column's data is asked for
 * with the current positions of the columns to its left, so columns must be filled left to right.
 * setData stores the provider, sets the visibility of the first and third columns and applies the
 * stored defaults. setDefaultValue stores defaults and applies them at once if a provider is set.
 * When a wheel is scrolled, onWheelSelected refills every column to its right and then reports all
 * five current items to the listener.
 */
package com.telmerel.sixjfkd.view.lunarcalender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * 农历五联动滚轮（年、月、日、时、分）：月随年联动、日随年月联动，时和分由数据提供者给出。
 */
public class LunarCalenderWheelLayout extends BaseWheelLayout {
    private WheelView firstWheelView;
    private WheelView secondWheelView;
    private WheelView thirdWheelView;
    private WheelView fourthWheelView;
    private WheelView fifthWheelView;
    private TextView firstLabelView;
    private TextView secondLabelView;
    private TextView thirdLabelView;
    private TextView fourthLabelView;
    private TextView fifthLabelView;
    private ProgressBar loadingView;
    /**
     * Stays null until setData. Until then wheel selections are ignored and defaults are only
     * stored.
     */
    private FiveLinkageProvider dataProvider;
    /**
     * Pending defaults, kept between calls so they can be applied when the provider arrives or
     * again later.
     */
    private Object firstValue;
    private Object secondValue;
    private Object thirdValue;
    private Object fourthValue;
    private Object fifthValue;
    private LunarCalenderSelectedListener onLinkageSelectedListener;

    public LunarCalenderWheelLayout(Context context) {
        super(context);
    }

    public LunarCalenderWheelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LunarCalenderWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit(@NonNull Context context) {
        // The columns are added in the same order that provideWheelViews returns them.
        firstWheelView = new WheelView(context);
        secondWheelView = new WheelView(context);
        thirdWheelView = new WheelView(context);
        fourthWheelView = new WheelView(context);
        fifthWheelView = new WheelView(context);
        // 条目文字自带单位（年、月、点、分），标签默认为空
        firstLabelView = createLabelView(context, "");
        secondLabelView = createLabelView(context, "");
        thirdLabelView = createLabelView(context, "");
        fourthLabelView = createLabelView(context, "");
        fifthLabelView = createLabelView(context, "");
        addWheelColumn(firstWheelView, firstLabelView);
        addWheelColumn(secondWheelView, secondLabelView);
        addWheelColumn(thirdWheelView, thirdLabelView);
        addWheelColumn(fourthWheelView, fourthLabelView);
        addWheelColumn(fifthWheelView, fifthLabelView);
        // Hidden from the start; setData hides it again once data is in.
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    protected List<WheelView> provideWheelViews() {
        // Returns the wheels in column order, matching the order they were added in onInit.
        return Arrays.asList(firstWheelView, secondWheelView, thirdWheelView, fourthWheelView, fifthWheelView);
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (dataProvider == null) {
            return;
        }
        if (view == firstWheelView) {
            // 年变化：月、日回到第一项
            fillSecond(0);
            fillThird(0);
            // The kept position is both passed to the provider and used as the selected index.
            fillFourth(fourthWheelView.getCurrentPosition());
            fillFifth(fifthWheelView.getCurrentPosition());
        } else if (view == secondWheelView) {
            fillThird(0);
            fillFourth(fourthWheelView.getCurrentPosition());
            fillFifth(fifthWheelView.getCurrentPosition());
        } else if (view == thirdWheelView) {
            fillFourth(fourthWheelView.getCurrentPosition());
            fillFifth(fifthWheelView.getCurrentPosition());
        } else if (view == fourthWheelView) {
            fillFifth(fifthWheelView.getCurrentPosition());
        } else if (view != fifthWheelView) {
            return;
        }
        if (onLinkageSelectedListener != null) {
            // Reports the selected items, not their positions.
            onLinkageSelectedListener.onLinkageSelected(firstWheelView.getCurrentItem(),
                    secondWheelView.getCurrentItem(), thirdWheelView.getCurrentItem(),
                    fourthWheelView.getCurrentItem(), fifthWheelView.getCurrentItem());
        }
    }

    /**
     * 设置数据并按已设置的默认值选中；未设置默认值时选中第一项。
     */
    public void setData(@NonNull FiveLinkageProvider provider) {
        dataProvider = provider;
        // setData changes the visibility of the first and third columns alone. Hidden columns
        // still receive data and positions in applyDefaultValue.
        setColumnVisible(firstWheelView, firstLabelView, provider.firstLevelVisible());
        setColumnVisible(thirdWheelView, thirdLabelView, provider.thirdLevelVisible());
        applyDefaultValue();
        loadingView.setVisibility(View.GONE);
    }

    public void setDefaultValue(@Nullable Object firstValue, @Nullable Object secondValue, @Nullable Object thirdValue) {
        // Keeps the hour and minute defaults already stored.
        setDefaultValue(firstValue, secondValue, thirdValue, fourthValue, fifthValue);
    }

    /**
     * Values follow wheel order: year, month, day, hour, minute. 数据未设置时先保存，设置数据后生效。
     */
    public void setDefaultValue(@Nullable Object firstValue, @Nullable Object secondValue, @Nullable Object thirdValue,
                                @Nullable Object fourthValue, @Nullable Object fifthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        if (dataProvider != null) {
            applyDefaultValue();
        }
    }

    private void applyDefaultValue() {
        FiveLinkageProvider provider = dataProvider;
        // A null default selects the first item, and a lookup miss (a negative index) is clamped
        // to 0. For example, a year not in the data gives -1, which becomes 0.
        int firstIndex = firstValue == null ? 0 : Math.max(provider.findFirstIndex(firstValue), 0);
        firstWheelView.setData(provider.provideFirstData(), firstIndex);
        // Looks up the month with the first wheel's actual current position rather than
        // firstIndex, so it matches what the wheel really shows.
        int secondIndex = secondValue == null ? 0 : Math.max(provider.findSecondIndex(firstWheelView.getCurrentPosition(), secondValue), 0);
        fillSecond(secondIndex);
        int thirdIndex = thirdValue == null ? 0 : Math.max(provider.findThirdIndex(firstWheelView.getCurrentPosition(), secondWheelView.getCurrentPosition(), thirdValue), 0);
        fillThird(thirdIndex);
        // The hour and minute are looked up from their value alone, without the earlier positions.
        int fourthIndex = fourthValue == null ? 0 : Math.max(provider.findFourThIndex(fourthValue), 0);
        fillFourth(fourthIndex);
        int fifthIndex = fifthValue == null ? 0 : Math.max(provider.findFifthIndex(fifthValue), 0);
        fillFifth(fifthIndex);
    }

    private void fillSecond(int position) {
        // Reads the first wheel's current position, so the first wheel must already hold its data.
        secondWheelView.setData(dataProvider.linkageSecondData(firstWheelView.getCurrentPosition()), position);
    }

    private void fillThird(int position) {
        thirdWheelView.setData(dataProvider.linkageThirdData(firstWheelView.getCurrentPosition(),
                secondWheelView.getCurrentPosition()), position);
    }

    private void fillFourth(int position) {
        // The provider also receives the target position, along with the three positions to the
        // left.
        fourthWheelView.setData(dataProvider.linkageFourthData(firstWheelView.getCurrentPosition(),
                secondWheelView.getCurrentPosition(), thirdWheelView.getCurrentPosition(), position), position);
    }

    private void fillFifth(int position) {
        fifthWheelView.setData(dataProvider.linkageFifthData(firstWheelView.getCurrentPosition(),
                secondWheelView.getCurrentPosition(), thirdWheelView.getCurrentPosition(),
                fourthWheelView.getCurrentPosition(), position), position);
    }

    /**
     * GONE frees the column's space as well as hiding it.
     */
    private static void setColumnVisible(View wheel, View label, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        wheel.setVisibility(visibility);
        label.setVisibility(visibility);
    }

    /**
     * Passing null stops reports.
     */
    public void setOnLinkageSelectedListener(@Nullable LunarCalenderSelectedListener listener) {
        this.onLinkageSelectedListener = listener;
    }

    public final WheelView getFirstWheelView() {
        return firstWheelView;
    }

    public final WheelView getSecondWheelView() {
        return secondWheelView;
    }

    public final WheelView getThirdWheelView() {
        return thirdWheelView;
    }

    public final WheelView getFourthWheelView() {
        return fourthWheelView;
    }

    public final WheelView getFifthWheelView() {
        return fifthWheelView;
    }

    public final TextView getFirstLabelView() {
        return firstLabelView;
    }

    public final TextView getSecondLabelView() {
        return secondLabelView;
    }

    public final TextView getFourthLabelView() {
        return fourthLabelView;
    }

    public final TextView getFifthLabelView() {
        return fifthLabelView;
    }

    public final ProgressBar getLoadingView() {
        return loadingView;
    }
}
