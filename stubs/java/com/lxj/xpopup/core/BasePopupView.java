// Replacement for XPopup (not served by any registry here): the popup base, a full-screen layer over the activity that holds the popup content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.KeyboardUtils;

/**
 * A popup: a FrameLayout added over the activity's decor view. It holds an optional dimmed
 * background and a content container into which {@link #getImplLayoutId()} is inflated.
 * {@link #onCreate()} runs once, on the first {@link #show()}; {@link #onShow()} after the show
 * animation; {@link #onDismiss()} once the popup has been removed.
 */
public class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x80000000;
    private static final int DARK_BG_COLOR = 0xFF333333;
    private static final int LIGHT_BG_COLOR = 0xFFFFFFFF;

    private static final int STATE_DISMISS = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_SHOW = 2;
    private static final int STATE_DISMISSING = 3;

    /** Options from {@code XPopup.Builder.asCustom}; a default set is used when show() runs without one. */
    public PopupInfo popupInfo;

    /** System bar sizes of the window, taken on each show; content keeps clear of them. */
    final Rect windowInsets = new Rect();

    private final View shadowView;
    private final ContentLayout contentLayout;
    private View implView;
    private boolean created;
    private boolean ownBackground;
    private int popupState = STATE_DISMISS;
    private PopupAnimation runningAnimation;
    private boolean touchDownOutside;
    private final Rect hitRect = new Rect();

    public BasePopupView(Context context) {
        super(context);
        shadowView = new View(context);
        shadowView.setBackgroundColor(SHADOW_COLOR);
        addView(shadowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout = new ContentLayout(context);
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The layer takes every touch so nothing behind it reacts while the popup is up.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // ---- hooks for subclasses ----

    /** Layout resource inflated into the content container; 0 inflates nothing. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated, before the first show. */
    protected void onCreate() {
    }

    /** Called when the show animation has finished. */
    protected void onShow() {
    }

    /** Called after the popup has been removed from the screen. */
    protected void onDismiss() {
    }

    /** Called after dismissal when the builder asked for isDestroyOnDismiss. */
    protected void onDestroy() {
    }

    /** Upper bound on the content width in pixels; 0 or less means none. */
    protected int getMaxWidth() {
        return info().maxWidth;
    }

    /** Upper bound on the content height in pixels; 0 or less means none. */
    protected int getMaxHeight() {
        return info().maxHeight;
    }

    /** Fixed content width in pixels; 0 or less lets the popup type decide. */
    protected int getPopupWidth() {
        return info().popupWidth;
    }

    /** Fixed content height in pixels; 0 or less wraps the content. */
    protected int getPopupHeight() {
        return info().popupHeight;
    }

    /** Sizes and places the content container; runs on every show before measuring. Centred here. */
    protected void initPopupContent() {
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        lp.width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        lp.height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(windowInsets.left, windowInsets.top, windowInsets.right, windowInsets.bottom);
        contentLayout.setLayoutParams(lp);
    }

    /** Positions the measured content next to its anchor; nothing to do for unanchored popups. */
    protected void doAttach() {
    }

    /** Animation used when the builder chose none. */
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** The container holding the inflated layout. */
    protected FrameLayout getPopupContentView() {
        return contentLayout;
    }

    /** The view inflated from {@link #getImplLayoutId()}, or null before the first show. */
    protected View getPopupImplView() {
        return implView;
    }

    /** The dimmed layer behind the content. */
    protected View getShadowBgView() {
        return shadowView;
    }

    // ---- public API ----

    /** Puts the popup on screen over its activity. Returns this. */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        if (popupState == STATE_DISMISSING) finishDismiss();
        if (popupState != STATE_DISMISS) return this;
        info();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        readInsets(decor);
        decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupState = STATE_SHOWING;

        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentLayout, false);
                contentLayout.addView(implView);
            }
            onCreate();
        }
        applyContentStyle();
        resetShadow();
        initPopupContent();
        contentLayout.setAlpha(0f);
        if (findFocus() == null) requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                startShow();
            }
        });
        return this;
    }

    /** Plays the dismiss animation, removes the popup, then calls {@link #onDismiss()}. */
    public void dismiss() {
        if (popupState == STATE_DISMISS || popupState == STATE_DISMISSING) return;
        popupState = STATE_DISMISSING;
        KeyboardUtils.hideSoftInput(this);
        clearFocus();
        PopupAnimation animation = runningAnimation != null ? runningAnimation : PopupAnimation.NoAnimation;
        long duration = animation == PopupAnimation.NoAnimation ? 0 : Math.max(0, info().animationDuration);
        shadowView.animate().cancel();
        shadowView.animate().alpha(0f).setDuration(duration).start();
        contentLayout.animate().cancel();
        animateContent(animation, false, duration, new Runnable() {
            @Override
            public void run() {
                finishDismiss();
            }
        });
    }

    /** True from show() until the popup has been dismissed. */
    public boolean isShow() {
        return popupState != STATE_DISMISS;
    }

    /** True once the popup is off screen. */
    public boolean isDismiss() {
        return popupState == STATE_DISMISS;
    }

    // ---- input ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownOutside = isOutsideContent(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (touchDownOutside && isOutsideContent(event.getX(), event.getY())
                        && Boolean.TRUE.equals(info().isDismissOnTouchOutside)) {
                    dismiss();
                }
                touchDownOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchDownOutside = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupState != STATE_DISMISS) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                    && Boolean.TRUE.equals(info().isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed by someone else (for example the activity went away): forget the shown state.
        if (popupState != STATE_DISMISS) {
            contentLayout.animate().cancel();
            shadowView.animate().cancel();
            popupState = STATE_DISMISS;
        }
    }

    // ---- internals ----

    PopupInfo info() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        return popupInfo;
    }

    /** Overlay width, falling back to the parent or the screen before the first layout. */
    int overlayWidth() {
        if (getWidth() > 0) return getWidth();
        if (getParent() instanceof View && ((View) getParent()).getWidth() > 0) return ((View) getParent()).getWidth();
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Overlay height, falling back to the parent or the screen before the first layout. */
    int overlayHeight() {
        if (getHeight() > 0) return getHeight();
        if (getParent() instanceof View && ((View) getParent()).getHeight() > 0) return ((View) getParent()).getHeight();
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** Measures the content container against the overlay with its current layout params. */
    void measureContent() {
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(overlayWidth(), MeasureSpec.EXACTLY),
                lp.leftMargin + lp.rightMargin, lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(overlayHeight(), MeasureSpec.EXACTLY),
                lp.topMargin + lp.bottomMargin, lp.height);
        contentLayout.measure(widthSpec, heightSpec);
    }

    private void startShow() {
        if (popupState != STATE_SHOWING) return;
        measureContent();
        doAttach();
        measureContent();
        PopupAnimation animation = info().popupAnimation != null ? info().popupAnimation : getDefaultAnimation();
        runningAnimation = animation;
        long duration = animation == PopupAnimation.NoAnimation ? 0 : Math.max(0, info().animationDuration);
        if (Boolean.TRUE.equals(info().hasShadowBg)) {
            shadowView.setAlpha(0f);
            shadowView.animate().alpha(1f).setDuration(duration).start();
        }
        animateContent(animation, true, duration, new Runnable() {
            @Override
            public void run() {
                if (popupState != STATE_SHOWING) return;
                popupState = STATE_SHOW;
                onShow();
            }
        });
    }

    /** Runs the content half of a show (entering) or dismiss animation, then {@code end}. */
    private void animateContent(PopupAnimation animation, boolean entering, long duration, Runnable end) {
        View v = contentLayout;
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        float hiddenScale = 1f;
        float hiddenTranslationY = 0f;
        switch (animation) {
            case ScaleAlphaFromLeftTop:
                v.setPivotX(0);
                v.setPivotY(0);
                hiddenScale = 0.5f;
                break;
            case ScaleAlphaFromRightTop:
                v.setPivotX(w);
                v.setPivotY(0);
                hiddenScale = 0.5f;
                break;
            case ScaleAlphaFromLeftBottom:
                v.setPivotX(0);
                v.setPivotY(h);
                hiddenScale = 0.5f;
                break;
            case ScaleAlphaFromRightBottom:
                v.setPivotX(w);
                v.setPivotY(h);
                hiddenScale = 0.5f;
                break;
            case ScaleAlphaFromCenter:
                v.setPivotX(w / 2f);
                v.setPivotY(h / 2f);
                hiddenScale = 0.85f;
                break;
            case TranslateFromTop:
                hiddenTranslationY = -h;
                break;
            case TranslateFromBottom:
                hiddenTranslationY = h + ((LayoutParams) v.getLayoutParams()).bottomMargin;
                break;
            default:
                break;
        }
        v.animate().cancel();
        if (entering) {
            v.setAlpha(0f);
            v.setScaleX(hiddenScale);
            v.setScaleY(hiddenScale);
            v.setTranslationY(hiddenTranslationY);
        }
        if (duration == 0) {
            v.setAlpha(entering ? 1f : 0f);
            v.setScaleX(entering ? 1f : hiddenScale);
            v.setScaleY(entering ? 1f : hiddenScale);
            v.setTranslationY(entering ? 0f : hiddenTranslationY);
            end.run();
            return;
        }
        v.animate()
                .alpha(entering ? 1f : 0f)
                .scaleX(entering ? 1f : hiddenScale)
                .scaleY(entering ? 1f : hiddenScale)
                .translationY(entering ? 0f : hiddenTranslationY)
                .setDuration(duration)
                .withEndAction(end)
                .start();
    }

    private void finishDismiss() {
        if (popupState == STATE_DISMISS) return;
        popupState = STATE_DISMISS;
        contentLayout.animate().cancel();
        shadowView.animate().cancel();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (info().isDestroyOnDismiss) onDestroy();
    }

    private boolean isOutsideContent(float x, float y) {
        contentLayout.getHitRect(hitRect);
        return !hitRect.contains((int) x, (int) y);
    }

    private void resetShadow() {
        LayoutParams lp = (LayoutParams) shadowView.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        lp.setMargins(0, 0, 0, 0);
        shadowView.setLayoutParams(lp);
        shadowView.animate().cancel();
        shadowView.setAlpha(0f);
        shadowView.setVisibility(Boolean.TRUE.equals(info().hasShadowBg) ? VISIBLE : GONE);
    }

    /** Gives the content rounded corners and, when it has none, a light or dark background. */
    private void applyContentStyle() {
        if (implView == null) return;
        final float radius = info().borderRadius;
        boolean styled = radius > 0 || info().isDarkTheme;
        if (styled && (implView.getBackground() == null || ownBackground)) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(info().isDarkTheme ? DARK_BG_COLOR : LIGHT_BG_COLOR);
            background.setCornerRadius(radius);
            implView.setBackground(background);
            ownBackground = true;
        }
        if (radius > 0) {
            contentLayout.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            contentLayout.setClipToOutline(true);
        } else {
            contentLayout.setClipToOutline(false);
        }
    }

    @SuppressWarnings("deprecation")
    private void readInsets(View decor) {
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            windowInsets.setEmpty();
        } else {
            windowInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int capSpec(int spec, int max) {
        if (max <= 0) return spec;
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
    }

    /** Content container that keeps within {@link #getMaxWidth()} and {@link #getMaxHeight()}. */
    private final class ContentLayout extends FrameLayout {
        ContentLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(capSpec(widthMeasureSpec, getMaxWidth()), capSpec(heightMeasureSpec, getMaxHeight()));
        }
    }
}
