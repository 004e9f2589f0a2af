/*
 * Abstract base for a binding over a LinearLayout and a MaxLimitRecyclerView. The constructor
 * hands component, root and field count to ViewDataBinding and keeps only the LinearLayout as a
 * field.
 */
package app.ActivityLauncher.Factory.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.telmerel.sixjfkd.view.MaxLimitRecyclerView;

public abstract class RecyclerBaseBinding
extends ViewDataBinding {
    public final LinearLayout linearLayout;

    public RecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, MaxLimitRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
    }
}
