/*
 * Binds a layout that declares no variables to its views. The one-argument constructor uses
 * mapBindings to look the views up by id into a six-slot array. The second constructor hands those
 * slots to DetailBaseBinding. A long of dirty flags then tracks whether a rebind is pending:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it, all under the instance lock.
 */
package app.ActivityLauncher.Factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

public class ActivityDetailBinding
extends DetailBaseBinding {
    /**
     * Null because this layout includes no other layouts; it is passed straight to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewIds = new SparseIntArray();
    /**
     * Starts at -1, every bit set, so a new binding reports pending bindings until executeBindings
     * resets it to 0.
     */
    public long mDirtyFlags = -1L;

    static {
        // view id -> index in the mapped bindings array
        sViewIds.put(2131297007, 1);
        sViewIds.put(2131298302, 2);
        sViewIds.put(2131298188, 3);
        sViewIds.put(2131297479, 4);
        sViewIds.put(2131297857, 5);
    }

    public ActivityDetailBinding(DataBindingComponent component,
                                 View root) {
        // The array size 6 covers slot 0, the view cast to LinearLayout below, plus slots 1 to 5
        // from sViewIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludes, sViewIds));
    }

    public ActivityDetailBinding(DataBindingComponent component,
                                  View root, Object[] objects) {
        // Each slot index must match sViewIds: for example slot 4 becomes the RecyclerView and
        // slot 2 fills the third TextView parameter. A view of the wrong type fails its cast at
        // runtime.
        super(component, root, 0, (ConstraintLayout)objects[1], (RecyclerView)objects[4], (TextView)objects[5], (TextView)objects[3], (TextView)objects[2], (LinearLayout)objects[0]);
        // Clears the tag on the slot 0 view now that mapBindings has placed it in the array.
        this.linearLayout.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty and requests its first rebind.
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
            // Nothing is bound, so running the bindings only clears the flag, and
            // hasPendingBindings then returns false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Called after the synchronized block ends, so the rebind request does not hold this lock.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no field change can mark this
        // binding dirty.
        return false;
    }
}
