// Replacement for XPopup (not served by any registry here): a popup whose content sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;

/** Centred popup; subclasses supply {@link #getImplLayoutId()} and set it up in {@link #onCreate()}. */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
