/*
 * Binds a variable-free layout made of a LinearLayout root slot and one RecyclerView. mapBindings
 * fills a two-slot array from sViewIds, and the second constructor passes the slots to
 * LinearListBaseBinding. A dirty-flag long, read and written under the instance lock, reports
 * whether executeBindings still has to run.
 */
package app.ActivityLauncher.Factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

public class ListBinding
extends LinearListBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewIds = new SparseIntArray();
    /**
     * -1 marks everything dirty, so a new binding reports pending work until executeBindings sets it
     * to 0.
     */
    public long mDirtyFlags = -1L;

    static {
        // view id -> index in the mapped bindings array
        sViewIds.put(2131297498, 1);
    }

    public ListBinding(DataBindingComponent component,
                       View root) {
        // Array size 2: slot 0 for the view cast to LinearLayout, slot 1 for the single id mapped
        // in the static block.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewIds));
    }

    public ListBinding(DataBindingComponent component,
                        View root, Object[] objects) {
        // Slot 1 is cast to RecyclerView, so the view with that id must be one or construction
        // fails.
        super(component, root, 0, (LinearLayout)objects[0], (RecyclerView)objects[1]);
        this.linearLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings stays true until the
        // first executeBindings.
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
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 is enough because hasPendingBindings only tests for nonzero.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (count 0), so this never reports a change.
        return false;
    }
}
