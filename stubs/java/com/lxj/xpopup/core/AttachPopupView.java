// Replacement for XPopup (not served by any registry here): a popup opened next to an anchor view (below it, or above when there is no room).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Popup attached to {@code XPopup.Builder.atView}. The content opens below the anchor (above it
 * when there is more room there), lined up with the anchor's left edge, or with its right edge
 * when the anchor sits in the right half of the screen. offsetX/offsetY shift it away from the
 * anchor. Without an anchor the content is centred.
 */
public class AttachPopupView extends BasePopupView {

    private PopupAnimation placementAnimation = PopupAnimation.ScaleAlphaFromLeftTop;

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        if (info().atView == null) {
            super.initPopupContent();
            return;
        }
        FrameLayout content = getPopupContentView();
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        lp.height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.setMargins(0, 0, 0, 0);
        content.setLayoutParams(lp);
    }

    @Override
    protected void doAttach() {
        View anchor = info().atView;
        if (anchor == null || !anchor.isAttachedToWindow()) {
            centreContent();
            return;
        }
        int[] anchorAt = anchorPosition(anchor);
        int anchorLeft = anchorAt[0];
        int anchorTop = anchorAt[1];
        int anchorRight = anchorLeft + anchor.getWidth();
        int anchorBottom = anchorTop + anchor.getHeight();
        int screenWidth = overlayWidth();
        int screenHeight = overlayHeight();

        FrameLayout content = getPopupContentView();
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int offsetX = info().offsetX;
        int offsetY = info().offsetY;

        boolean alignRight = (anchorLeft + anchorRight) / 2 > screenWidth / 2;
        int x = alignRight ? anchorRight - width - offsetX : anchorLeft + offsetX;
        x = Math.max(0, Math.min(x, screenWidth - width));

        int spaceBelow = screenHeight - windowInsets.bottom - anchorBottom - offsetY;
        int spaceAbove = anchorTop - windowInsets.top - offsetY;
        boolean above = height > spaceBelow && spaceAbove > spaceBelow;
        int room = above ? spaceAbove : spaceBelow;
        if (room > 0 && height > room) {
            lp.height = room;
            height = room;
        }
        int y = above ? anchorTop - offsetY - height : anchorBottom + offsetY;

        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.setMargins(x, y, 0, 0);
        content.setLayoutParams(lp);

        if (above) {
            placementAnimation = alignRight ? PopupAnimation.ScaleAlphaFromRightBottom : PopupAnimation.ScaleAlphaFromLeftBottom;
        } else {
            placementAnimation = alignRight ? PopupAnimation.ScaleAlphaFromRightTop : PopupAnimation.ScaleAlphaFromLeftTop;
        }
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return info().atView == null ? PopupAnimation.ScaleAlphaFromCenter : placementAnimation;
    }

    /** Fallback when the anchor is not on screen: put the content in the middle. */
    protected void centreContent() {
        FrameLayout content = getPopupContentView();
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, 0, 0);
        content.setLayoutParams(lp);
    }

    /** Anchor's top-left corner in this popup's coordinates. */
    protected int[] anchorPosition(View anchor) {
        int[] anchorInWindow = new int[2];
        int[] selfInWindow = new int[2];
        anchor.getLocationInWindow(anchorInWindow);
        getLocationInWindow(selfInWindow);
        return new int[]{anchorInWindow[0] - selfInWindow[0], anchorInWindow[1] - selfInWindow[1]};
    }
}
