// Replacement for ConsecutiveScroller (not served by any registry here): a vertical layout whose children scroll together as one column. Consecutive children (the default) are measured at their full content height, so lists and other scrolling children never scroll on their own; the layout itself scrolls and flings, and children marked sticky stay pinned at the top once scrolled past.
package com.donkingliang.consecutivescroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveScrollerLayout extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Scroll position callback; scrollState is one of the SCROLL_STATE_* constants. */
    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;
    private int scrollState = SCROLL_STATE_IDLE;
    private int stickyOffset;
    private int contentHeight;
    private OnScrollChangeListener onScrollChangeListener;
    private final List<View> drawOrder = new ArrayList<>();

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setChildrenDrawingOrderEnabled(true);
        setVerticalScrollBarEnabled(true);
    }

    // region measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int viewport = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
        int total = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (!lp.isConsecutive && lp.height == LayoutParams.MATCH_PARENT
                    && heightMode != MeasureSpec.UNSPECIFIED) {
                // A non-consecutive child fills the viewport and keeps its own scrolling.
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, viewport - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        contentHeight = total;
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(total + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        // Content may have shrunk: keep the scroll position in range.
        int clamped = clampScroll(getScrollY());
        if (clamped != getScrollY()) {
            scrollTo(0, clamped);
        }
        updateStickyViews();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // endregion

    // region scrolling

    private int maxScrollY() {
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, contentHeight - viewport);
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(y, maxScrollY()));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, clampScroll(y));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyViews();
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, t, oldt, scrollState);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction > 0 ? getScrollY() < maxScrollY() : getScrollY() > 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollChangeListener != null) {
                onScrollChangeListener.onScrollChange(this, getScrollY(), getScrollY(), state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    // A touch during a fling stops it and takes over the gesture.
                    scroller.abortAnimation();
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);
                if (!dragging && dy > touchSlop && dy > dx && maxScrollY() > 0) {
                    dragging = true;
                    lastY = ev.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollBy(0, (int) (lastY - ev.getY()));
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(velocity);
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY());
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    private void smoothScrollToY(int y) {
        int target = clampScroll(y);
        scroller.abortAnimation();
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY());
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    // endregion

    // region sticky children

    /** Pins sticky children that were scrolled past; a later sticky child pushes an earlier one up. */
    private void updateStickyViews() {
        int pinTop = getScrollY() + getPaddingTop() + stickyOffset;
        View previous = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !isStickyView(child)) {
                continue;
            }
            child.setTranslationY(Math.max(0, pinTop - child.getTop()));
            if (previous != null) {
                float previousBottom = previous.getBottom() + previous.getTranslationY();
                float childTop = child.getTop() + child.getTranslationY();
                if (previousBottom > childTop) {
                    previous.setTranslationY(previous.getTranslationY() - (previousBottom - childTop));
                }
            }
            previous = child;
        }
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Pinned children are drawn last so they cover the content scrolling beneath them.
        drawOrder.clear();
        for (int i = 0; i < childCount; i++) {
            if (!theChildIsStick(getChildAt(i))) {
                drawOrder.add(getChildAt(i));
            }
        }
        for (int i = 0; i < childCount; i++) {
            if (theChildIsStick(getChildAt(i))) {
                drawOrder.add(getChildAt(i));
            }
        }
        return indexOfChild(drawOrder.get(drawingPosition));
    }

    /** Whether the child is marked sticky in its layout params. */
    public boolean isStickyView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams && ((LayoutParams) lp).isSticky;
    }

    /** Whether the child is sticky and currently pinned at the top. */
    public boolean theChildIsStick(View child) {
        return isStickyView(child) && child.getTranslationY() > 0;
    }

    public void setStickyOffset(int offset) {
        stickyOffset = offset;
        updateStickyViews();
    }

    public int getStickyOffset() {
        return stickyOffset;
    }

    // endregion

    // region public API

    /** Re-measures and re-lays out the children after their layout params changed. */
    public void checkLayoutChange() {
        requestLayout();
        updateStickyViews();
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    public OnScrollChangeListener getOnVerticalScrollChangeListener() {
        return onScrollChangeListener;
    }

    /** The vertical scroll offset of the whole column. */
    public int getOwnScrollY() {
        return getScrollY();
    }

    public void scrollToChild(View child) {
        scrollToChildWithOffset(child, 0);
    }

    public void scrollToChildWithOffset(View child, int offset) {
        if (child.getParent() == this) {
            scroller.abortAnimation();
            scrollTo(0, childScrollTarget(child) - offset);
        }
    }

    public void smoothScrollToChild(View child) {
        smoothScrollToChildWithOffset(child, 0);
    }

    public void smoothScrollToChildWithOffset(View child, int offset) {
        if (child.getParent() == this) {
            smoothScrollToY(childScrollTarget(child) - offset);
        }
    }

    private int childScrollTarget(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getTop() - lp.topMargin - getPaddingTop() - stickyOffset;
    }

    public void scrollToTop() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    public void smoothScrollToTop() {
        smoothScrollToY(0);
    }

    public void scrollToBottom() {
        scroller.abortAnimation();
        scrollTo(0, maxScrollY());
    }

    public boolean isScrollTop() {
        return getScrollY() <= 0;
    }

    public boolean isScrollBottom() {
        return getScrollY() >= maxScrollY();
    }

    public int getScrollState() {
        return scrollState;
    }

    // endregion

    /** Per-child settings; change a field, assign the params back and call checkLayoutChange(). */
    public static class LayoutParams extends MarginLayoutParams {

        /** Scroll as part of the column (measured at full height). When false, a match_parent child fills the viewport. */
        public boolean isConsecutive = true;
        /** Kept for API shape; nested scrolling is not coordinated by this layout. */
        public boolean isNestedScroll = false;
        /** Pin the child at the top once it is scrolled past. */
        public boolean isSticky = false;

        /**
         * Only the size and margin attributes are read from XML here. The library's own
         * LayoutParams also reads layout_isConsecutive, layout_isNestedScroll and layout_isSticky
         * from the layout file. This constructor ignores them, so inflated children keep the field
         * defaults (consecutive, not sticky) until the fields are set in code.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
