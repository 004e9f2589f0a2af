/*
 * Binds a variable-free layout of a LinearLayout root slot and one MaxLimitRecyclerView.
 * mapBindings fills a two-slot array by view id, and the second constructor passes the slots to
 * RecyclerBaseBinding. A dirty-flag long, guarded by the instance lock, records whether a rebind
 * is pending.
 */
package app.ActivityLauncher.Factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.telmerel.sixjfkd.view.MaxLimitRecyclerView;

import androidx.databinding.DataBindingComponent;

public class RecyclerLayoutBinding
extends RecyclerBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewIds = new SparseIntArray();
    /**
     * -1 sets every flag bit, so hasPendingBindings stays true until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    static {
        // view id -> index in the mapped bindings array
        sViewIds.put(2131297508, 1);
    }

    public RecyclerLayoutBinding(DataBindingComponent component,
                                 View root) {
        // Size 2 is slot 0 plus the one index mapped in sViewIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewIds));
    }

    public RecyclerLayoutBinding(DataBindingComponent component,
                                  View root, Object[] objects) {
        // Slot 1 must be a MaxLimitRecyclerView, or the cast fails at runtime.
        super(component, root, 0, (LinearLayout)objects[0], (MaxLimitRecyclerView)objects[1]);
        this.linearLayout.setTag(null);
        setRootTag(root);
        // Starts the binding with a pending rebind request.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so this only clears the flag, making hasPendingBindings
            // false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Runs outside the lock, after the flag is set.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the binding observes no fields.
        return false;
    }
}
