// Replacement for MagicIndicator (not served by any registry here): turns raw pager events into per-page enter/leave fractions and select/deselect calls, for navigators that animate their items.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class NavigatorHelper {

    public interface OnNavigatorScrollListener {
        /** The page becomes more visible; enterPercent goes from 0 to 1. */
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        /** The page becomes less visible; leavePercent goes from 0 to 1. */
        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    private OnNavigatorScrollListener listener;
    private int totalCount;
    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastPositionOffsetSum;
    private boolean skimOver;
    /** How much of each page is on screen, 0 to 1. */
    private float[] shown = new float[0];

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        this.listener = listener;
    }

    /** Kept for API shape: pages passed over during a jump are always reported. */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        shown = new float[totalCount];
        if (currentIndex >= totalCount) {
            currentIndex = Math.max(0, totalCount - 1);
        }
        if (totalCount > 0) {
            shown[currentIndex] = 1f;
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (totalCount == 0) {
            return;
        }
        float sum = position + positionOffset;
        boolean leftToRight = sum >= lastPositionOffsetSum;
        lastPositionOffsetSum = sum;
        for (int i = 0; i < totalCount; i++) {
            float value = 0f;
            if (i == position) {
                value = 1f - positionOffset;
            } else if (i == position + 1) {
                value = positionOffset;
            }
            setShown(i, value, leftToRight);
        }
    }

    public void onPageSelected(int position) {
        int previous = currentIndex;
        currentIndex = position;
        if (listener != null) {
            if (previous != position && previous >= 0 && previous < totalCount) {
                listener.onDeselected(previous, totalCount);
            }
            if (position >= 0 && position < totalCount) {
                listener.onSelected(position, totalCount);
            }
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // A jump without scrolling: settle every page at once.
            for (int i = 0; i < totalCount; i++) {
                setShown(i, i == position ? 1f : 0f, position > previous);
            }
            lastPositionOffsetSum = position;
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void setShown(int index, float value, boolean leftToRight) {
        float old = shown[index];
        if (old == value) {
            return;
        }
        shown[index] = value;
        if (listener == null) {
            return;
        }
        if (value > old) {
            listener.onEnter(index, totalCount, value, leftToRight);
        } else {
            listener.onLeave(index, totalCount, 1f - value, leftToRight);
        }
    }
}
