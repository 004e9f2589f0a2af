/*
 * Abstract base for a list layout's binding. The constructor passes component, root and field
 * count to ViewDataBinding and keeps the LinearLayout, while the RecyclerView argument is accepted
 * but not stored.
 */
package app.ActivityLauncher.Factory.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LinearListBaseBinding
extends ViewDataBinding {
    public final LinearLayout linearLayout;

    public LinearListBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
    }
}
