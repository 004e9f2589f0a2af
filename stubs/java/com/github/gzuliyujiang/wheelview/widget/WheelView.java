// Replacement for AndroidPicker (not served by any registry here): a vertical wheel that scrolls, flings and snaps to a centred item.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelview.annotation.ItemTextAlign;
import com.github.gzuliyujiang.wheelview.annotation.ScrollState;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.TextProvider;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll offset is measured in pixels from item 0; item i sits in the centre when the offset
 * is i * itemHeight. A cyclic wheel lets the offset run past both ends and wraps the index.
 * Setting data or a default position moves the wheel at once and does not call the listener;
 * only a scroll that comes to rest on another item calls onWheelSelected.
 */
public class WheelView extends View {
    private static final float FLING_SECONDS = 0.25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroll();
        }
    };
    private VelocityTracker velocityTracker;

    private List<?> data = new ArrayList<>();
    private WheelFormatter formatter;
    private OnWheelChangedListener onWheelChangedListener;
    private int currentPosition;
    private float scrollOffset;
    private int scrollState = ScrollState.IDLE;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int itemHeight;

    private int visibleItemCount = 5;
    private float textSize;
    private float selectedTextSize;
    private int textColor = 0xFF888888;
    private int selectedTextColor = 0xFF000000;
    private boolean selectedTextBold;
    private int itemSpace;
    private boolean cyclicEnabled;
    private boolean indicatorEnabled = true;
    private int indicatorColor = 0xFFC9C9C9;
    private float indicatorSize;
    private boolean curtainEnabled;
    private int curtainColor = 0x88FFFFFF;
    private boolean atmosphericEnabled;
    private boolean curvedEnabled;
    private int textAlign = ItemTextAlign.CENTER;
    private boolean sameWidthEnabled;
    private String maxWidthText;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // attrs is passed only to the View superclass, so this stub reads no wheel styling from
        // XML and keeps its coded defaults, unlike the library's WheelView, which reads its styled
        // attributes here.
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        selectedTextSize = textSize;
        itemSpace = dp(20);
        indicatorSize = dp(1);
        scroller = new OverScroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemHeight = computeItemHeight();
    }

    // ---- data ----

    public void setData(@Nullable List<?> data) {
        setData(data, 0);
    }

    public void setData(@Nullable List<?> data, int defaultPosition) {
        this.data = data == null ? new ArrayList<>() : data;
        requestLayout();
        setDefaultPosition(defaultPosition);
    }

    public void setData(@Nullable List<?> data, @Nullable Object defaultValue) {
        this.data = data == null ? new ArrayList<>() : data;
        requestLayout();
        setDefaultPosition(0);
        setDefaultValue(defaultValue);
    }

    public List<?> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    /** Selects the item equal to value, or the first whose text equals value's text; else keeps the selection. */
    public void setDefaultValue(@Nullable Object value) {
        int position = findPosition(value);
        if (position >= 0) {
            setDefaultPosition(position);
        }
    }

    /** Moves straight to position (clamped to the data), without animation or callback. */
    public void setDefaultPosition(int position) {
        stopScrolling();
        currentPosition = clampPosition(position);
        scrollOffset = currentPosition * itemHeight;
        setScrollState(ScrollState.IDLE);
        invalidate();
    }

    /**
     * Scrolls smoothly to position; onWheelSelected follows when it comes to rest. A wheel that is
     * not attached to a window has no frames to animate, so it jumps there at once.
     */
    public void smoothScrollTo(int position) {
        if (data.isEmpty()) {
            return;
        }
        stopScrolling();
        smoothScrollToRaw(clampPosition(position));
    }

    public int findPosition(@Nullable Object value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            if (value.equals(data.get(i))) {
                return i;
            }
        }
        String text = value instanceof TextProvider ? ((TextProvider) value).provideText() : value.toString();
        for (int i = 0; i < data.size(); i++) {
            if (text.equals(formatItem(i))) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return (T) data.get(position);
    }

    public <T> T getCurrentItem() {
        return getItem(currentPosition);
    }

    public String formatItem(int position) {
        return formatItem(getItem(position));
    }

    /** Uses the formatter if set, else TextProvider text, else toString(). */
    public String formatItem(@Nullable Object item) {
        if (item == null) {
            return "";
        }
        if (formatter != null) {
            return formatter.formatItem(item);
        }
        if (item instanceof TextProvider) {
            return ((TextProvider) item).provideText();
        }
        return item.toString();
    }

    public void setFormatter(@Nullable WheelFormatter formatter) {
        this.formatter = formatter;
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangedListener(@Nullable OnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    public int getScrollState() {
        return scrollState;
    }

    // ---- style ----

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        styleChanged();
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setTextSize(float px) {
        textSize = px;
        styleChanged();
    }

    public void setSelectedTextSize(float px) {
        selectedTextSize = px;
        styleChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setSelectedTextBold(boolean bold) {
        selectedTextBold = bold;
        invalidate();
    }

    public void setItemSpace(int px) {
        itemSpace = px;
        styleChanged();
    }

    public void setCyclicEnabled(boolean enabled) {
        cyclicEnabled = enabled;
        setDefaultPosition(currentPosition);
    }

    public boolean isCyclicEnabled() {
        return cyclicEnabled;
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(float px) {
        indicatorSize = px;
        invalidate();
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public void setAtmosphericEnabled(boolean enabled) {
        atmosphericEnabled = enabled;
        invalidate();
    }

    public void setCurvedEnabled(boolean enabled) {
        curvedEnabled = enabled;
        invalidate();
    }

    public void setTextAlign(int align) {
        textAlign = align;
        invalidate();
    }

    public void setSameWidthEnabled(boolean enabled) {
        sameWidthEnabled = enabled;
        requestLayout();
    }

    public void setMaxWidthText(@Nullable String text) {
        maxWidthText = text;
        requestLayout();
    }

    // ---- measure and draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = maxTextWidth() + getPaddingLeft() + getPaddingRight() + dp(8);
        int height = itemHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float centerY = centerY();
        float half = itemHeight / 2f;
        if (curtainEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curtainColor);
            canvas.drawRect(0, centerY - half, getWidth(), centerY + half, paint);
        }
        int count = data.size();
        if (count > 0 && itemHeight > 0) {
            drawItems(canvas, count, centerY);
        }
        if (indicatorEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(indicatorColor);
            float size = Math.max(1f, indicatorSize);
            canvas.drawRect(0, centerY - half - size / 2f, getWidth(), centerY - half + size / 2f, paint);
            canvas.drawRect(0, centerY + half - size / 2f, getWidth(), centerY + half + size / 2f, paint);
        }
    }

    private void drawItems(Canvas canvas, int count, float centerY) {
        float base = scrollOffset / itemHeight;
        int first = (int) Math.floor(base);
        float fraction = base - first;
        int reach = visibleItemCount / 2 + 1;
        float radius = itemHeight * visibleItemCount / (float) Math.PI;
        paint.setStyle(Paint.Style.FILL);
        for (int i = -reach; i <= reach + 1; i++) {
            int raw = first + i;
            if (!cyclicEnabled && (raw < 0 || raw >= count)) {
                continue;
            }
            int index = cyclicEnabled ? floorMod(raw, count) : raw;
            float distance = (i - fraction) * itemHeight;
            float y = centerY + distance;
            float scaleY = 1f;
            if (curvedEnabled) {
                double angle = distance / radius;
                if (Math.abs(angle) >= Math.PI / 2) {
                    continue;
                }
                y = centerY + (float) (radius * Math.sin(angle));
                scaleY = (float) Math.cos(angle);
            }
            float steps = Math.abs(distance) / itemHeight;
            boolean selected = steps < 0.5f;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setColor(selected ? selectedTextColor : textColor);
            paint.setTypeface(selected && selectedTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (atmosphericEnabled) {
                float fade = Math.max(0.2f, 1f - steps / reach);
                paint.setAlpha((int) (Color.alpha(paint.getColor()) * fade));
            }
            float x;
            if (textAlign == ItemTextAlign.LEFT) {
                paint.setTextAlign(Paint.Align.LEFT);
                x = getPaddingLeft();
            } else if (textAlign == ItemTextAlign.RIGHT) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = getWidth() - getPaddingRight();
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = y - (metrics.ascent + metrics.descent) / 2f;
            canvas.save();
            if (scaleY != 1f) {
                canvas.scale(1f, scaleY, x, y);
            }
            canvas.drawText(formatItem(index), x, baseline, paint);
            canvas.restore();
        }
    }

    // ---- touch and scroll ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty() || itemHeight <= 0) {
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
                    setScrollState(ScrollState.DRAGGING);
                }
                if (dragging) {
                    scrollOffset = clampOffset(scrollOffset - (y - lastY));
                    notifyScrolled();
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
        if (scrollState == ScrollState.SCROLLING) {
            scroller.forceFinished(true);
            removeCallbacks(scrollStep);
            settle();
        }
        super.onDetachedFromWindow();
    }

    private void smoothScrollToRaw(int raw) {
        int start = Math.round(scrollOffset);
        int target = raw * itemHeight;
        int distance = target - start;
        if (distance == 0 || !isAttachedToWindow()) {
            scrollOffset = target;
            settle();
            return;
        }
        int duration = 200 + Math.min(600, Math.abs(distance) * 40 / Math.max(1, itemHeight));
        scroller.startScroll(0, start, 0, distance, duration);
        setScrollState(ScrollState.SCROLLING);
        postOnAnimation(scrollStep);
    }

    private void stepScroll() {
        if (scrollState != ScrollState.SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            notifyScrolled();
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
    }

    /** Snaps to the nearest item, normalises a cyclic offset and reports the result. */
    private void settle() {
        int count = data.size();
        int raw = itemHeight > 0 ? Math.round(scrollOffset / itemHeight) : 0;
        boolean looped = cyclicEnabled && count > 0 && (raw < 0 || raw >= count);
        int position = cyclicEnabled && count > 0 ? floorMod(raw, count) : clampPosition(raw);
        scrollOffset = position * itemHeight;
        boolean changed = position != currentPosition;
        currentPosition = position;
        setScrollState(ScrollState.IDLE);
        invalidate();
        if (onWheelChangedListener != null) {
            if (looped) {
                onWheelChangedListener.onWheelLoopFinished(this);
            }
            if (changed) {
                onWheelChangedListener.onWheelSelected(this, position);
            }
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScrollStateChanged(this, state);
        }
    }

    private void notifyScrolled() {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScrolled(this, Math.round(scrollOffset - currentPosition * itemHeight));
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
        if (scrollState != ScrollState.SCROLLING) {
            scrollOffset = currentPosition * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    private int computeItemHeight() {
        paint.setTextSize(Math.max(textSize, selectedTextSize));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent) + itemSpace);
    }

    private int maxTextWidth() {
        paint.setTextSize(Math.max(textSize, selectedTextSize));
        if (maxWidthText != null && maxWidthText.length() > 0) {
            return (int) Math.ceil(paint.measureText(maxWidthText));
        }
        int count = sameWidthEnabled ? Math.min(1, data.size()) : Math.min(1000, data.size());
        float max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, paint.measureText(formatItem(i)));
        }
        return (int) Math.ceil(max);
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float clampOffset(float offset) {
        if (cyclicEnabled || data.isEmpty()) {
            return offset;
        }
        return Math.max(0, Math.min(offset, (data.size() - 1) * (float) itemHeight));
    }

    private int clampRaw(int raw) {
        return cyclicEnabled ? raw : clampPosition(raw);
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

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
