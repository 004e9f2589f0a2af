/*
 * Data-binding class for a layout that declares no variables. The static table assigns view ids to
 * array slots, and the constructors map the inflated view tree into that array and hand its views
 * to TwoListBaseBinding. The dirty-flag methods let the binding framework ask whether a rebind is
 * pending. Because nothing is bound, executeBindings only clears the flag.
 */
package app.ActivityLauncher.Factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerel.sixjfkd.R;

public class ActivityAdBinding extends TwoListBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array built by mapBindings, which is why the size passed below is
        // 3. Index 0 is left for the root view, which the constructor reads as objArr[0], so the
        // two ids take slots 1 and 2.
        sViewsWithIds.put(R.id.list, 1);
        sViewsWithIds.put(R.id.recommend_container, 2);
    }

    public ActivityAdBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public ActivityAdBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (LinearLayout) objArr[1], (RecyclerView) objArr[2], (LinearLayout) objArr[0]);
        // -1 sets every bit so the binding starts dirty. The invalidateAll call right after
        // narrows the flag to 1 and schedules the first rebind.
        this.mDirtyFlags = -1;
        this.footerLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables, clearing the flag is the whole binding pass. hasPendingBindings
            // then returns false until invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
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
