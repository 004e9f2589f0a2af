package app.ActivityLauncher.Factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

public class ConstraintRecyclerBinding
extends ConstraintRecyclerBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewIds = new SparseIntArray();
    /**
     * Starts at -1 so hasPendingBindings returns true until executeBindings runs.
     */
    public long mDirtyFlags = -1L;

    static {
        // view id -> index in the mapped bindings array
        sViewIds.put(2131297007, 1);
        sViewIds.put(2131297401, 2);
    }

    public ConstraintRecyclerBinding(DataBindingComponent component,
                                     View root) {
        // Three slots: index 0 is the root, and 1 and 2 follow the ids put in sViewIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, sIncludes, sViewIds));
    }

    public ConstraintRecyclerBinding(DataBindingComponent component,
                                      View root, Object[] objects) {
        // Index 1 must be the ConstraintLayout and index 2 the RecyclerView, as mapped in
        // sViewIds. A mismatch throws ClassCastException.
        super(component, root, 0, (ConstraintLayout)objects[1], (RecyclerView)objects[2], (LinearLayout)objects[0]);
        this.linearLayout.setTag(null);
        setRootTag(root);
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

    /**
     * Any nonzero flag counts as pending. The flag is written under the lock, and requestRebind
     * is called after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }
}
