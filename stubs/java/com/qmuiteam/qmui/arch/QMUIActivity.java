// Replacement for the QMUI arch module (not served by any registry here): the activity base.
// Back goes through doOnBackPressed(), and a drag from the left edge slides the screen away and
// finishes it (swipe back).
package com.qmuiteam.qmui.arch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    private static final int EDGE_DP = 24;
    private static final long SLIDE_MS = 200;

    private boolean edgeDown;
    private boolean dragging;
    private float downX;
    private float downY;

    @Override
    public void onBackPressed() {
        if (!dragging) {
            doOnBackPressed();
        }
    }

    /** What back does; subclasses override this instead of onBackPressed. */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    /** Whether a drag from the left edge may close this screen. */
    protected boolean canDragBack() {
        return !isTaskRoot();
    }

    /**
     * This stub swipes back by shifting the decor view's first child from dispatchTouchEvent,
     * unlike QMUI's own QMUIActivity, which wraps the content view in its SwipeBackLayout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View target = swipeTarget();
        if (target == null || (!dragging && !edgeDown && ev.getActionMasked() != MotionEvent.ACTION_DOWN)) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                edgeDown = ev.getX() <= edge && canDragBack();
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging) {
                    float dy = Math.abs(ev.getY() - downY);
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx > slop && dx > 2 * dy) {
                        dragging = true;
                        // The views below lose this gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (dy > slop) {
                        edgeDown = false;
                    }
                }
                if (dragging) {
                    target.setTranslationX(Math.max(0f, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edgeDown = false;
                if (dragging) {
                    dragging = false;
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && target.getTranslationX() > target.getWidth() / 3f;
                    settle(target, close);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View swipeTarget() {
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        if (decor instanceof ViewGroup && ((ViewGroup) decor).getChildCount() > 0) {
            return ((ViewGroup) decor).getChildAt(0);
        }
        return null;
    }

    private void settle(View target, boolean close) {
        if (close) {
            target.animate().translationX(target.getWidth()).setDuration(SLIDE_MS).withEndAction(() -> {
                finish();
                overridePendingTransition(0, 0);
            }).start();
        } else {
            target.animate().translationX(0f).setDuration(SLIDE_MS).start();
        }
    }
}
