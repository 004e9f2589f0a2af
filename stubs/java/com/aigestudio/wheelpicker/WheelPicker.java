// Replacement for aigestudio WheelPicker (not served by any registry here): a vertical wheel that scrolls, flings and snaps to a centred item.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll offset is in pixels from item 0; item i is centred at offset i * itemHeight.
 * onItemSelected is called when a scroll (user or animated setSelectedItemPosition) comes to rest
 * on a different item; setData and setSelectedItemPosition(position, false) stay silent.
 * setData keeps the selected position when it still fits, else moves to the last item. A picker
 * that is not attached to a window jumps instead of animating.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final float FLING_SECONDS = 0.25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroll();
        }
    };
    private VelocityTracker velocityTracker;

    private List data = new ArrayList();
    private OnItemSelectedListener onItemSelectedListener;
    private int currentPosition;
    private float scrollOffset;
    private boolean scrolling;
    private boolean dragging;
    private float downY;
    private float lastY;
    private int itemHeight;

    private int visibleItemCount = 7;
    private int itemTextSize;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF000000;
    private int itemSpace;
    private boolean cyclic;
    private boolean indicator;
    private int indicatorColor = 0xFFEE3333;
    private boolean curtain;
    private int curtainColor = 0x88FFFFFF;
    private boolean atmospheric;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemHeight = computeItemHeight();
    }

    // ---- data ----

    @SuppressWarnings("unchecked")
    public void setData(List data) {
        // Null gives an empty list here, and the list is copied, so getData returns the copy;
        // aigestudio's WheelPicker throws NullPointerException on null data and keeps the caller's
        // list.
        this.data = data == null ? new ArrayList() : new ArrayList(data);
        stopScrolling();
        currentPosition = clampPosition(currentPosition);
        scrollOffset = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        stopScrolling();
        int target = clampPosition(position);
        if (animated && !data.isEmpty()) {
            smoothScrollToRaw(target);
        } else {
            currentPosition = target;
            scrollOffset = target * itemHeight;
            invalidate();
        }
    }

    public int getSelectedItemPosition() {
        return currentPosition;
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    // ---- style ----

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setItemTextSize(int px) {
        itemTextSize = px;
        styleChanged();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemSpace(int px) {
        itemSpace = px;
        styleChanged();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setSelectedItemPosition(currentPosition, false);
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    // ---- measure and draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        float maxWidth = 0;
        for (int i = 0; i < Math.min(1000, data.size()); i++) {
            maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(data.get(i))));
        }
        int width = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight() + itemSpace;
        int height = itemHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = centerY();
        float half = itemHeight / 2f;
        paint.setStyle(Paint.Style.FILL);
        if (curtain) {
            paint.setColor(curtainColor);
            canvas.drawRect(0, centerY - half, getWidth(), centerY + half, paint);
        }
        int count = data.size();
        if (count > 0) {
            paint.setTextSize(itemTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
            float base = scrollOffset / itemHeight;
            int first = (int) Math.floor(base);
            float fraction = base - first;
            int reach = visibleItemCount / 2 + 1;
            for (int i = -reach; i <= reach + 1; i++) {
                int raw = first + i;
                if (!cyclic && (raw < 0 || raw >= count)) {
                    continue;
                }
                int index = cyclic ? floorMod(raw, count) : raw;
                float distance = (i - fraction) * itemHeight;
                float steps = Math.abs(distance) / itemHeight;
                paint.setColor(steps < 0.5f ? selectedItemTextColor : itemTextColor);
                if (atmospheric) {
                    paint.setAlpha((int) (Color.alpha(paint.getColor()) * Math.max(0.2f, 1f - steps / reach)));
                }
                float baseline = centerY + distance - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(String.valueOf(data.get(index)), x, baseline, paint);
            }
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawRect(0, centerY - half - 1, getWidth(), centerY - half + 1, paint);
            canvas.drawRect(0, centerY + half - 1, getWidth(), centerY + half + 1, paint);
        }
    }

    // ---- touch and scroll ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                stopScrolling();
                downY = event.getY();
                lastY = downY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollOffset = clampOffset(scrollOffset - (y - lastY));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float projected = scrollOffset - velocityTracker.getYVelocity() * FLING_SECONDS;
                    smoothScrollToRaw(clampRaw(Math.round(projected / itemHeight)));
                } else {
                    int steps = Math.round((event.getY() - centerY()) / itemHeight);
                    smoothScrollToRaw(clampRaw(Math.round(scrollOffset / itemHeight) + steps));
                    performClick();
                }
                releaseTracker();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollToRaw(clampRaw(Math.round(scrollOffset / itemHeight)));
                releaseTracker();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrolling) {
            stopScrolling();
            settle();
        }
        super.onDetachedFromWindow();
    }

    private void smoothScrollToRaw(int raw) {
        int start = Math.round(scrollOffset);
        int distance = raw * itemHeight - start;
        if (distance == 0 || !isAttachedToWindow()) {
            scrollOffset = raw * itemHeight;
            settle();
            return;
        }
        int duration = 200 + Math.min(600, Math.abs(distance) * 40 / Math.max(1, itemHeight));
        scroller.startScroll(0, start, 0, distance, duration);
        scrolling = true;
        postOnAnimation(scrollStep);
    }

    private void stepScroll() {
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
        }
        if (scroller.isFinished()) {
            scrollOffset = scroller.getFinalY();
            settle();
        } else {
            postOnAnimation(scrollStep);
        }
    }

    private void stopScrolling() {
        removeCallbacks(scrollStep);
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        scrolling = false;
    }

    private void settle() {
        scrolling = false;
        int count = data.size();
        int raw = Math.round(scrollOffset / itemHeight);
        int position = cyclic && count > 0 ? floorMod(raw, count) : clampPosition(raw);
        scrollOffset = position * itemHeight;
        boolean changed = position != currentPosition;
        currentPosition = position;
        invalidate();
        if (changed && onItemSelectedListener != null && count > 0) {
            onItemSelectedListener.onItemSelected(this, data.get(position), position);
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ---- helpers ----

    private void styleChanged() {
        itemHeight = computeItemHeight();
        if (!scrolling) {
            scrollOffset = currentPosition * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    private int computeItemHeight() {
        paint.setTextSize(itemTextSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent) + itemSpace);
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float clampOffset(float offset) {
        if (cyclic || data.isEmpty()) {
            return offset;
        }
        return Math.max(0, Math.min(offset, (data.size() - 1) * (float) itemHeight));
    }

    private int clampRaw(int raw) {
        return cyclic ? raw : clampPosition(raw);
    }

    private int clampPosition(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private static int floorMod(int value, int mod) {
        return ((value % mod) + mod) % mod;
    }
}
