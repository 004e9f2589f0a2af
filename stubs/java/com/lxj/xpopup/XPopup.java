// Replacement for XPopup (not served by any registry here): global defaults and the Builder that configures a popup view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;

/** Entry point: {@code new XPopup.Builder(context).atView(v).asCustom(popup).show()}. */
public class XPopup {

    private static int animationDuration = 300;

    private XPopup() {
    }

    /** Default show/dismiss animation length in milliseconds. */
    public static int getAnimationDuration() {
        return animationDuration;
    }

    /** Changes the default animation length for popups built afterwards. */
    public static void setAnimationDuration(int duration) {
        if (duration >= 0) animationDuration = duration;
    }

    /** Collects options; {@link #asCustom(BasePopupView)} hands them to a popup view. */
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        /** The popup itself takes its activity from the view's own context. */
        public Builder(Context context) {
        }

        /** Anchor for attached popups: the content opens next to this view. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            popupInfo.popupAnimation = popupAnimation;
            return this;
        }

        /** Whether to dim the screen behind the content. */
        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismissOnBackPressed) {
            popupInfo.isDismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** Fixed content width in pixels. */
        public Builder popupWidth(int width) {
            popupInfo.popupWidth = width;
            return this;
        }

        /** Horizontal shift of the content in pixels. */
        public Builder offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        /** Vertical gap or shift of the content in pixels. */
        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        /** Corner radius of the content in pixels. */
        public Builder borderRadius(float radius) {
            popupInfo.borderRadius = radius;
            return this;
        }

        /** Same as {@link #borderRadius(float)} for a pixel size read from resources. */
        public Builder borderRadius(int radius) {
            return borderRadius((float) radius);
        }

        public Builder isDarkTheme(boolean isDarkTheme) {
            popupInfo.isDarkTheme = isDarkTheme;
            return this;
        }

        /** Animation length in milliseconds for this popup. */
        public Builder animationDuration(int duration) {
            popupInfo.animationDuration = duration;
            return this;
        }

        /** Whether the popup's onDestroy() runs each time it is dismissed. */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            popupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        /** Gives the collected options to {@code popupView} and returns it, ready for show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
