// Replacement for AndroidPicker (not served by any registry here): callbacks of a WheelView.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    /** offset: pixels the wheel has moved away from its selected item while scrolling. */
    void onWheelScrolled(WheelView view, int offset);

    /** Called when the wheel comes to rest on a different item. */
    void onWheelSelected(WheelView view, int position);

    /** state: one of ScrollState.IDLE, DRAGGING, SCROLLING. */
    void onWheelScrollStateChanged(WheelView view, int state);

    /** Called when a cyclic wheel comes to rest after wrapping past its last or first item. */
    void onWheelLoopFinished(WheelView view);
}
