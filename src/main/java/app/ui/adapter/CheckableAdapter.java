/*
 * Base list adapter that tracks one checked row by position. updateCheckPosition moves the mark
 * and redraws the old and new rows, checkData reads the checked item, and updateCheckData replaces
 * the item at the checked position.
 */
package app.ui.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class CheckableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Starts at 0, so the first row counts as checked until another position is set.
     */
    public int baseCheckPosition;

    public CheckableAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public CheckableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    public T checkData() {
        // Out-of-range positions, including any position when the list is empty, give null.
        if (baseCheckPosition >= 0 && baseCheckPosition < getDefItemCount()) {
            return getItem(baseCheckPosition);
        }
        return null;
    }

    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }
        // A position past the last item is refused, e.g. position 5 with 5 items returns false and
        // nothing changes.
        if (position > getItemCount() - 1) {
            return false;
        }
        int lastPosition = baseCheckPosition;
        baseCheckPosition = position;
        // Both rows are redrawn so the previous row loses its mark and the new row gains it.
        notifyItemChanged(lastPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public void updateCheckData(T data) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, data);
        }
    }
}
