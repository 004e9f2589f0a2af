// Replacement for XPopup (not served by any registry here): a drop-down that opens flush under an anchor view and dims only the screen below it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Drop-down panel under {@code XPopup.Builder.atView}: as wide as the screen (or popupWidth,
 * then lined up with the anchor's left edge plus offsetX), starting offsetY below the anchor,
 * or above it when there is more room there. The dimmed layer covers only the side the panel
 * opens on, so the anchor stays visible.
 */
public class PartShadowPopupView extends AttachPopupView {

    private boolean opensUp;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (popupInfo.atView == null) return;
        FrameLayout content = getPopupContentView();
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.MATCH_PARENT;
        content.setLayoutParams(lp);
    }

    @Override
    protected void doAttach() {
        View anchor = popupInfo.atView;
        if (anchor == null || !anchor.isAttachedToWindow()) {
            centreContent();
            return;
        }
        int[] anchorAt = anchorPosition(anchor);
        int anchorTop = anchorAt[1];
        int anchorBottom = anchorTop + anchor.getHeight();
        View root = this;
        int screenWidth = root.getWidth() > 0 ? root.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int screenHeight = root.getHeight() > 0 ? root.getHeight() : getResources().getDisplayMetrics().heightPixels;

        FrameLayout content = getPopupContentView();
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int offsetY = popupInfo.offsetY;

        int x = 0;
        if (getPopupWidth() > 0) {
            x = Math.max(0, Math.min(anchorAt[0] + popupInfo.offsetX, screenWidth - width));
        }
        int spaceBelow = screenHeight - anchorBottom - offsetY;
        int spaceAbove = anchorTop - offsetY;
        opensUp = height > spaceBelow && spaceAbove > spaceBelow;
        int room = opensUp ? spaceAbove : spaceBelow;
        if (room > 0 && height > room) {
            lp.height = room;
            height = room;
        }
        int y = opensUp ? anchorTop - offsetY - height : anchorBottom + offsetY;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.setMargins(x, y, 0, 0);
        content.setLayoutParams(lp);

        View shadow = getShadowBgView();
        LayoutParams shadowLp = (LayoutParams) shadow.getLayoutParams();
        shadowLp.gravity = Gravity.TOP;
        shadowLp.width = LayoutParams.MATCH_PARENT;
        if (opensUp) {
            shadowLp.height = Math.max(0, anchorTop);
            shadowLp.setMargins(0, 0, 0, 0);
        } else {
            shadowLp.height = LayoutParams.MATCH_PARENT;
            shadowLp.setMargins(0, anchorBottom, 0, 0);
        }
        shadow.setLayoutParams(shadowLp);
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        if (popupInfo.atView == null) return PopupAnimation.ScaleAlphaFromCenter;
        return opensUp ? PopupAnimation.TranslateFromBottom : PopupAnimation.TranslateFromTop;
    }
}
