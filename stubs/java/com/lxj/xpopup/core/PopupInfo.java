// Replacement for XPopup (not served by any registry here): the settings a Builder hands to a popup view.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

/** Options collected by {@link XPopup.Builder}; 0 or null means "use the popup's default". */
public class PopupInfo {
    /** Anchor view for attached popups. */
    public View atView;
    /** Animation for the content; null lets the popup type choose. */
    public PopupAnimation popupAnimation;
    /** Whether a dimmed layer is drawn behind the content. */
    public Boolean hasShadowBg = true;
    /** Whether a touch outside the content dismisses the popup. */
    public Boolean isDismissOnTouchOutside = true;
    /** Whether the back key dismisses the popup. */
    public Boolean isDismissOnBackPressed = true;
    /** Whether {@link BasePopupView#onDestroy()} runs after each dismissal. */
    public boolean isDestroyOnDismiss = false;
    public int popupWidth;
    public int popupHeight;
    public int maxWidth;
    public int maxHeight;
    public int offsetX;
    public int offsetY;
    /** Corner radius in pixels for the content; 0 leaves the corners as the layout draws them. */
    public float borderRadius;
    /** Dark background instead of white when the popup supplies the content background. */
    public boolean isDarkTheme = false;
    /** Animation length in milliseconds. */
    public int animationDuration = XPopup.getAnimationDuration();
}
