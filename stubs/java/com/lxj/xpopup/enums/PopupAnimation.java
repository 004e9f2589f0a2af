// Replacement for XPopup (not served by any registry here): the show/dismiss animations a popup can use.
package com.lxj.xpopup.enums;

/** Animation applied to a popup's content when it appears and disappears. */
public enum PopupAnimation {
    /** Scale up from the centre while fading in. */
    ScaleAlphaFromCenter,
    /** Scale up from the top-left corner while fading in. */
    ScaleAlphaFromLeftTop,
    /** Scale up from the top-right corner while fading in. */
    ScaleAlphaFromRightTop,
    /** Scale up from the bottom-left corner while fading in. */
    ScaleAlphaFromLeftBottom,
    /** Scale up from the bottom-right corner while fading in. */
    ScaleAlphaFromRightBottom,
    /** Slide in from above. */
    TranslateFromTop,
    /** Slide in from below. */
    TranslateFromBottom,
    /** Appear and disappear at once. */
    NoAnimation
}
